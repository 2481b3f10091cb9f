/*
 * Tests Monitor end to end through MonitorExample, and the reporting path of one ClassLoaderCheck
 * on its own. Reports are log lines under CheckContext.LOG_TAG that ShadowLog collects, each a
 * JSON object keyed by check name, while the recorder keeps the last status per check. setUp
 * clears the static ProtectionContext instance so every test builds its context from a fresh app
 * and config. checkOnNewContext gives a check whose store is not prepared, so flushOrQueue holds
 * batches until prepare runs.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import device.probe.example.MonitorExample;

@RunWith(RobolectricTestRunner.class)
public class MonitorTest {
    /**
     * The check names SCAN and THREAT are decoded once and serve both as report keys and in
     * broadcast text.
     */
    static final String SCAN = XorHexDecoder.decodeString("E4F698EA11");
    static final String THREAT = XorHexDecoder.decodeString("EDE987C80CBFEF1B5B7DB4F7");

    Context app;
    MonitorExample.AppConfig config;
    List<String> broadcasts;

    @Before
    public void setUp() {
        ProtectionContext.instance = null;
        this.app = RuntimeEnvironment.getApplication();
        this.config = new MonitorExample.AppConfig(this.app);
        this.broadcasts = MonitorExample.receive(this.app);
    }

    /** A check on a context that Monitor has not prepared. */
    ClassLoaderCheck checkOnNewContext() {
        AppInfo appInfo = ProtectionContext.getInstance(new ComponentHolder(this.app), new PackageInfoProvider(this.app), this.app, this.config);
        return new ClassLoaderCheck(new CheckContext(appInfo, new ContextBinder(this.app), "session", this.config), this.app);
    }

    /**
     * Every report and warning logged under LOG_TAG, in order; the tests count them to see whether
     * a flush went out.
     */
    static List<ShadowLog.LogItem> reports() {
        return ShadowLog.getLogsForTag(CheckContext.LOG_TAG);
    }

    @Test
    public void startRunsEveryCheckNotifiesTheAppAndReportsIt() throws Exception {
        // Marking the app debuggable gives the scan check something to find, so a DETECTED report
        // with a debuggable entry under SCAN is expected.
        this.app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        this.config.scanCount = 4;
        Monitor monitor = MonitorExample.start(this.app, this.config, new BitMask());
        MonitorExample.awaitBackground(monitor);

        List<SecurityModule> checks = monitor.registry.getChecks();
        // Ten checks are expected in the registry after start, with the guarded check held in its
        // own field.
        assertEquals(10, checks.size());
        assertNotNull(monitor.registry.guardedCheck);
        assertTrue(this.broadcasts.contains("4 " + SCAN));
        // The threat checks are not enabled at a threat count of 0, so the background thread ran them.
        JSONObject stats = monitor.checkContext.getRecorder().toJson();
        // Each recorder key is a check name, so a missing key means that check recorded no result.
        for (String key : new String[]{SCAN, THREAT, ClassLoaderCheck.NAME, EnvironmentCheck.NAME}) {
            assertTrue(key, stats.has(key));
        }
        JSONObject detected = null;
        // Keeps the last report that has a debuggable entry under SCAN, since other log lines come
        // from other checks.
        for (ShadowLog.LogItem item : reports()) {
            JSONObject report = new JSONObject(item.msg);
            if (report.has(SCAN) && report.getJSONObject(SCAN).has("debuggable")) {
                detected = report;
            }
        }
        assertNotNull(detected);
        assertTrue(detected.toString().contains("\"DETECTED\""));

        // The periodic task runs the checks again and sees what changed since.
        Settings.Global.putInt(this.app.getContentResolver(), Settings.Global.ADB_ENABLED, 1);
        monitor.createPeriodicTask(this.app).run();
        // The test waits for the background work again before reading the recorder and broadcasts.
        MonitorExample.awaitBackground(monitor);
        assertTrue(this.broadcasts.contains("4 " + EnvironmentCheck.NAME));
        assertEquals(CheckStatus.DETECTED, monitor.checkContext.getRecorder().entries.get(EnvironmentCheck.NAME).result);
    }

    @Test
    public void queuedBatchGoesOutOnlyAfterPrepare() {
        ClassLoaderCheck check = checkOnNewContext();
        check.addEvent("resource", "queued");
        // With the store unprepared the batch is held and nothing is logged; prepare sends it, and
        // the later flush goes out at once.
        check.flushOrQueue(ClassLoaderCheck.NAME, 0);
        assertTrue(reports().isEmpty());
        check.store.prepare(this.app);
        assertEquals(1, reports().size());
        assertTrue(reports().get(0).msg.contains("queued"));
        check.addEvent("resource", "later");
        check.flushOrQueue(ClassLoaderCheck.NAME, 0);
        assertEquals(2, reports().size());
    }

    @Test
    public void flushIfChangedDropsARepeatedBatch() {
        ClassLoaderCheck check = checkOnNewContext();
        // Two runs with the same event and empty JSON make identical batches, so flushIfChanged
        // logs only the first.
        for (int run = 0; run < 2; run++) {
            check.addEvent("resource", "same");
            check.addJson("json", new JSONObject());
            check.flushIfChanged(ClassLoaderCheck.NAME, 1);
        }
        assertEquals(1, reports().size());
        check.addEvent("resource", "other");
        check.flushIfChanged(ClassLoaderCheck.NAME, 1);
        assertEquals(2, reports().size());
    }

    @Test
    public void reportThatCannotBeBuiltIsDroppedWithAWarning() {
        ClassLoaderCheck check = checkOnNewContext();
        // A null key stops the report from being built: flushTo logs one warning instead of a
        // report and still empties records.
        check.addEvent(null, "no key");
        check.flushTo(ClassLoaderCheck.NAME);
        assertEquals(1, reports().size());
        assertEquals(Log.WARN, reports().get(0).type);
        assertTrue(check.records.isEmpty());
    }
}
