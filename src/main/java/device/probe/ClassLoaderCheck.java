/*
 * Each initialize runs probe timed, passes the result to emitResult under NAME, and only when the
 * outcome changed calls flushIfChanged with code 0. probe clears the old records, then asks the
 * app's class loader for every header name and records each one found.
 */
package device.probe;

import android.content.Context;

/**
 * Looks for files injected into the app's code: a resource of headerNames that the app's class
 * loader finds. Without a reporter, its batch is queued on the main thread until the context is
 * prepared.
 */
public final class ClassLoaderCheck extends RecordBuffer {
    public static final String NAME = "classLoader";

    public final Context context;
    public CheckResult last;

    public ClassLoaderCheck(CheckContext store, Context context) {
        super(store);
        this.context = context;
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
            // Unlike EnvironmentCheck, the code here is always 0 rather than the sink's scan
            // count.
            flushIfChanged(NAME, 0);
        }
    }

    public CheckResult probe() {
        // Cleared each run, so a resource that has gone is not recorded again.
        this.records.clear();
        boolean tampered = false;
        for (String name : Constants.headerNames) {
            if (this.context.getClassLoader().getResource(name) != null) {
                tampered = true;
                addEvent("resource", name);
            }
        }
        // Written to the device report on every run, found or not.
        this.store.deviceReport.tamperedFilesState = tampered;
        return this.last = new CheckResult(tampered, this.last);
    }
}
