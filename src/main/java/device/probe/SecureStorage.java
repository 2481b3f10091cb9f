/*
 * Pins the package name to the first value ever seen: the constructor returns the stored value
 * when there is one and otherwise stores the current package name.
 */
package device.probe;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the package name that the app first ran under; later runs read the stored one.
 */
public final class SecureStorage {
    public static final String PREFS_NAME = "device.probe.storage";
    public static final String PACKAGE_NAME_KEY = "packageName";

    public final String packageName;

    public SecureStorage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(PACKAGE_NAME_KEY, null);
        if (stored == null) {
            stored = context.getPackageName();
            // apply updates the in-memory copy first, so a second instance built right after
            // already reads the stored value.
            prefs.edit().putString(PACKAGE_NAME_KEY, stored).apply();
        }
        this.packageName = stored;
    }
}
