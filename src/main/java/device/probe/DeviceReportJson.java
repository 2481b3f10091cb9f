/*
 * Flattens a ContextBinder device report into one JSON object. It writes six top-level state
 * values, a nested object of six detailed threat states, and an optional memory-dump status. Each
 * value comes from one ContextBinder getter and is written under a key decoded once at class load.
 * The nested object is filled completely before it is attached to the outer object.
 */
package device.probe;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceReportJson {
    private final static String IS_RUNNING_HOOKING_FRAMEWORK_JSON_KEY = XorHexDecoder.decodeString("FFFC94F410A2FE05");
    private final static String IS_DEBUGGABLE_JSON_KEY = XorHexDecoder.decodeString("EEF098EC07BFF8154A67");
    private final static String PRIVILEGED_ACCESS_JSON_KEY = XorHexDecoder.decodeString("E4EEB5E001A0EF186271B9ED4E2CF1A5");
    private final static String MALWARE_JSON_KEY = XorHexDecoder.decodeString("E5EAB6E5008EE41D4B78A5EA");
    private final static String EMULATOR_JSON_KEY = XorHexDecoder.decodeString("E4F884C60DA4ED104C59AFEC4F21FD982B3B333CDCD80C");
    private final static String SIMULATOR_JSON_KEY = XorHexDecoder.decodeString("E4F884C917AAFD194059AFEC4F21FD982B3B333CDCD80C");
    private final static String MEMORY_DUMP_JSON_KEY = XorHexDecoder.decodeString("FFFC94F410A2FE057975B4ED4E");
    private final static String ADB_OR_DEV_MODE_JSON_KEY = XorHexDecoder.decodeString("EEEC9EED0698EF10407AB5F6763FF7BB2B3B312C");
    private final static String JAILBROKEN_JSON_KEY = XorHexDecoder.decodeString("EEF698F531AEE6154761B8DE5422E8AE3C3D3C");
    private final static String DEBUGGER_JSON_KEY = XorHexDecoder.decodeString("FFFC9BE80CBEF2314670A5");
    private final static String TAMPERED_FILES_JSON_KEY = XorHexDecoder.decodeString("FFFC9BE80CBEF2394772AFFC4528F5AE203D033CD3D83CEA7289FFEB73");
    private final static String MALICIOUS_JSON_KEY = XorHexDecoder.decodeString("FFFC9BE80CBEF2394775A2E24329CAAE28252036CB");
    private final static String TAMPERED_PACKAGES_JSON_KEY = XorHexDecoder.decodeString("FFFC9BE80CBEF2394772AFFC4528FC992B2F2930DCC9");
    private final static String THREAT_DETAILS_JSON_KEY = XorHexDecoder.decodeString("FFFC9BE80CBEF22C5B7BB0EB5439F1AE3D");

    /**
     * Builds a new object on every call and caches nothing, so repeated calls reflect whatever the
     * report's getters return at that moment.
     */
    public JSONObject toJson(final ContextBinder deviceReport) throws JSONException {
        JSONObject json = new JSONObject();
        json.put(IS_RUNNING_HOOKING_FRAMEWORK_JSON_KEY, deviceReport.getHookingFrameworkState());
        json.put(IS_DEBUGGABLE_JSON_KEY, deviceReport.getDebuggableState());
        json.put(PRIVILEGED_ACCESS_JSON_KEY, deviceReport.getPrivilegedAccessState());
        json.put(MALWARE_JSON_KEY, deviceReport.getMalwareState());
        json.put(EMULATOR_JSON_KEY, deviceReport.getEmulatorState());
        json.put(SIMULATOR_JSON_KEY, deviceReport.getSimulatorState());

        // The detail states go into this separate object, under their own key set, rather than
        // into the top level.
        JSONObject threatDetailsJson = new JSONObject();
        threatDetailsJson.put(ADB_OR_DEV_MODE_JSON_KEY, deviceReport.getAdbOrDevModeState());
        threatDetailsJson.put(DEBUGGER_JSON_KEY, deviceReport.getDebuggerState());
        threatDetailsJson.put(JAILBROKEN_JSON_KEY, deviceReport.getJailbrokenState());
        threatDetailsJson.put(TAMPERED_FILES_JSON_KEY, deviceReport.getTamperedFilesState());
        threatDetailsJson.put(MALICIOUS_JSON_KEY, deviceReport.getMaliciousState());
        threatDetailsJson.put(TAMPERED_PACKAGES_JSON_KEY, deviceReport.getTamperedPackagesState());

        json.put(THREAT_DETAILS_JSON_KEY, threatDetailsJson);

        // Unlike the values above, this status is checked for null, and its key is left out
        // entirely when the status is missing.
        final String memoryDumpStatus = deviceReport.getMemoryDumpStatus();
        if (memoryDumpStatus != null) {
            json.put(MEMORY_DUMP_JSON_KEY, memoryDumpStatus);
        }
        return json;
    }
}
