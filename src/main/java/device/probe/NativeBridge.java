/*
 * Static entry points that forward package verification, native value retrieval and a readiness
 * query to the shared Natives instance.
 */
package device.probe;

public abstract class NativeBridge {
    public static final boolean verifyPackages(String[] packageName) {
        return Natives.instance.b(packageName);
    }

    public static final String[] getNativeValues() {
        return Natives.instance.i();
    }

    public static final boolean isNativeReady() {
        return Natives.instance.j();
    }
}
