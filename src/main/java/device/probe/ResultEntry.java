/*
 * Mutable status-and-time record that StatsRecorder keeps for each key and serializes as a small
 * JSON object.
 */
package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultEntry {
    private static final String RESULT_JSON_KEY = XorHexDecoder.decodeString("FFED96F517B8");
    private static final String TIMESTAMP_JSON_KEY = XorHexDecoder.decodeString("F8F09AE42FB8");

    public CheckStatus result;
    public Long timestamp;

    public ResultEntry(CheckStatus result, Long timestamp) {
        this.result = result;
        this.timestamp = timestamp;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // result must be non-null because its toString supplies the written value; the timestamp
        // key is left out when timestamp is null.
        json.put(RESULT_JSON_KEY, this.result.toString());
        if (this.timestamp != null) {
            json.put(TIMESTAMP_JSON_KEY, this.timestamp);
        }
        return json;
    }

    /**
     * Changes only the status; any timestamp recorded earlier stays in place.
     */
    public void setResult(CheckStatus result) {
        this.result = result;
    }

    public void setResultWithTime(CheckStatus result, long timestamp) {
        this.result = result;
        this.timestamp = timestamp;
    }
}
