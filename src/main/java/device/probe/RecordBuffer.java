/*
 * Base for modules that collect JsonSink records and report check outcomes. The add methods append
 * a CertificateDescriptor, KeyValueText or KeyValueJson to records. runTimed times a Probe, and
 * emitResult passes its status and duration to the StatsRecorder taken from the CheckContext.
 * flushIfChanged then hands records to the CheckContext by enqueue or by send, and every path
 * through it clears records.
 */
package device.probe;

import android.os.Looper;

import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class RecordBuffer implements SecurityModule {

    public final StatsRecorder recorder;
    public final CheckContext store;
    /**
     * Pending entries since the last flush. The add methods only append, and each flush or skipped
     * flush empties the list.
     */
    public final List<JsonSink> records;
    /**
     * Copy of the last batch handed off. It is null until the first flushIfChanged, which then
     * always flushes.
     */
    public List<JsonSink> lastSentRecords;

    static {
        XorStringDecoder.xorStringDecryptHex("C5F794E806AEE408657BA7");
    }

    public RecordBuffer(CheckContext store) {
        this.records = new ArrayList<>();
        this.lastSentRecords = null;
        this.store = store;
        this.recorder = store.getRecorder();
    }

    public void addCertificate(String message, X509Certificate x509Certificate) {
        // Leftover debug branch; the decoded values are not used
        if (XorStringDecoder.xorStringDecryptHex("FEFC9BE403B8EF").equals(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E8FC95F405")))) {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C5F794E806AEE408657BA7"));
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF192E20985EB114C2EE0"));
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("A0B99EEF04A4B05C"));
            x509Certificate.toString();
        }
        JsonSink entry = new CertificateDescriptor(message, x509Certificate);
        this.records.add(entry);
    }

    public void addEvent(String message, String description) {
        // Leftover debug branch; the decoded values are not used
        if (XorStringDecoder.xorStringDecryptHex("FEFC9BE403B8EF").equals(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E8FC95F405")))) {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C5F794E806AEE408657BA7"));
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF192E20985EB114C2EE0"));
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("A0B99EEF04A4B05C"));
        }
        JsonSink entry = new KeyValueText(message, description);
        this.records.add(entry);
    }

    public void addJson(String input, JSONObject obj) {
        // Leftover debug branch; the decoded values are not used
        if (XorStringDecoder.xorStringDecryptHex("FEFC9BE403B8EF").equals(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E8FC95F405")))) {
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("C5F794E806AEE408657BA7"));
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CFF192E20985EB114C2EE0"));
            XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("A0B99EEF04A4B05C"));
            obj.toString();
        }
        JsonSink entry = new KeyValueJson(input, obj);
        this.records.add(entry);
    }

    public CheckResult runTimed(Probe probe) {
        // Integer division rounds each end down to whole milliseconds. For example, 1,999,999 ns
        // and 3,000,000 ns give 1 and 3, a 2 ms duration for a run of 1.000001 ms.
        long start = System.nanoTime() / 1000000; // convert to ms
        CheckResult result = probe.run();
        long end = System.nanoTime() / 1000000;
        long duration = end - start;
        result.setDuration(duration);
        return result;
    }

    public void onNote(String source, String message) {
    }

    public void emitResult(String name, CheckResult result) {
        CheckStatus status;
        if (!result.isDetected()) {
            status = CheckStatus.CLEAN;
        } else {
            status = CheckStatus.DETECTED;
        }
        emit(name, status, result.getDuration());
    }

    // Sends the records only when they differ from the previously sent batch
    public void flushIfChanged(String reportKey, int mode) {
        // The copy is taken before flushOrQueue because every flush clears records; taken
        // afterwards, it would be an empty list. The comparison is size plus containsAll, so the
        // same entries in a different order count as unchanged, and records is then cleared
        // without any send.
        List<JsonSink> cached = this.lastSentRecords;
        if (cached == null) {
            this.lastSentRecords = new ArrayList<>(this.records);
            this.flushOrQueue(reportKey, mode);
        } else if ((cached.size() != this.records.size()) || !cached.containsAll(this.records)) {
            this.lastSentRecords = new ArrayList<>(this.records);
            this.flushOrQueue(reportKey, mode);
        } else {
            this.records.clear();
        }
    }

    public void flushOrQueue(String reportKey, int mode) {
        // Mode 0 on the main thread queues a copy through enqueue; any other mode, or any other
        // thread, sends straight away.
        if (mode == 0 && this.isMainThread()) {
            this.flushBatch(reportKey);
        } else {
            this.flushTo(reportKey);
        }
    }

    public void flushBatch(String reportKey) {
        if (!this.records.isEmpty()) {
            // A fresh copy goes to enqueue because records is cleared on the next line; an empty
            // buffer enqueues nothing.
            ArrayList<JsonSink> batch = new ArrayList<>(this.records.size());
            batch.addAll(this.records);
            this.store.enqueue(reportKey, batch);
            this.records.clear();
        }
    }

    public final void flushTo(String checkTag){
        // Unlike flushBatch, this sends even when records is empty and passes the live list, which
        // is cleared once send returns.
        this.store.send(checkTag, this.records);
        this.records.clear();
    }

    public final void emit(String event, CheckStatus status, Long duration) {
        this.recorder.recordEntry(event, status, duration);
    }

    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
