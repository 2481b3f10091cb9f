/*
 * Runs two independent tests in one probe, thread names and then the installer. It sets one flag
 * for each, writes both into the shared device report and returns a combined result chained to the
 * previous one. Records are cleared first, so only this run's hits are logged.
 */
package device.probe;

import android.content.Context;

import java.util.Arrays;

/**
 * Looks for a memory-dumping tool (a live thread named after probeNames: primary flag) and an
 * installer that is neither among the app's installers nor its trusted ones (secondary flag).
 */
public final class ThreadCheck extends ThreatCheckBase {
    public final AppData appData;
    public CheckResult last;

    public ThreadCheck(CheckContext context, BitMask disabledChecks, Writer reporterService, AppData appData) {
        super(context, disabledChecks, reporterService);
        this.appData = appData;
    }

    @Override
    public void initialize(Context context) {
        execute(runTimed(() -> probe(context)));
    }

    public CheckResult probe(Context context) {
        this.records.clear();
        boolean dumping = false;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            for (String name : Constants.probeNames) {
                // This is a substring test: a thread named "x" plus a listed name counts, and a
                // thread matching two names is logged twice.
                if (thread.getName().contains(name)) {
                    dumping = true;
                    addEvent("thread", thread.getName());
                }
            }
        }
        String installer = new PackageInfoProvider(context).getInstallerName();
        String[] installers = this.appData.getInstallers();
        // Example: installer "store.trusted", a trusted list without it and installers
        // {"store.other"} give true; a null installer is never untrusted.
        boolean untrusted = installer != null && !Arrays.asList(this.appData.getTrustedInstallers()).contains(installer)
                && (installers == null || !Arrays.asList(installers).contains(installer));
        if (untrusted) {
            addEvent("installer", installer);
        }
        setPrimaryFlag(dumping);
        setSecondaryFlag(untrusted);
        this.store.deviceReport.memoryDumpStatus = (dumping ? CheckStatus.DETECTED : CheckStatus.CLEAN).toString();
        this.store.deviceReport.maliciousState = untrusted;
        // The result is positive when either test hit, and last is kept so the next result links
        // to this one.
        return this.last = new CheckResult(dumping || untrusted, this.last);
    }
}
