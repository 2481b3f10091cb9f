/*
 * Two calls make a check: isEnabled decides how it is scheduled, and initialize runs it against a
 * Context.
 */
package device.probe;

import android.content.Context;

/**
 * Interface of every check. Monitor initializes the enabled ones at once and the others on its
 * background thread.
 */
public interface SecurityModule {
    boolean isEnabled();

    void initialize(Context context);
}
