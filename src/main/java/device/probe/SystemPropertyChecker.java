/*
 * Reads the Android release version straight from the system property store each time it is asked.
 */
package device.probe;

import android.content.Context;
import android.os.SystemProperties;

/**
 * Reads the device's release version from its system property.
 */
public final class SystemPropertyChecker {
    public static final String RELEASE_PROPERTY = "ro.build.version.release";

    /**
     * The Context is accepted but not kept.
     */
    public SystemPropertyChecker(Context context) {
    }

    public String readSystemProperty() {
        return SystemProperties.get(RELEASE_PROPERTY);
    }
}
