/*
 * initialize times probe, hands the result to emitResult, calls flushIfChanged under NAME with the
 * sink's scan count when the outcome changed, and on every detection, changed or not, also
 * broadcasts NAME through the reporter.
 */
package device.probe;

import android.content.Context;

import org.json.JSONException;

/**
 * Looks for ADB or developer settings turned on, as the InfoProvider reads them, and adds those
 * settings as a record.
 */
public final class EnvironmentCheck extends RecordBuffer {
    public static final String NAME = "environment";

    public final Writer reporter;
    public final InfoProvider infoProvider;
    public CheckResult last;

    public EnvironmentCheck(CheckContext store, Writer reporter, Context context, InfoProvider infoProvider) {
        super(store);
        this.reporter = reporter;
        this.infoProvider = infoProvider;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void initialize(Context context) {
        CheckResult result = runTimed(this::probe);
        emitResult(NAME, result);
        if (result.isChanged()) {
            flushIfChanged(NAME, this.reporter.getSink().getScanCount());
        }
        if (result.isDetected()) {
            this.reporter.write(this.reporter.getSink().getScanCount(), NAME);
        }
    }

    public CheckResult probe() {
        this.records.clear();
        // Either setting alone counts; both are read through the given InfoProvider.
        boolean open = this.infoProvider.isAdbEnabled() || this.infoProvider.isDevModeEnabled();
        if (open) {
            try {
                // If the settings can't be turned into JSON the records stay empty, but the
                // detection still stands.
                addJson(NAME, new SettingsReader(this.infoProvider).read());
            } catch (JSONException ignored) {
            }
        }
        // Written on every run, so the report shows off as well as on.
        this.store.deviceReport.adbOrDevModeState = open;
        return this.last = new CheckResult(open, this.last);
    }
}
