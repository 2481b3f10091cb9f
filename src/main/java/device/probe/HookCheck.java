/*
 * probe gathers three signals into events and flags: a hooking library reported by NativeBridge, a
 * signer hash that differs from the configured one, and a package name that differs from the
 * configured app id. The hook result goes to the primary flag, the other two together to the
 * secondary flag, and all three to the device report and to one CheckResult handed to execute.
 */
package device.probe;

import android.content.Context;

import java.security.cert.X509Certificate;
import java.util.Objects;

/**
 * Looks for a hooking framework (a library of urlNames mapped into the process, as the native
 * engine sees it: primary flag) and a tampered package (a signing hash or package that differs
 * from the configured one: secondary flag).
 */
public final class HookCheck extends ThreatCheckBase {
    public final AppData appData;
    public final ProtectionConfig config;
    public CheckResult last;

    public HookCheck(CheckContext context, BitMask disabledChecks, Writer reporterService, AppData appData, ProtectionConfig config) {
        super(context, disabledChecks, reporterService);
        this.appData = appData;
        this.config = config;
    }

    @Override
    public void initialize(Context context) {
        execute(runTimed(() -> probe(context)));
    }

    public CheckResult probe(Context context) {
        this.records.clear();
        // When the native side isn't ready the hook test counts as clean rather than failing.
        boolean hooked = NativeBridge.isNativeReady() && !NativeBridge.verifyPackages(Constants.urlNames);
        if (hooked) {
            // Library paths are listed only after verifyPackages fails; a path matching several
            // names records one event per name.
            for (String path : NativeBridge.getNativeValues()) {
                for (String name : Constants.urlNames) {
                    if (path.contains(name)) {
                        addEvent("library", path);
                    }
                }
            }
        }
        // Objects.equals makes a null configured hash match only a null signer hash.
        boolean resigned = !Objects.equals(this.config.getSigningHash(), this.appData.getSignerHash());
        if (resigned) {
            // Records the whole certificate when SerialProvider finds one, else only the hash,
            // which String.valueOf writes as "null" when missing.
            X509Certificate certificate = SerialProvider.getCertificate(context);
            if (certificate != null) {
                addCertificate("signer", certificate);
            } else {
                addEvent("signer", String.valueOf(this.appData.getSignerHash()));
            }
        }
        boolean renamed = !Objects.equals(this.config.getAppId(), this.appData.getPackageName());
        if (renamed) {
            addEvent("package", this.appData.getPackageName());
        }
        setPrimaryFlag(hooked);
        // Resigning and renaming share one flag, so only the events tell them apart.
        setSecondaryFlag(resigned || renamed);
        this.store.deviceReport.hookingFrameworkState = hooked;
        this.store.deviceReport.tamperedPackagesState = resigned || renamed;
        return this.last = new CheckResult(hooked || resigned || renamed, this.last);
    }
}
