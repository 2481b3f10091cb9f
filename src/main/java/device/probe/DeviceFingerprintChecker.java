/*
 * probe runs two emulator tests, host names against Build.HOST, the configured fingerprint and
 * serial, and path rules against the file system, recording an event per hit. The configured
 * SystemState.isEmulator answer is kept apart as the simulator state, and both feed one
 * CheckResult handed to execute.
 */
package device.probe;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

/**
 * Looks for an emulator: a host name of hostNames in the build host, fingerprint or serial, or a
 * file at a rule's path whose first line isn't one of the rule's exceptions. The SystemState's own
 * emulator answer is the simulator state.
 */
public final class DeviceFingerprintChecker extends ScanCheckBase {
    public CheckResult last;

    public DeviceFingerprintChecker(CheckContext context, BitMask disabledChecks, Writer reporterService) {
        super(context, disabledChecks, reporterService);
    }

    @Override
    public void initialize(Context context) {
        execute(runTimed(this::probe));
    }

    public CheckResult probe() {
        this.records.clear();
        SystemState state = this.store.config.getSystemState();
        boolean emulator = false;
        for (String host : Constants.hostNames) {
            for (String value : new String[]{Build.HOST, state.getFingerprint(), state.getSerial()}) {
                // Null values are skipped; a value that matches several host names records one
                // event per match.
                if (value != null && value.contains(host)) {
                    emulator = true;
                    addEvent("host", value);
                }
            }
        }
        for (PathRule rule : Constants.rules) {
            File file = new File(rule.path);
            // A directory or missing path never counts; a rule with null exceptions flags any file
            // at its path, otherwise the trimmed first line must match no exception, e.g.
            // exception "x" passes a file whose first line is " x ".
            if (file.isFile() && (rule.exceptions == null || !Arrays.asList(rule.exceptions).contains(firstLine(file)))) {
                emulator = true;
                addEvent("file", rule.path);
            }
        }
        boolean simulator = state.isEmulator();
        this.store.deviceReport.emulatorState = emulator;
        this.store.deviceReport.simulatorState = simulator;
        // Either test alone makes the result detected.
        return this.last = new CheckResult(emulator || simulator, this.last);
    }

    /**
     * Gives the trimmed first line, or an empty string when the file is empty or unreadable, so
     * both cases compare alike against exceptions.
     */
    public static String firstLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }
}
