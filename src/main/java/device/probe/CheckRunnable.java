/*
 * Walks the registry's checks in order and calls initialize on each with the stored Context, which
 * makes every shown check probe and report again.
 */
package device.probe;

import android.content.Context;

/**
 * The periodic task: runs every check of the registry again.
 */
public final class CheckRunnable implements Runnable {
    public final CheckRegistry registry;
    public final Context context;

    public CheckRunnable(CheckRegistry registry, Context context) {
        this.registry = registry;
        this.context = context;
    }

    @Override
    public void run() {
        for (SecurityModule check : this.registry.getChecks()) {
            // Null slots are skipped; an exception from one check's initialize stops the rest of
            // the pass.
            if (check != null) {
                check.initialize(this.context);
            }
        }
    }
}
