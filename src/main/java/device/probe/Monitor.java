/*
 * Sets up the check machinery on each construction: a CheckContext, then a CheckRegistry built on
 * it, then initialization of the enabled modules on the calling thread. It then schedules a
 * CheckRunnable over the registry and starts a thread that initializes the disabled modules and
 * prepares the shared context. Loading the class first loads two native libraries.
 */
package device.probe;

import android.content.Context;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public final class Monitor {
    public final CheckRegistry registry;
    public final CheckContext checkContext;
    
    public Monitor(Context context, BitMask disabledChecks, String sessionId, AppInfo appInfo, ProtectionConfig protectionConfig) {
        this.checkContext = new CheckContext(appInfo, new ContextBinder(context), sessionId, protectionConfig);
        // The registry needs checkContext to be set already, so these two lines cannot swap.
        this.registry = new CheckRegistry(context, disabledChecks, this.checkContext, appInfo, protectionConfig);
        this.initModules(context);
        this.schedulePeriodic(context);
        this.flushAsync(context);
    }

    public final Runnable createPeriodicTask(final Context context) {
        return new CheckRunnable(this.registry, context);
    }

    public final void schedulePeriodic(Context context) {
        Runnable task = this.createPeriodicTask(context);
        // Each call makes a new one-thread scheduler. The first run comes after 20 s, and each
        // later run starts 180 s after the previous one ends, not after it starts.
        Executors.newScheduledThreadPool(1).scheduleWithFixedDelay(task, 20L, 180L, TimeUnit.SECONDS);
    }

    public final void initModules(Context context) {
        for (SecurityModule detector : this.registry.getChecks()) {
            if (detector != null && detector.isEnabled()) {
                detector.initialize(context);
            }
        }
    }

    private void flushRecords(Context context) {
        for (SecurityModule detector : this.registry.getChecks()) {
            if (detector != null && !detector.isEnabled()) {
                detector.initialize(context);
            }
        }
        this.checkContext.prepare(context);
    }

    public final void flushAsync(Context context){
        new Thread(() -> flushRecords(context)).start();
    }

    static {
        System.loadLibrary(XorStringDecoder.xorStringDecryptHex("FCF69BE010B8F910"));
        System.loadLibrary(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFC94F410A2FE05")));
    }

}
