/*
 * An exception carrying an integer code with its message; both constructors pass everything to
 * ErrorCodeException, and the second also keeps the cause.
 */
package device.probe;

/**
 * The checked exception of the key-store checks, with its code.
 */
public class SecurityCheckException extends ErrorCodeException {
    public SecurityCheckException(int code, String message) {
        super(code, message);
    }

    public SecurityCheckException(int code, String message, Throwable cause) {
        super(code, message, cause);
    }
}
