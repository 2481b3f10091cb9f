/*
 * Turns an InfoProvider's answers into a small JSON object, asking the provider afresh each time
 * read is called.
 */
package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads an InfoProvider into JSON. A null device id leaves its key out.
 */
public final class SettingsReader {
    public final InfoProvider provider;

    public SettingsReader(InfoProvider provider) {
        this.provider = provider;
    }

    public JSONObject read() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("deviceId", this.provider.getDeviceId());
        // The two flags are primitive booleans, so these keys are always present.
        json.put("adbEnabled", this.provider.isAdbEnabled());
        json.put("devModeEnabled", this.provider.isDevModeEnabled());
        return json;
    }
}
