/*
 * Base for threat modules, enabled only when the reporter sink's threat count exceeds two. execute
 * emits each result under one decoded key. On a change it calls flushOrQueue with the current
 * threat count, and on a detection it writes that count under a second key.
 */
package device.probe;

public abstract class ThreatCheckBase extends RecordBuffer {
    private static final String FLAG_KEY = XorHexDecoder.decodeString("EDE987C80CBFEF1B5B7DB4F7");
    private static final String CHECK_KEY = XorHexDecoder.decodeString("F8F89AF107B9");
    public final BitMask settings;
    public final Writer reporter;

    public ThreatCheckBase(CheckContext context, BitMask disabledChecks, Writer reporterService) {
        super(context);
        this.settings = disabledChecks;
        this.reporter = reporterService;
    }

    @Override
    public boolean isEnabled() {
        // For example, counts of 0 to 2 disable the module, and 3 or more enable it.
        return this.reporter.getSink().getThreatCount() > 2;
    }

    public void setPrimaryFlag(boolean flag) {
        this.settings.writeFlag(FlagKeys.PRIMARY_FLAG, flag);
    }

    public void setSecondaryFlag(boolean flag) {
        this.settings.writeFlag(FlagKeys.SECONDARY_FLAG, flag);
    }

    public void execute(CheckResult result) {
        emitResult(FLAG_KEY, result);
        if (result.isChanged()) {
            flushOrQueue(FLAG_KEY, this.reporter.getSink().getThreatCount());
        }
        if (result.isDetected()) {
            this.reporter.write(this.reporter.getSink().getThreatCount(), CHECK_KEY);
        }
    }
}
