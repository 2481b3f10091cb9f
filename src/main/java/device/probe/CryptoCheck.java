/*
 * Key-backed check with an activate and deactivate lifecycle; each operation may fail with
 * SecurityCheckException.
 */
package device.probe;

import java.security.Key;

public interface CryptoCheck {
    Key getKey() throws SecurityCheckException;

    void activate() throws SecurityCheckException;

    void deactivate() throws SecurityCheckException;

    boolean isActive() throws SecurityCheckException;
}
