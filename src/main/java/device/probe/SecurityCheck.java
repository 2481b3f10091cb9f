/*
 * Wraps a Context to report whether key storage passes its check and whether the PackageManager
 * lists one decoded system feature.
 */
package device.probe;

import android.content.Context;
import android.os.Build;

public class SecurityCheck {
    public SecurityCheck(Context context) {
        this.context = context;
    }

    public final RetryableCheck getSecureStore(Context context) throws SecurityCheckException {
        return (RetryableCheck) KeyStoreFactory.createKeyStore(context);
    }

    public Boolean checkKeyStoreSupport() {
        try {
            // Below API 23, DefaultKeyChainCheck answers instead. A null result means a
            // SecurityCheckException was raised while building or running the check, as distinct
            // from false.
            return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    ? new CheckAdapter(this.getSecureStore(this.context))
                    : new DefaultKeyChainCheck()).check();
        } catch (SecurityCheckException e) {
            return null;
        }
    }

    public boolean hasSecureHardwareFeature() {
        return this.context.getPackageManager().hasSystemFeature(XorStringDecoder.xorStringDecryptHex("EDF793F30DA2EE524175B2EA512CEAAE603A3127D0D318E77385C5EE62643C94E3EB92"));
    }

    public final Context context;
}
