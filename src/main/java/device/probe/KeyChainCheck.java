/*
 * Asks Android's KeyChain whether a decoded key algorithm is bound to the device.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.security.KeyChain;

public class KeyChainCheck {
    @SuppressLint("WrongConstant")
    public boolean isBound() {
        return KeyChain.isBoundKeyAlgorithm(XorHexDecoder.decodeString("DECAB6"));
    }
}
