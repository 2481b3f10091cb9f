/*
 * Builds a new JSONObject from android.os.Build on each call, with the SDK level as a number and
 * the other fields as strings; JSONObject.put leaves out a key whose Build value is null.
 */
package device.probe;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device's build fields as JSON.
 */
public final class BuildInfo {
    public JSONObject buildInfo() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("manufacturer", Build.MANUFACTURER);
        json.put("brand", Build.BRAND);
        json.put("model", Build.MODEL);
        json.put("device", Build.DEVICE);
        json.put("product", Build.PRODUCT);
        json.put("release", Build.VERSION.RELEASE);
        json.put("sdk", Build.VERSION.SDK_INT);
        return json;
    }
}
