/*
 * Answers InfoProvider from android.provider.Settings through one ContentResolver: the secure
 * ANDROID_ID as device id, and the global ADB and developer-options settings, each on when
 * nonzero.
 */
package device.probe;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;

/**
 * Reads the device's id and its ADB and developer settings. instance makes one for a Context.
 */
public final class DeviceIdentifierProvider implements InfoProvider {
    /**
     * Holds no resolver, so it serves to call getInstance, which binds a new provider to a
     * Context's resolver.
     */
    public static final DeviceIdentifierProvider instance = new DeviceIdentifierProvider(null);

    public final ContentResolver resolver;

    public DeviceIdentifierProvider(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * Returns a new provider on every call; nothing is cached.
     */
    public InfoProvider getInstance(Context context) {
        return new DeviceIdentifierProvider(context.getContentResolver());
    }

    @Override
    public String getDeviceId() {
        return Settings.Secure.getString(this.resolver, Settings.Secure.ANDROID_ID);
    }

    @Override
    public boolean isAdbEnabled() {
        // A missing setting reads as 0, meaning off.
        return Settings.Global.getInt(this.resolver, Settings.Global.ADB_ENABLED, 0) != 0;
    }

    @Override
    public boolean isDevModeEnabled() {
        return Settings.Global.getInt(this.resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
