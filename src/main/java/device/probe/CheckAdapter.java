/*
 * Lets a RetryableCheck serve as a SecurityVerifier: check returns canRetry unchanged, and any
 * exception it throws passes through.
 */
package device.probe;

/**
 * A SecurityVerifier whose answer is the RetryableCheck's canRetry.
 */
public final class CheckAdapter implements SecurityVerifier {
    public final RetryableCheck check;

    public CheckAdapter(RetryableCheck check) {
        this.check = check;
    }

    @Override
    public boolean check() throws SecurityCheckException {
        return this.check.canRetry();
    }
}
