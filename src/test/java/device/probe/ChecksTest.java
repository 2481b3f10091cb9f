/*
 * Starts a Monitor through MonitorExample with a shared BitMask. For each check it runs the check
 * once in an untouched environment and once after planting what the check looks for, then compares
 * the recorded status, the broadcasts, the mask flags, the log and the device report. Each test
 * starts with ProtectionContext reset, and tearDown deletes the last file the test wrote.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import device.probe.example.MonitorExample;

/**
 * Each check of a started Monitor runs clean through the registry, then again once the test has set
 * up what it looks for.
 */
@RunWith(RobolectricTestRunner.class)
public class ChecksTest {
    /**
     * Expected after the threat count in a threat check's broadcast, as in "3 " + CHECK.
     */
    static final String CHECK = XorHexDecoder.decodeString("F8F89AF107B9");

    Context app;
    MonitorExample.AppConfig config;
    List<String> broadcasts;
    /**
     * Passed into the Monitor at start, so the test reads the same flags the checks write.
     */
    BitMask mask = new BitMask();
    Monitor monitor;
    File made;

    @Before
    public void setUp() {
        // ProtectionContext keeps a static instance; clearing it makes the next start build a new
        // one from this test's config.
        ProtectionContext.instance = null;
        this.app = RuntimeEnvironment.getApplication();
        this.config = new MonitorExample.AppConfig(this.app);
        // Threat-check broadcasts begin with this count, which is why they are expected as "3 "
        // followed by the name.
        this.config.threatCount = 3;
        this.broadcasts = MonitorExample.receive(this.app);
    }

    @After
    public void tearDown() {
        if (this.made != null) {
            this.made.delete();
        }
    }

    void start(Context context) throws Exception {
        this.monitor = MonitorExample.start(context, this.config, this.mask);
        // Waits for the checks the Monitor runs in the background at start, so a later run doesn't
        // race them.
        MonitorExample.awaitBackground(this.monitor);
    }

    /** Runs the check again and returns its stat. */
    CheckStatus run(SecurityModule check, String key) throws Exception {
        // initialize re-runs the probe, and awaitBackground waits for it before the recorder is
        // read.
        check.initialize(this.app);
        MonitorExample.awaitBackground(this.monitor);
        // Threat checks are read under MonitorTest.THREAT and scan checks under MonitorTest.SCAN,
        // while the class loader and environment checks use their own NAME.
        return this.monitor.checkContext.getRecorder().entries.get(key).result;
    }

