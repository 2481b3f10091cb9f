package device.probe;

import android.content.Context;

/**
 * Builds the preferences store and property checker from one Context. ProtectionContext reads both
 * of them.
 */
public class ComponentHolder {
    public final SecureStorage prefs;
    public final SystemPropertyChecker detector;

    public ComponentHolder(Context context) {
        this.prefs = new SecureStorage(context);
        this.detector = new SystemPropertyChecker(context);
    }

    public SystemPropertyChecker getDetector() {
        return this.detector;
    }

    public SecureStorage getPrefs() {
        return this.prefs;
    }
}
