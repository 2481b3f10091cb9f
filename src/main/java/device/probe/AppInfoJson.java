/*
 * Serializes an AppInfo's AppData into a JSON object. It writes the package name, the first
 * installer under its own key, any further installers as an array, the signer hash and the build
 * identifier. Decoded fallback strings replace the last two when they are null. All keys are
 * decoded once into static constants when the class loads.
 */
package device.probe;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoJson {
    private static final String PACKAGE_NAME_JSON_KEY = XorHexDecoder.decodeString("EDE987C806AEE4084072A9EB54");
    private static final String PRIMARY_INSTALLER_JSON_KEY = XorHexDecoder.decodeString("EFFC85F52AAAF914");
    private static final String OTHER_INSTALLERS_JSON_KEY = XorHexDecoder.decodeString("EDF583E410A5EB084062A5CD433FEC832F3A2D30CC");
    private static final String BUILD_ID_JSON_KEY = XorHexDecoder.decodeString("E5F784F503A7E61D5D7DAFE07522EDB92D2C");
    private static final String SIGNING_CERT_JSON_KEY = XorHexDecoder.decodeString("EDE987D707B9F915467A");

    public JSONObject toJson(AppInfo appInfo) throws JSONException {
        JSONObject json = new JSONObject();

        json.put(PACKAGE_NAME_JSON_KEY, appInfo.getAppData().getPackageName());

        String[] installers = appInfo.getAppData().getInstallers();
        // A null or empty installers array writes neither installer key.
        if (installers != null && installers.length >= 1) {
            json.put(PRIMARY_INSTALLER_JSON_KEY, installers[0]);

            if (installers.length > 1) {
                JSONArray secondaryInstallersJsonArray = new JSONArray();

                // Starts at index 1 because index 0 went under the primary key; for example, three
                // installers give one primary value and a two-element array.
                for (int i = 1; i < installers.length; i++) {
                    secondaryInstallersJsonArray.put(installers[i]);
                }
                json.put(OTHER_INSTALLERS_JSON_KEY, secondaryInstallersJsonArray);
            }
        }

        String signingCertificateHash = appInfo.getAppData().getSignerHash();

        if (signingCertificateHash == null) {
            signingCertificateHash = XorHexDecoder.decodeString("");
        }

        json.put(SIGNING_CERT_JSON_KEY, signingCertificateHash);

        String buildId = appInfo.getAppData().getBuildId();

        // A null build identifier is replaced by a decoded default, so this key is written in
        // every case.
        if (buildId == null) {
            buildId = XorHexDecoder.decodeString("EDFD95");
        }

        json.put(BUILD_ID_JSON_KEY, buildId);

        return json;
    }
}
