/*
 * CheckContext hands an AppInfo to ReportPayload for each report and takes its stats recorder from
 * getStatsRecorder.
 */
package device.probe;

/**
 * What the reports know of the app: ProtectionContext implements it.
 */
public interface AppInfo {
    String getPackageName();

    String getVersionName();

    String getBuildId();

    AppData getAppData();

    InfoProvider getDeviceState();

    StatsRecorder getStatsRecorder();

    String getInstallerName();
}
