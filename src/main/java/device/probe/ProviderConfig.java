/*
 * Bundles the five settings a BaseKeyStore needs into one immutable value; the public final fields
 * and the getters return the same values unchanged.
 */
package device.probe;

/**
 * How a BaseKeyStore makes and checks its key: algorithm, size in bytes, purposes, the alias of its
 * entry (also given as the block mode) and the padding.
 */
public final class ProviderConfig {
    public final String algorithm;
    public final int keySize;
    public final int purposes;
    public final String alias;
    public final String padding;

    /**
     * No argument is checked, so a null name or a zero size is stored as given.
     */
    public ProviderConfig(String algorithm, int keySize, int purposes, String alias, String padding) {
        this.algorithm = algorithm;
        this.keySize = keySize;
        this.purposes = purposes;
        this.alias = alias;
        this.padding = padding;
    }

    public String getAlgorithm() {
        return this.algorithm;
    }

    public int getKeySize() {
        return this.keySize;
    }

    public int getPurposes() {
        return this.purposes;
    }

    public String getAlias() {
        return this.alias;
    }

    public String getPadding() {
        return this.padding;
    }
}
