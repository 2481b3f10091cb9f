/*
 * Scans installed packages and then running processes for exact name matches, logs each hit with
 * addEvent, stores the outcome in the shared device report and returns a CheckResult linked to the
 * previous one. initialize hands the timed probe to execute, so each call re-runs the whole scan.
 */
package device.probe;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.List;

/**
 * Looks for malware: an installed package named in sourceNames, or a running process named in
 * probeNames.
 */
public final class ProcessCheck extends ScanCheckBase {
    public CheckResult last;

    public ProcessCheck(CheckContext context, BitMask disabledChecks, Writer reporterService) {
        super(context, disabledChecks, reporterService);
    }

    @Override
    public void initialize(Context context) {
        execute(runTimed(() -> probe(context)));
    }

    public CheckResult probe(Context context) {
        // Clearing first keeps hits from an earlier run out of this run's events.
        this.records.clear();
        boolean malware = false;
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            if (Arrays.asList(Constants.sourceNames).contains(info.packageName)) {
                malware = true;
                addEvent("package", info.packageName);
            }
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager or a null process list skips the process pass, leaving the
        // package result to decide.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (Arrays.asList(Constants.probeNames).contains(process.processName)) {
                    malware = true;
                    addEvent("process", process.processName);
                }
            }
        }
        this.store.deviceReport.malwareState = malware;
        // Each result keeps the one before it, and last is updated so the next run links to this
        // one.
        return this.last = new CheckResult(malware, this.last);
    }
}
