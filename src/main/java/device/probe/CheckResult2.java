package device.probe;

/**
 * A check's outcome as the stats keep it.
 */
public enum CheckResult2 {
    CLEAN,
    DETECTED
}
