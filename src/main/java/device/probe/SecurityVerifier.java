/*
 * A false answer is a normal result; a failure to reach any answer is thrown instead, with a code.
 */
package device.probe;

/**
 * Answers whether the key store holds up.
 */
public interface SecurityVerifier {
    boolean check() throws SecurityCheckException;
}
