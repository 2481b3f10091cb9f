/*
 * Base for scan modules that report each CheckResult under one decoded key. execute first writes
 * the detected state into the settings mask, then emits the result. A change triggers
 * flushIfChanged with the sink's scan count, and a detection writes that count to the reporter.
 */
package device.probe;

public abstract class ScanCheckBase extends RecordBuffer {
    private static final String SCAN_KEY = XorHexDecoder.decodeString("E4F698EA11");

    public final BitMask settings;
    public final Writer reporter;

    public ScanCheckBase(CheckContext context, BitMask disabledChecks, Writer reporterService) {
        super(context);
        this.settings = disabledChecks;
        this.reporter = reporterService;
    }

    /**
     * Scan checks always run at once, on the caller's thread.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }

    public void execute(CheckResult result) {
        // The flag is written before emitting, so the mask already reflects this result when it is
        // reported.
        setReportFlag(result.isDetected());
        emitResult(SCAN_KEY, result);

        if (result.isChanged()) {
            flushIfChanged(SCAN_KEY, this.reporter.getSink().getScanCount());
        }

        if (result.isDetected()) {
            this.reporter.write(this.reporter.getSink().getScanCount(), SCAN_KEY);
        }
    }

    public final void setReportFlag(boolean flag) {
        this.settings.writeFlag(FlagKeys.REPORT_FLAG, flag);
    }
}