    static boolean reported(String finding) {
        // A finding counts as reported when any log line under the check's tag contains it as a
        // substring.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(CheckContext.LOG_TAG)) {
            if (item.msg.contains(finding)) {
                return true;
            }
        }
        return false;
    }

    File write(String path, String content) throws Exception {
        // Only the most recent file is remembered, so tearDown removes that one; the fingerprint
        // test writes one path twice.
        this.made = new File(path);
        try (FileWriter writer = new FileWriter(this.made)) {
            writer.write(content);
        }
        return this.made;
    }

    @Test
    public void trustCheckFindsABuildTag() throws Exception {
        start(this.app);
        // The first run must be clean, which needs neither a listed file nor a listed tag on the
        // test host.
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.trustCheck, MonitorTest.THREAT));
        // Tags are matched by substring, so a listed tag after a comma sets only the tag flag:
        // SECONDARY true, PRIMARY false.
        ShadowBuild.setTags("release-keys," + Constants.tagNames[1]);
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.trustCheck, MonitorTest.THREAT));
        assertTrue(this.broadcasts.contains("3 " + CHECK));
        assertTrue(this.mask.readFlag(FlagKeys.SECONDARY_FLAG));
        assertFalse(this.mask.readFlag(FlagKeys.PRIMARY_FLAG));
        assertTrue(reported(Constants.tagNames[1]));
        // One sign is enough for the jailbroken state, even without a privileged file.
        assertTrue(this.monitor.checkContext.deviceReport.getJailbrokenState());
    }

    @Test
    public void debugCheckerFindsADebuggableApp() throws Exception {
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.debugCheck, MonitorTest.SCAN));
        // The flag is set on the live ApplicationInfo, which the check's next run sees.
        this.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.debugCheck, MonitorTest.SCAN));
        // Scan checks broadcast with a count of 0, unlike the 3 of the threat checks.
        assertTrue(this.broadcasts.contains("0 " + MonitorTest.SCAN));
        assertTrue(this.mask.readFlag(FlagKeys.REPORT_FLAG));
        assertTrue(reported("debuggable"));
    }

    @Test
    public void deviceFingerprintCheckerFindsARuleFileUnlessItsContentIsExcepted() throws Exception {
        // Written before start, so the first run already meets the file holding excepted content
        // plus a newline, and it stays clean.
        PathRule rule = Constants.rules[6];
        write(rule.path, rule.exceptions[0] + "\n");
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.fingerprintCheck, MonitorTest.SCAN));
        // Any content outside the exceptions turns the same path into a finding.
        write(rule.path, "other");
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.fingerprintCheck, MonitorTest.SCAN));
        assertTrue(this.broadcasts.contains("0 " + MonitorTest.SCAN));
        assertTrue(reported(rule.path));
        assertTrue(this.monitor.checkContext.deviceReport.getEmulatorState());
    }

    @Test
    public void processCheckFindsAnInstalledPackage() throws Exception {
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.processCheck, MonitorTest.SCAN));
        // The package name is exactly a listed source name; installing it through the shadow makes
        // getInstalledPackages return it.
        PackageInfo info = new PackageInfo();
        info.packageName = Constants.sourceNames[2];
        shadowOf(this.app.getPackageManager()).installPackage(info);
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.processCheck, MonitorTest.SCAN));
        assertTrue(this.broadcasts.contains("0 " + MonitorTest.SCAN));
        assertTrue(reported(Constants.sourceNames[2]));
        assertTrue(this.monitor.checkContext.deviceReport.getMalwareState());
    }

    @Test
    public void hookCheckFindsASigningHashThatDiffers() throws Exception {
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.hookCheck, MonitorTest.THREAT));
        // Changing the config after start is enough for the next run to detect the change, so the
        // configured hash is read at run time.
        this.config.signingHash = "configured";
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.hookCheck, MonitorTest.THREAT));
        assertTrue(this.broadcasts.contains("3 " + CHECK));
        assertTrue(this.mask.readFlag(FlagKeys.SECONDARY_FLAG));
        assertTrue(reported("signer"));
        // A signer mismatch counts as a tampered package, not as a hooking framework.
        assertFalse(this.monitor.checkContext.deviceReport.getHookingFrameworkState());
        assertTrue(this.monitor.checkContext.deviceReport.getTamperedPackagesState());
    }

    @Test
    public void threadCheckFindsAProbeThread() throws Exception {
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.threadCheck, MonitorTest.THREAT));
        // The thread sleeps so it is still alive, and therefore listed, when the check enumerates
        // threads; the prefix in its name exercises the substring match.
        Thread probe = new Thread(() -> {
            try {
                Thread.sleep(60000);
            } catch (InterruptedException ignored) {
            }
        }, "x" + Constants.probeNames[0]);
        probe.start();
        try {
            assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.threadCheck, MonitorTest.THREAT));
        } finally {
            // Interrupting ends the sleep, so the thread doesn't outlive the test even when the
            // assertion fails.
            probe.interrupt();
        }
        assertTrue(this.broadcasts.contains("3 " + CHECK));
        assertTrue(this.mask.readFlag(FlagKeys.PRIMARY_FLAG));
        assertTrue(reported(probe.getName()));
        assertEquals("DETECTED", this.monitor.checkContext.deviceReport.getMemoryDumpStatus());
    }

    @Test
    public void threadCheckJudgesTheInstaller() throws Exception {
        // Set before the first start so the installer lookup already returns it.
        this.app.getPackageManager().setInstallerPackageName(this.app.getPackageName(), "store.trusted");
        this.config.trustedInstallers = new String[]{"store.trusted"};
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.threadCheck, MonitorTest.THREAT));
        this.config.trustedInstallers = null;
        this.config.installers = new String[]{"store.other"};
        // Resetting the singleton and starting again builds a new ProtectionContext from the
        // changed config.
        ProtectionContext.instance = null;
        start(this.app);
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.threadCheck, MonitorTest.THREAT));
        assertTrue(this.monitor.checkContext.deviceReport.getMaliciousState());
        // The logged finding is the installer name itself.
        assertTrue(reported("store.trusted"));
    }

    @Test
    public void classLoaderCheckFindsAnInjectedResource() throws Exception {
        File dir = Files.createTempDirectory("loader").toFile();
        // With a null parent only the temporary folder is searched, so nothing on the test
        // classpath can make the first run dirty.
        URLClassLoader loader = new URLClassLoader(new URL[]{dir.toURI().toURL()}, null);
        // The wrapper hands this loader to whatever asks the Context for its class loader.
        start(new ContextWrapper(this.app) {
            @Override
            public ClassLoader getClassLoader() {
                return loader;
            }
        });
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.classLoaderCheck, ClassLoaderCheck.NAME));
        // An empty file with the listed name is enough to be found.
        write(new File(dir, Constants.headerNames[0]).getPath(), "");
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.classLoaderCheck, ClassLoaderCheck.NAME));
        assertTrue(reported(Constants.headerNames[0]));
        assertTrue(this.monitor.checkContext.deviceReport.getTamperedFilesState());
    }

    @Test
    public void environmentCheckFindsDeveloperSettings() throws Exception {
        start(this.app);
        assertEquals(CheckStatus.CLEAN, run(this.monitor.registry.environmentCheck, EnvironmentCheck.NAME));
        // Setting the global flag to 1 makes the settings JSON show "devModeEnabled":true, which
        // the log check then finds.
        Settings.Global.putInt(this.app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals(CheckStatus.DETECTED, run(this.monitor.registry.environmentCheck, EnvironmentCheck.NAME));
        assertTrue(this.broadcasts.contains("0 " + EnvironmentCheck.NAME));
        assertTrue(reported("\"devModeEnabled\":true"));
        assertTrue(this.monitor.checkContext.deviceReport.getAdbOrDevModeState());
    }
}
