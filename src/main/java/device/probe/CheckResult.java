/*
 * Compares a detection with the check's previous CheckResult, which each check keeps and passes
 * in.
 */
package device.probe;

/**
 * A probe's outcome. It is changed when it differs from the check's last outcome, or when there was
 * none.
 */
public final class CheckResult {
    public final boolean detected;
    public final boolean changed;
    /**
     * Stays null until setDuration is called.
     */
    public Long duration;

    public CheckResult(boolean detected, CheckResult last) {
        this.detected = detected;
        // E.g. true after false is changed, true after true is not, and a check's first result,
        // with last null, is always changed.
        this.changed = last == null || last.detected != detected;
    }

    public boolean isDetected() {
        return this.detected;
    }

    public boolean isChanged() {
        return this.changed;
    }

    public Long getDuration() {
        return this.duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
