/*
 * Wraps a KeyguardManager to answer whether the device lock is secure; fromContext builds one and
 * returns null when the Context offers no such service, so callers must check for null before
 * calling isSecure.
 */
package device.probe;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Wraps the KeyguardManager.
 */
public final class KeyguardChecker {
    public final KeyguardManager manager;

    public KeyguardChecker(KeyguardManager manager) {
        this.manager = manager;
    }

    /**
     * Null where the Context has no KeyguardManager.
     */
    public static KeyguardChecker fromContext(Context context) {
        KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return manager == null ? null : new KeyguardChecker(manager);
    }

    public boolean isSecure() {
        return this.manager.isKeyguardSecure();
    }
}
