/*
 * initialize times probe and hands the result to execute; probe gathers three signals, records an
 * event for each, and writes them to the device report.
 */
package device.probe;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Debug;

/**
 * Looks for a debuggable app or device (the app's flag, SystemState) and an attached debugger.
 */
public final class DebugChecker extends ScanCheckBase {
    public CheckResult last;

    public DebugChecker(CheckContext context, BitMask disabledChecks, Writer reporterService) {
        super(context, disabledChecks, reporterService);
    }

    @Override
    public void initialize(Context context) {
        execute(runTimed(() -> probe(context)));
    }

    public CheckResult probe(Context context) {
        this.records.clear();
        // Read from the running app's ApplicationInfo flags, which MonitorExample sets to take
        // this path.
        boolean appDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        boolean deviceDebuggable = this.store.config.getSystemState().isDebuggable();
        // Counts a debugger that is attached now or one the process is waiting for.
        boolean debugger = Debug.isDebuggerConnected() || Debug.waitingForDebugger();
        if (appDebuggable) {
            addEvent("debuggable", "app");
        }
        if (deviceDebuggable) {
            addEvent("debuggable", "device");
        }
        if (debugger) {
            addEvent("debugger", "attached");
        }
        this.store.deviceReport.debuggableState = appDebuggable || deviceDebuggable;
        this.store.deviceReport.debuggerState = debugger;
        // Any of the three signals makes the result detected, although debuggableState leaves the
        // debugger out.
        return this.last = new CheckResult(appDebuggable || deviceDebuggable || debugger, this.last);
    }
}
