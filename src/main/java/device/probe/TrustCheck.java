/*
 * Looks for two independent signs in one probe, files on disk and the build's tags. It sets one
 * flag for each and writes both into the shared device report, where the combined state is true
 * when either sign was found.
 */
package device.probe;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Looks for privileged access: a file of fileNames in a folder of pathNames (primary flag), or a
 * build tag of tagNames (secondary flag).
 */
public final class TrustCheck extends ThreatCheckBase {
    public CheckResult last;

    public TrustCheck(CheckContext context, BitMask disabledChecks, Writer reporterService) {
        super(context, disabledChecks, reporterService);
    }

    @Override
    public void initialize(Context context) {
        execute(runTimed(this::probe));
    }

    public CheckResult probe() {
        this.records.clear();
        boolean privileged = false;
        for (String path : Constants.pathNames) {
            for (String name : Constants.fileNames) {
                // Every folder is tried with every file name, so the number of lookups is the
                // product of the two list lengths.
                File file = new File(path, name);
                if (file.exists()) {
                    privileged = true;
                    addEvent("file", file.getPath());
                }
            }
        }
        boolean tagged = false;
        for (String tag : Constants.tagNames) {
            // Build.TAGS may be null; the test is a substring match, so "release-keys," followed
            // by a listed tag counts.
            if (Build.TAGS != null && Build.TAGS.contains(tag)) {
                tagged = true;
                addEvent("tag", tag);
            }
        }
        setPrimaryFlag(privileged);
        setSecondaryFlag(tagged);
        this.store.deviceReport.privilegedAccessState = privileged;
        this.store.deviceReport.jailbrokenState = privileged || tagged;
        return this.last = new CheckResult(privileged || tagged, this.last);
    }
}
