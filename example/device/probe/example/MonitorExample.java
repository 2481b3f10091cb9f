/*
 * Drives the library under Robolectric the way an app would: a receiver for the library's
 * broadcasts is registered, the app is made debuggable and ADB is switched on, then a Monitor
 * starts with one AppConfig that serves as its configuration, flag source, system state and
 * identifiers. awaitBackground polls the Monitor's CheckContext until its prepared flag is set,
 * then idles the main looper so that waiting broadcasts reach the receiver. receive runs before
 * start so that the receiver is in place for the first writes.
 */
package device.probe.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import device.probe.AppIdentifiers;
import device.probe.AppInfo;
import device.probe.BitMask;
import device.probe.BroadcastNotifier;
import device.probe.CheckContext;
import device.probe.ComponentHolder;
import device.probe.FlagSource;
import device.probe.Monitor;
import device.probe.PackageInfoProvider;
import device.probe.ProtectionConfig;
import device.probe.ProtectionContext;
import device.probe.SystemState;

/**
 * An app's part, and no more: it hands the library its configuration, starts the Monitor under
 * Robolectric, and prints the broadcasts it receives, the stats and the report lines.
 * Run it with: mvn -B test -Dtest=MonitorExample
 */
@RunWith(RobolectricTestRunner.class)
public class MonitorExample {

    /**
     * What the app hands in: its configuration, counts, device view and identifiers.
     */
    public static class AppConfig implements ProtectionConfig, FlagSource, SystemState, AppIdentifiers {
        /**
         * Zero unless set; getScanCount returns it, and CheckBase and EnvironmentCheck write it as
         * the code of every broadcast they send.
         */
        public int scanCount;
        public int threatCount;
        /**
         * Set from the context's package name, so HookCheck's package test compares it with
         * AppData's package name.
         */
        public String appId;
        /**
         * Left null here; HookCheck counts the app as resigned unless AppData's signer hash is
         * null too.
         */
        public String signingHash;
        public String fingerprint = "";
        public String serial = "";
        /**
         * DeviceFingerprintChecker reports this as the simulator state and counts it as a
         * detection.
         */
        public boolean emulator;
        /**
         * DebugChecker reads this as the device's debuggable flag, apart from the app's own flag
         * that run sets.
         */
        public boolean debuggable;
        public String[] installers;
        public String[] trustedInstallers;
        public String[] packageNames;

        /**
         * Only appId is set; every other field keeps its Java default (zero, false or null) unless
         * the caller assigns it.
         */
        public AppConfig(Context context) {
            this.appId = context.getPackageName();
        }

        /**
         * Each view the library asks for returns this same object, so a field set once is seen
         * through every interface.
         */
        @Override public FlagSource getVerdict() { return this; }
        @Override public SystemState getSystemState() { return this; }
        @Override public String getAppId() { return this.appId; }
        @Override public String getSigningHash() { return this.signingHash; }
        @Override public AppIdentifiers getAppIdentifiers() { return this; }
        @Override public int getScanCount() { return this.scanCount; }
        @Override public int getThreatCount() { return this.threatCount; }
        @Override public String getFingerprint() { return this.fingerprint; }
        @Override public String getSerial() { return this.serial; }
        @Override public boolean isEmulator() { return this.emulator; }
        @Override public boolean isDebuggable() { return this.debuggable; }
        @Override public String[] getInstallers() { return this.installers; }
        @Override public String[] getTrustedInstallers() { return this.trustedInstallers; }
        @Override public String[] getPackageNames() { return this.packageNames; }
    }

    /**
     * Starts the library as an app does.
     */
    public static Monitor start(Context context, AppConfig config, BitMask mask) {
        // The AppInfo comes from ProtectionContext, fed the app's components, its package info and
        // the config's identifiers.
        AppInfo appInfo = ProtectionContext.getInstance(new ComponentHolder(context), new PackageInfoProvider(context), context,
                config.getAppIdentifiers());
        // Each call passes a new random UUID string as the session id, so two Monitors carry
        // different ids.
        return new Monitor(context, mask, UUID.randomUUID().toString(), appInfo, config);
    }

    /**
     * Registers a receiver for the library's broadcasts; each lands in the list as "code element".
     */
    public static List<String> receive(Context context) {
        List<String> received = new ArrayList<>();
        // Registered as not exported, which still receives BroadcastNotifier's intents because
        // they are addressed to this app's own package.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // A missing code extra shows as -1, and a missing element shows as "null" through
                // string concatenation.
                received.add(intent.getIntExtra(BroadcastNotifier.EXTRA_CODE, -1) + " "
                        + intent.getStringExtra(BroadcastNotifier.EXTRA_ELEMENT));
            }
        }, new IntentFilter(BroadcastNotifier.ACTION), Context.RECEIVER_NOT_EXPORTED);
        // The list is filled as the main looper delivers broadcasts, so it stays empty until that
        // looper is run.
        return received;
    }

    /**
     * Waits until the Monitor's background thread has prepared its context, then delivers the
     * broadcasts that wait on the main looper.
     */
    public static void awaitBackground(Monitor monitor) throws InterruptedException {
        // Polls up to 1000 times at 10 ms, about ten seconds in all; on timeout it goes on to idle
        // the looper with no error.
        for (int i = 0; i < 1000; i++) {
            // Locks the CheckContext because prepare sets prepared while holding the same lock.
            synchronized (monitor.checkContext) {
                if (monitor.checkContext.prepared) {
                    break;
                }
            }
            Thread.sleep(10);
        }
        // Robolectric keeps the checks' broadcasts on the main looper until it is idled, so this
        // delivers them before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<String> broadcasts = receive(context);
        // Something for the checks to find: a debuggable app, and ADB turned on.
        context.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // DeviceIdentifierProvider reads this global setting, so a check built on it sees ADB
        // turned on.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 1);

        AppConfig config = new AppConfig(context);
        // A new BitMask starts with every flag clear; the checks write their flags into it.
        Monitor monitor = start(context, config, new BitMask());
        awaitBackground(monitor);

        System.out.println("Broadcasts received:");
        broadcasts.forEach(b -> System.out.println("  " + b));
        // The stats JSON is indented by two spaces per level.
        System.out.println("Stats: " + monitor.checkContext.getRecorder().toJson().toString(2));
        System.out.println("Reports:");
        // Every report that CheckContext logs under LOG_TAG is listed here, one JSON line each.
        ShadowLog.getLogsForTag(CheckContext.LOG_TAG).forEach(log -> System.out.println("  " + log.msg));
    }
}
