package device.probe;

import android.content.Context;

/**
 * Check whose state follows the keystore support reported by its SecurityCheck.
 */
public class SettingsCheck extends CheckBase {
    public final SecurityCheck bootStore;

    public SettingsCheck(Context context, BitMask disabledChecks, Writer reporterService) {
        super(disabledChecks, reporterService);

        this.bootStore = new SecurityCheck(context);
    }

    @Override
    public void initialize(Context context) {
        refreshBootState();
    }

    /**
     * A null answer counts as no decision, so the current state is kept and update is not called.
     */
    public void refreshBootState() {
        Boolean hasToUpdate = this.bootStore.checkKeyStoreSupport();

        if (hasToUpdate != null) {
            super.update(hasToUpdate);
        }
    }
}
