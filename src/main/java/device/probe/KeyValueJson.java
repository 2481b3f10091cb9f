/*
 * Carries one finding whose value is a JSON object and adds it to a report object under its key;
 * equals and hashCode both use the object's printed text, so the two agree and equal findings land
 * in one hash bucket.
 */
package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finding as a JSON object under its key. Two are equal when their objects print the same.
 */
public final class KeyValueJson implements JsonSink {
    public final String key;
    public final JSONObject value;

    public KeyValueJson(String key, JSONObject value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void write(JSONObject json) throws JSONException {
        // accumulate stores the object plainly the first time a key is seen and turns the entry
        // into an array once a second value arrives under that key.
        json.accumulate(this.key, this.value);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyValueJson && this.key.equals(((KeyValueJson) other).key)
                && this.value.toString().equals(((KeyValueJson) other).value.toString());
    }

    @Override
    public int hashCode() {
        return this.key.hashCode() * 31 + this.value.toString().hashCode();
    }
}
