/*
 * Keeps one ResultEntry per string key, updating the entry in place when a key repeats, and
 * serializes all entries as a JSON object with the same keys.
 */
package device.probe;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsRecorder {
    public final Map<String, ResultEntry> entries;

    public StatsRecorder() {
        this.entries = new HashMap<>(10);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // HashMap iteration order is unspecified, so key order in the output can vary.
        for (Map.Entry<String, ResultEntry> entry : this.entries.entrySet()) {
            json.put(entry.getKey(), entry.getValue().toJson());
        }

        return json;
    }

    public final void applyUpdate(ResultEntry prevEntry, CheckStatus result, Long timestamp) {
        // A null timestamp updates only the status and keeps any earlier time; for example,
        // recording (k, A, 5) and then (k, B, null) leaves status B with timestamp 5.
        if (timestamp != null) {
            prevEntry.setResultWithTime(result, timestamp);
        } else {
            prevEntry.setResult(result);
        }
    }

    public void recordEntry(String key, CheckStatus result, Long timestamp) {
        ResultEntry prevEntry = this.entries.get(key);
        if (prevEntry != null) {
            this.applyUpdate(prevEntry, result, timestamp);
        } else {
            ResultEntry nextEntry = new ResultEntry(result, timestamp);
            this.entries.put(key, nextEntry);
        }
    }
}
