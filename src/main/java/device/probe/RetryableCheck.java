/*
 * CryptoCheck that can also report whether another attempt is allowed.
 */
package device.probe;

public interface RetryableCheck extends CryptoCheck {
    boolean canRetry() throws SecurityCheckException;
}
