/*
 * Gives subclasses two setters that write their outcome flags into the shared mask.
 */
package device.probe;

/**
 * Base of a check with a positive and a negative outcome. Both go into the mask; a positive one is
 * also written to the reporter.
 */
public abstract class ToggleBase implements SecurityModule {
    public final BitMask settings;
    public final Writer reporter;

    public ToggleBase(BitMask settings, Writer reporter) {
        this.settings = settings;
        this.reporter = reporter;
    }

    public void applyPositive(boolean value) {
        this.settings.writeFlag(FlagKeys.POSITIVE_FLAG, value);
        if (value) {
            // The entry pairs the sink's current threat count with getClass().getSimpleName(),
            // which names the concrete subclass, not ToggleBase; a false value writes only the
            // flag.
            this.reporter.write(this.reporter.getSink().getThreatCount(), getClass().getSimpleName());
        }
    }

    public void applyNegative(boolean value) {
        this.settings.writeFlag(FlagKeys.NEGATIVE_FLAG, value);
    }
}
