/*
 * CheckBase and EnvironmentCheck read getScanCount through Writer.getSink and use it as a
 * broadcast code.
 */
package device.probe;

/**
 * Counts that the caller hands in through ProtectionConfig.getVerdict(). They are the codes that
 * reports carry, and they decide which checks run at once and how their records are flushed.
 */
public interface FlagSource {
    int getScanCount();

    int getThreatCount();
}
