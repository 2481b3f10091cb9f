/*
 * Immutable pair of strings with plain getters; the constructor stores both parts unchecked, so
 * either may be null.
 */
package device.probe;

public class PackagePair {
    public final String key;
    public final String value;

    public PackagePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }
}
