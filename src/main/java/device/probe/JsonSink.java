/*
 * Receives a finished JSON object; writing may throw JSONException.
 */
package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSink {
    void write(JSONObject json) throws JSONException;
}
