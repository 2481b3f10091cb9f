/*
 * The constructor forwards the event type, plus appInfo's package name, version name and device
 * state, to ReportHeader. toJson first takes the header object, then appends sections built by
 * AppInfoJson, DeviceReportJson and the StatsRecorder, followed by scalar fields. Nothing is
 * cached; each toJson call rebuilds every section from the current objects.
 */
package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event payload that adds app info, device report, stats and optional session data to the header
 * fields built by ReportHeader.
 */
public abstract class ReportPayload extends ReportHeader {
    private static final String EVENT_TYPE = XorHexDecoder.decodeString("BBB7C7AF52");

    private final static String APP_INFO_JSON_KEY = XorHexDecoder.decodeString("EDE987C80CADE5");
    private final static String DEVICE_REPORT_JSON_KEY = XorHexDecoder.decodeString("E8FC81E801AED9084860A5");
    private final static String STATS_JSON_KEY = XorHexDecoder.decodeString("EFF192E209B8");
    private final static String INSTALLER_NAME_JSON_KEY = XorHexDecoder.decodeString("FBF883E20AAEF831487DAC");
    private final static String BUILD_ID_JSON_KEY = XorHexDecoder.decodeString("FFFC84F20BA4E4354D");
    private final static String FIXED_VALUE_JSON_KEY = XorHexDecoder.decodeString("FFFD9CD10EAAFE1A4666AD");
    private final static String PACKAGE_NAME_JSON_KEY = XorHexDecoder.decodeString("FFFD9CC806AEE4084072A9EB54");
    private final static String PLACEHOLDER_JSON_KEY = XorHexDecoder.decodeString("EFF699E70BACDC195B67A9E148");
    private final static String SESSION_ID_JSON_KEY = XorHexDecoder.decodeString("E8E099E00FA2E93F467AA6E7411BFDB93D202A3B");

    public final AppInfo appInfo;
    public final ContextBinder deviceReport;
    public final StatsRecorder statsRecorder;
    public final String sessionId;

    public ReportPayload(AppInfo appInfo, ContextBinder deviceReport, StatsRecorder statsRecorder, String sessionId) {
        // The header's package name, version name and device state all come from appInfo,
        // which must therefore be non-null.
        super(
                EVENT_TYPE,
                appInfo.getPackageName(),
                appInfo.getVersionName(),
                appInfo.getDeviceState()
        );

        this.appInfo = appInfo;
        this.deviceReport = deviceReport;
        this.statsRecorder = statsRecorder;
        this.sessionId = sessionId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();

        // New serializer instances are created on each call; they hold only static keys and no
        // instance state.
        json.put(APP_INFO_JSON_KEY, new AppInfoJson().toJson(this.appInfo));
        json.put(DEVICE_REPORT_JSON_KEY, new DeviceReportJson().toJson(this.deviceReport));
        json.put(STATS_JSON_KEY, this.statsRecorder.toJson());
        // This is appInfo's own build ID, which for ProtectionContext is the instance ID, not the
        // build identifier written inside the app-info section.
        json.put(BUILD_ID_JSON_KEY, this.appInfo.getBuildId());
        // The second decoded string is used only when the first one decodes to null.
        json.put(FIXED_VALUE_JSON_KEY, XorHexDecoder.decodeString("CAF582F516AEF8") != null ? XorHexDecoder.decodeString("CAF582F516AEF8") : XorHexDecoder.decodeString("C2F883E814AE"));
        // Writes the primary package, the first identifier name, rather than the package name
        // already placed in the header.
        json.put(PACKAGE_NAME_JSON_KEY, this.appInfo.getAppData().getPrimaryPackage());
        if (this.appInfo.getInstallerName() != null){
            json.put(INSTALLER_NAME_JSON_KEY, this.appInfo.getInstallerName());
        }
        // The placeholder and session ID are written only when two decoded constants compare
        // equal, and then only if each value is non-null.
        if (XorHexDecoder.decodeString("EEF884E801").equals(XorHexDecoder.decodeString("EAEC9BED"))) {
            String placeholder = EmptyConstants.placeholder;
            if (placeholder != null) {
                json.put(PLACEHOLDER_JSON_KEY, placeholder);
            }
        }
        if (XorHexDecoder.decodeString("EEF884E801").equals(XorHexDecoder.decodeString("EAEC9BED"))) {
            if (this.sessionId != null) {
                json.put(SESSION_ID_JSON_KEY, this.sessionId);
            }
        }

        return json;
    }
}
