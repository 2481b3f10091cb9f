/*
 * State that checks write and reports read: each check sets its fields on the CheckContext's
 * deviceReport during a probe, and ReportPayload is handed the same object. Fields are volatile so
 * a report built on another thread sees the latest values; null means the matching check hasn't
 * run yet.
 */
package device.probe;

import android.content.Context;

/**
 * The device report: the states that the checks found, each null until its check has run.
 */
public final class ContextBinder {
    /**
     * Set by HookCheck from the native library test.
     */
    public volatile Boolean hookingFrameworkState;
    /**
     * DebugChecker: app or device debuggable; an attached debugger goes to debuggerState instead.
     */
    public volatile Boolean debuggableState;
    public volatile Boolean privilegedAccessState;
    public volatile Boolean malwareState;
    public volatile Boolean emulatorState;
    /**
     * DeviceFingerprintChecker stores SystemState.isEmulator here, and its own host and file tests
     * in emulatorState.
     */
    public volatile Boolean simulatorState;
    public volatile String memoryDumpStatus;
    /**
     * EnvironmentCheck: true when ADB or developer settings are on.
     */
    public volatile Boolean adbOrDevModeState;
    public volatile Boolean jailbrokenState;
    public volatile Boolean debuggerState;
    public volatile Boolean tamperedFilesState;
    public volatile Boolean maliciousState;
    /**
     * HookCheck: the signer hash or package name differs from the configured one.
     */
    public volatile Boolean tamperedPackagesState;

    /**
     * The Context is not kept.
     */
    public ContextBinder(Context context) {
    }

    public Boolean getHookingFrameworkState() {
        return this.hookingFrameworkState;
    }

    public Boolean getDebuggableState() {
        return this.debuggableState;
    }

    public Boolean getPrivilegedAccessState() {
        return this.privilegedAccessState;
    }

    public Boolean getMalwareState() {
        return this.malwareState;
    }

    public Boolean getEmulatorState() {
        return this.emulatorState;
    }

    public Boolean getSimulatorState() {
        return this.simulatorState;
    }

    public String getMemoryDumpStatus() {
        return this.memoryDumpStatus;
    }

    public Boolean getAdbOrDevModeState() {
        return this.adbOrDevModeState;
    }

    public Boolean getJailbrokenState() {
        return this.jailbrokenState;
    }

    public Boolean getDebuggerState() {
        return this.debuggerState;
    }

    public Boolean getTamperedFilesState() {
        return this.tamperedFilesState;
    }

    public Boolean getMaliciousState() {
        return this.maliciousState;
    }

    public Boolean getTamperedPackagesState() {
        return this.tamperedPackagesState;
    }
}
