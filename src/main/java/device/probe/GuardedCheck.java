/*
 * Keyguard-dependent toggle module. initialize reports, through applyNegative, whether the device
 * keyguard is secure. performCheck probes a CryptoCheck's key; a key failure with code KEY_INVALID
 * counts as a positive result and starts activation handling. Any other failure leaves the result
 * false.
 */
package device.probe;

import android.content.Context;

public final class GuardedCheck extends ToggleBase {
    public final KeyguardChecker guard;

    public GuardedCheck(KeyguardChecker guard, BitMask disabledChecks, Writer reporterService) {
        super(disabledChecks, reporterService);

        this.guard = guard;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void initialize(Context context) {
        runWithSettings();
    }

    public void performCheck(CryptoCheck check) {
        // With no secure keyguard, the key is never probed and a negative result is applied at
        // once.
        if (!this.guard.isSecure()) {
            applyPositive(false);
            return;
        }

        boolean result = false;
        try {
            result = tryCheck(check);

            if (result) {
                handleCheck(check);
            }
        } catch (SecurityCheckException ignored) {
        }

        applyPositive(result);
    }

    public void runWithSettings() {
        applyNegative(this.guard.isSecure());
    }

    /**
     * Returns true only when getKey throws with KEY_INVALID. A successful getKey gives false, and
     * any other code is rethrown to performCheck, which ignores it and applies false.
     */
    public final boolean tryCheck(CryptoCheck check) throws SecurityCheckException {
        try {
            check.getKey();
            return false;
        } catch (SecurityCheckException e) {
            if (e.getCode() != BaseKeyStore.KEY_INVALID) {
                throw e;
            }
            return true;
        }
    }

    /**
     * activate runs only while isActive is false. finishCheck then deactivates only when inactive
     * and swallows its own exceptions.
     */
    public final void handleCheck(CryptoCheck check) throws SecurityCheckException {
        if (!check.isActive()) {
            check.activate();
        }
        finishCheck(check);
    }

    public void finishCheck(CryptoCheck check) {
        try {
            if (!check.isActive()) {
                check.deactivate();
            }
        } catch (SecurityCheckException ignored) {
        }
    }
}
