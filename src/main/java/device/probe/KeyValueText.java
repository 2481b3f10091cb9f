/*
 * Carries one text finding and adds it to a report object under its key; equality and the hash use
 * both key and value, and the value may be null.
 */
package device.probe;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A finding as text under its key. Findings under one key gather into an array.
 */
public final class KeyValueText implements JsonSink {
    public final String key;
    public final String value;

    public KeyValueText(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void write(JSONObject json) throws JSONException {
        // Writing values a and then b under one key leaves ["a","b"] there, not just b.
        json.accumulate(this.key, this.value);
    }

    @Override
    public boolean equals(Object other) {
        // key.equals throws on a null key, so a finding must always have a key; the value goes
        // through Objects.equals and may be null.
        return other instanceof KeyValueText && this.key.equals(((KeyValueText) other).key)
                && Objects.equals(this.value, ((KeyValueText) other).value);
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.key, this.value);
    }
}
