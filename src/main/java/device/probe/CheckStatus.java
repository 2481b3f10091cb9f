/*
 * Two outcomes only: a check either found something or found nothing.
 */
package device.probe;

/**
 * A check's outcome as the stats keep it.
 */
public enum CheckStatus {
    CLEAN,
    DETECTED
}
