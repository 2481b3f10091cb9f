/*
 * On initialize, asks SecurityCheck whether key store support is available and passes the answer
 * to CheckBase.update.
 */
package device.probe;

import android.content.Context;

public class SettingsCheck extends CheckBase {
    public final SecurityCheck securityCheck;

    public SettingsCheck(Context context, BitMask disabledChecks, Writer reporterService) {
        super(disabledChecks, reporterService);

        this.securityCheck = new SecurityCheck(context);
    }

    @Override
    public void initialize(Context context) {
        refreshKeyStoreSupport();
    }

    public void refreshKeyStoreSupport() {
        Boolean keyStoreSupported = this.securityCheck.checkKeyStoreSupport();

        // A null answer skips update, so the state from earlier runs is kept.
        if (keyStoreSupported != null) {
            super.update(keyStoreSupported);
        }
    }
}
