/*
 * A single-method contract, so a check's probe can be written as a lambda returning its
 * CheckResult.
 */
package device.probe;

/**
 * One run of a check's probe.
 */
public interface Probe {
    CheckResult run();
}
