/*
 * Turns a check's records into one JSON report and writes it to the log, or holds it until prepare
 * runs. enqueue and prepare lock the instance, so each batch is either queued before prepare
 * drains the queue or sent at once after it, never lost or sent twice. Each report is built from
 * the AppInfo, the ContextBinder device report, the stats recorder and the session id, with the
 * findings added under the check's tag.
 */
package device.probe;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the reports of the checks and delivers them. The backend's address is hidden, so a report
 * is delivered to Android's log, one line of JSON under LOG_TAG. Batches enqueued before prepare
 * wait for it.
 */
public final class CheckContext {
    public static final String LOG_TAG = "device.probe";

    public final AppInfo appInfo;
    public final ContextBinder deviceReport;
    public final String sessionId;
    public final ProtectionConfig config;
    /**
     * Parallel lists: index i of queuedTags names the batch at index i of queuedBatches, and both
     * change together under the lock.
     */
    public final List<String> queuedTags = new ArrayList<>();
    public final List<List<JsonSink>> queuedBatches = new ArrayList<>();
    /**
     * Written under the lock; MonitorExample reads it under the same lock to learn that the queue
     * has been drained.
     */
    public boolean prepared;

    public CheckContext(AppInfo appInfo, ContextBinder deviceReport, String sessionId, ProtectionConfig config) {
        this.appInfo = appInfo;
        this.deviceReport = deviceReport;
        this.sessionId = sessionId;
        this.config = config;
    }

    public StatsRecorder getRecorder() {
        return this.appInfo.getStatsRecorder();
    }

    /**
     * Builds one report, with the records' findings under the tag, and logs it. A report that
     * can't be built is logged as a warning and dropped.
     */
    public void send(String tag, List<JsonSink> records) {
        try {
            // ReportPayload is made through an empty anonymous subclass, a fresh one per report,
            // and its toJson gives the base of the report.
            JSONObject json = new ReportPayload(this.appInfo, this.deviceReport, getRecorder(), this.sessionId) {
            }.toJson();
            JSONObject findings = new JSONObject();
            for (JsonSink record : records) {
                // Every record adds its own keys to one shared object, so records that use the
                // same key meet there, e.g. CertificateDescriptor accumulates them into an array.
                record.write(findings);
            }
            // put replaces any key of the same name that toJson already wrote.
            json.put(tag, findings);
            Log.i(LOG_TAG, json.toString());
        } catch (JSONException e) {
            // A report that fails is neither retried nor queued again.
            Log.w(LOG_TAG, e);
        }
    }

    /**
     * The batch list is stored as given, not copied, until prepare sends it.
     */
    public synchronized void enqueue(String tag, List<JsonSink> batch) {
        if (this.prepared) {
            send(tag, batch);
        } else {
            this.queuedTags.add(tag);
            this.queuedBatches.add(batch);
        }
    }

    /**
     * Delivers what is queued; later batches go out at once.
     */
    public synchronized void prepare(Context context) {
        this.prepared = true;
        // Queued batches go out in the order they were enqueued.
        for (int i = 0; i < this.queuedTags.size(); i++) {
            send(this.queuedTags.get(i), this.queuedBatches.get(i));
        }
        this.queuedTags.clear();
        this.queuedBatches.clear();
    }
}
