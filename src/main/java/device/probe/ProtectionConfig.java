/*
 * Configuration source for verdict flags, system state, app ID, signing hash and app identifiers.
 */
package device.probe;

public interface ProtectionConfig {
    FlagSource getVerdict();

    SystemState getSystemState();

    String getAppId();

    String getSigningHash();

    public AppIdentifiers getAppIdentifiers();

}
