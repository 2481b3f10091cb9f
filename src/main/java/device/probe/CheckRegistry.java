/*
 * Constructs the full set of security modules for one app instance and exposes them as a list. The
 * modules share one BroadcastNotifier built from the config's verdict source, and the same
 * disabled-check mask and CheckContext. AppData and device state come from the supplied AppInfo.
 * The keyguard-based module exists only when KeyguardChecker.fromContext returns a non-null
 * checker.
 */
package device.probe;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class CheckRegistry {
    public final TrustCheck trustCheck;
    public final DebugChecker debugCheck;
    public final DeviceFingerprintChecker fingerprintCheck;
    public final ProcessCheck processCheck;
    public final HookCheck hookCheck;
    public final ThreadCheck threadCheck;
    public final ClassLoaderCheck classLoaderCheck;
    public final EnvironmentCheck environmentCheck;

    /**
     * guardedCheck stays null when no KeyguardChecker is available. settingsCheck is always set by
     * the constructor.
     */
    public GuardedCheck guardedCheck = null;
    public SettingsCheck settingsCheck = null;

    public CheckRegistry(Context context, BitMask disabledChecks, CheckContext checkContext, AppInfo appInfo, ProtectionConfig config) {
        // Passed to each module below that takes a reporter; ClassLoaderCheck is constructed
        // without one.
        Writer reporterService = new BroadcastNotifier(context, config.getVerdict());
        KeyguardChecker keyguardChecker = KeyguardChecker.fromContext(context);

        this.trustCheck = new TrustCheck(checkContext, disabledChecks, reporterService);
        this.debugCheck = new DebugChecker(checkContext, disabledChecks, reporterService);
        this.fingerprintCheck = new DeviceFingerprintChecker(checkContext, disabledChecks, reporterService);
        this.processCheck = new ProcessCheck(checkContext, disabledChecks, reporterService);
        this.hookCheck = new HookCheck(checkContext, disabledChecks, reporterService, appInfo.getAppData(), config);
        this.threadCheck = new ThreadCheck(checkContext, disabledChecks, reporterService, appInfo.getAppData());
        this.classLoaderCheck = new ClassLoaderCheck(checkContext, context);
        this.environmentCheck = new EnvironmentCheck(checkContext, reporterService, context, appInfo.getDeviceState());

        this.settingsCheck = new SettingsCheck(context, disabledChecks, reporterService);

        if (keyguardChecker != null) {
            this.guardedCheck = new GuardedCheck(keyguardChecker, disabledChecks, reporterService);
        }
    }

    /**
     * Returns a fresh mutable list in a fixed order, hook check first. When no keyguard checker
     * was available, the guardedCheck slot holds null, so code iterating this list has to skip
     * null elements.
     */
    public List<SecurityModule> getChecks() {
        return new ArrayList<>(Arrays.asList(
                this.hookCheck,
                this.trustCheck,
                this.debugCheck,
                this.fingerprintCheck,
                this.threadCheck,
                this.settingsCheck,
                this.guardedCheck,
                this.processCheck,
                this.classLoaderCheck,
                this.environmentCheck
        ));
    }
}
