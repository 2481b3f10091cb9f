/*
 * Process-wide AppInfo singleton, built lazily by the first getInstance call from a
 * ComponentHolder, a PackageInfoProvider, the Context and app identifiers. It gathers the instance
 * ID, device state, signing hash, team ID and installer name, and packs the app's identity into an
 * AppData. It also keeps a StatsRecorder created with it. Once the instance exists, later
 * getInstance calls ignore their arguments.
 */
package device.probe;

import android.content.Context;

public class ProtectionContext implements AppInfo {
    public final String packageName;

    public final String versionName;
    public final String buildId;

    public final String installerName;

    public final AppData appData;

    public final InfoProvider deviceState;

    public final StatsRecorder statsRecorder;

    public static ProtectionContext getInstance(ComponentHolder holder, PackageInfoProvider packageInfoProvider,
                                                Context context, AppIdentifiers appIdentifiers) {
        // Double-checked locking: the unsynchronized read skips the lock after the first build.
        // The second read inside the lock stops two threads that both saw null from building two
        // instances. The volatile field publishes the finished object to other threads.
        if (ProtectionContext.instance == null) {
            synchronized (ProtectionContext.class) {
                if (ProtectionContext.instance == null) {
                    String instanceId = InstanceIdHolder.getInstanceId();
                    InfoProvider deviceState = DeviceIdentifierProvider.instance.getInstance(context);
                    String signingHash = SerialProvider.getSigningHash(context);
                    String teamId = SerialProvider.getTeamId(context);

                    // The team ID becomes AppData's build identifier, while the instance ID
                    // becomes this object's buildId, so the two getBuildId values differ.
                    AppData appData = new AppData(context.getPackageName(), appIdentifiers, teamId, signingHash);

                    // This package name comes from stored preferences, not from
                    // context.getPackageName, which went into AppData.
                    String packageName = holder.getPrefs().packageName;

                    String releaseVersion = holder.getPropertyChecker().readSystemProperty();
                    String installerName = packageInfoProvider.getInstallerName();

                    ProtectionContext.instance = new ProtectionContext(packageName, releaseVersion, instanceId, appData, installerName, deviceState);
                }
            }
        }
        return ProtectionContext.instance;
    }

    @Override
    public StatsRecorder getStatsRecorder() {
        return this.statsRecorder;
    }

    @Override
    public String getInstallerName() {
        return this.installerName;
    }

    public ProtectionContext(String packageName, String versionName, String buildId, AppData appData, String installerName, InfoProvider deviceState) {

        this.packageName = packageName;
        this.versionName = versionName;
        this.buildId = buildId;
        this.appData = appData;
        this.installerName = installerName;
        this.deviceState = deviceState;
        this.statsRecorder = new StatsRecorder();
    }

    @Override
    public String getPackageName() {
        return this.packageName;
    }

    @Override
    public String getVersionName() {
        return this.versionName;
    }

    @Override
    public String getBuildId() {
        return this.buildId;
    }

    @Override
    public AppData getAppData() {
        return this.appData;
    }

    @Override
    public InfoProvider getDeviceState() {
        return this.deviceState;
    }

    public static volatile ProtectionContext instance;
}
