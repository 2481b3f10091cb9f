/*
 * Builds the header object every report starts from: app key, device id, a fixed value, build
 * info, settings, an optional channel and the current time. toJson reads BuildInfo, SettingsReader
 * and the clock on each call, and it picks the java.time formatter or the legacy formatter by SDK
 * level. Every key text comes from XorStringDecoder at call time.
 */
package device.probe;

import android.os.Build;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fields every report carries. Each toJson call builds a fresh object, with new
 * BuildInfo and SettingsReader reads.
 */
public abstract class ReportHeader {
    public final InfoProvider settings;
    public final String appKey;
    public final String deviceId;
    public final String channel;

    /**
     * The arguments come in a different order than the fields; deviceId and appKey are both
     * Strings, so a swapped call still compiles.
     */
    public ReportHeader(String deviceId, String appKey, String channel, InfoProvider settings) {
        this.appKey = appKey;
        this.channel = channel;
        this.deviceId = deviceId;
        this.settings = settings;
    }

    /**
     * This is the pre-API-26 path. A new SimpleDateFormat per call avoids sharing an instance of a
     * class that isn't thread-safe. It formats in the default time zone, as formatTimestamp does.
     */
    public final String formatDate() {
        // Calendar.getInstance takes the current moment, and getTime hands it to the formatter as
        // a Date.
        var calendar = Calendar.getInstance();
        var pattern = XorStringDecoder.xorStringDecryptHex("F5E08EF84F86C7514D70E7DA0105D0F123247F26CC932CD64FAEC9D65D");
        // Without a locale argument SimpleDateFormat uses the default locale, matching ofPattern
        // in formatTimestamp.
        var sdf = new SimpleDateFormat(pattern);
        return sdf.format(calendar.getTime());
    }

    public final String formatTimestamp() {
        // java.time needs API 26, which is why toJson uses this method only when SDK_INT >= 26.
        // Both methods share one pattern, so the field's format doesn't depend on the device
        // version.
        var pattern = XorStringDecoder.xorStringDecryptHex("F5E08EF84F86C7514D70E7DA0105D0F123247F26CC932CD64FAEC9D65D");
        var formatter = DateTimeFormatter.ofPattern(pattern);
        // An Instant has no calendar fields. Without withZone, a pattern with date or time fields
        // throws UnsupportedTemporalTypeException.
        return formatter.withZone(ZoneId.systemDefault()).format(Instant.now());
    }

    public JSONObject toJson() throws JSONException {
        // A new object on each call, so one report's header can be changed without affecting
        // another's.
        JSONObject json = new JSONObject();
        // org.json's put removes the key when the value is null. A null appKey or deviceId is
        // therefore left out instead of being written as null.
        json.put(XorStringDecoder.xorStringDecryptHex("E59682D8D2F6EEC35F40"), this.appKey);
        json.put(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FFFD9CD707B9F915467A")), this.deviceId);
        // Both the key and the value of this field come from fixed encoded text, so the field is
        // identical in every report.
        json.put(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("FCF596F504A4F811")), XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("CDF793F30DA2EE")));
        json.put(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E8FC81E801AEC3124F7B")), (new BuildInfo()).buildInfo());
        // SettingsReader queries the InfoProvider now; a null device id there drops only the inner
        // key, while this field stays.
        json.put(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E8FC81E801AEC318")), (new SettingsReader(this.settings)).read());
        // The channel field is written only when a channel was given.
        if (this.channel != null) {
            json.put(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E9E183E410A5EB106070")), this.channel);
        }

        // The clock API depends on the device version; the key doesn't.
        json.put(XorStringDecoder.xorStringDecrypt(XorStringDecoder.parseHex("E3FA94F410AEE41F4C")),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? this.formatTimestamp() : this.formatDate());
        return json;
    }

}
