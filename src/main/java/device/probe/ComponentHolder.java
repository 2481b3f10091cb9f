/*
 * Builds and holds the SecureStorage and SystemPropertyChecker for one Context; ProtectionContext
 * reads a stored package name and a system property through these two getters.
 */
package device.probe;

import android.content.Context;

public class ComponentHolder {
    public final SecureStorage prefs;
    public final SystemPropertyChecker propertyChecker;

    public ComponentHolder(Context context) {
        this.prefs = new SecureStorage(context);
        this.propertyChecker = new SystemPropertyChecker(context);
    }

    public SystemPropertyChecker getPropertyChecker() {
        return this.propertyChecker;
    }

    public SecureStorage getPrefs() {
        return this.prefs;
    }
}
