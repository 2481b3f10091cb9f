package device.probe;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds every check with one shared disabled-check mask, check context and reporter. All reports
 * therefore go through the same BroadcastNotifier.
 */
public final class CheckRegistry {
    public final TrustCheck trustCheck;
    public final DebugChecker fileCheck;
    public final DeviceFingerprintChecker moduleCheck;
    public final ProcessCheck processCheck;
    public final HookCheck hookCheck;
    public final ThreadCheck threadCheck;
    public final ClassLoaderCheck classLoaderCheck;
    public final EnvironmentCheck environmentCheck;

    /**
     * guardedCheck stays null when no KeyguardChecker is available. cacheCheck is always set by
     * the constructor.
     */
    public GuardedCheck guardedCheck = null;
    public SettingsCheck cacheCheck = null;

    public CheckRegistry(Context context, BitMask disabledChecks, CheckContext checkContext, AppInfo appInfo, ProtectionConfig config) {
        Writer mReporterService = new BroadcastNotifier(context, config.getVerdict());
        KeyguardChecker keyguardChecker = KeyguardChecker.fromContext(context);

        this.trustCheck = new TrustCheck(checkContext, disabledChecks, mReporterService);
        this.fileCheck = new DebugChecker(checkContext, disabledChecks, mReporterService);
        this.moduleCheck = new DeviceFingerprintChecker(checkContext, disabledChecks, mReporterService);
        this.processCheck = new ProcessCheck(checkContext, disabledChecks, mReporterService);
        this.hookCheck = new HookCheck(checkContext, disabledChecks, mReporterService, appInfo.getAppData(), config);
        this.threadCheck = new ThreadCheck(checkContext, disabledChecks, mReporterService, appInfo.getAppData());
        this.classLoaderCheck = new ClassLoaderCheck(checkContext, context);
        this.environmentCheck = new EnvironmentCheck(checkContext, mReporterService, context, appInfo.getDeviceState());

        this.cacheCheck = new SettingsCheck(context, disabledChecks, mReporterService);

        // KeyguardChecker.fromContext can return null, and in that case no guarded check is
        // created.
        if (keyguardChecker != null) {
            this.guardedCheck = new GuardedCheck(keyguardChecker, disabledChecks, mReporterService);
        }
    }

    /**
     * Returns a new mutable list in a fixed order. guardedCheck can be a null element, so callers
     * must handle nulls.
     */
    public List<SecurityModule> getChecks() {
        return new ArrayList<>(Arrays.asList(
                this.hookCheck,
                this.trustCheck,
                this.fileCheck,
                this.moduleCheck,
                this.threadCheck,
                this.cacheCheck,
                this.guardedCheck,
                this.processCheck,
                this.classLoaderCheck,
                this.environmentCheck
        ));
    }
}
