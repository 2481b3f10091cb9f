/*
 * Subclasses call update with their state; the state is written to STATE_FLAG of the given
 * BitMask, so checks that share one mask overwrite each other's state there.
 */
package device.probe;

/**
 * Base of a check that holds one state. The state goes into the mask, and a positive state is
 * written to the reporter.
 */
public abstract class CheckBase implements SecurityModule {
    public final BitMask settings;
    public final Writer reporter;

    public CheckBase(BitMask settings, Writer reporter) {
        this.settings = settings;
        this.reporter = reporter;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    public void update(boolean state) {
        this.settings.writeFlag(FlagKeys.STATE_FLAG, state);
        if (state) {
            // The code is the sink's scan count and the element is the subclass's simple name; a
            // false state clears the flag and writes nothing.
            this.reporter.write(this.reporter.getSink().getScanCount(), getClass().getSimpleName());
        }
    }
}
