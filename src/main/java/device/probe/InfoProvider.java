/*
 * DeviceIdentifierProvider implements it from Settings; EnvironmentCheck reads its two switches.
 */
package device.probe;

/**
 * Device identifiers and settings, as SettingsReader reads them into reports.
 */
public interface InfoProvider {
    String getDeviceId();

    boolean isAdbEnabled();

    boolean isDevModeEnabled();
}
