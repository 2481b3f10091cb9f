/*
 * Checked exception that carries an integer code beside the message, optionally with a cause;
 * callers branch on getCode.
 */
package device.probe;

public class ErrorCodeException extends Exception {
    public final int code;

    public ErrorCodeException(int code, String message) {
        super(message);

        this.code = code;
    }

    public ErrorCodeException(int code, String message, Throwable cause) {
        super(message, cause);

        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
