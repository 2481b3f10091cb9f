/*
 * Forwards a key, IV, additional data and password to Natives.instance and returns its byte array.
 */
package device.probe;

public abstract class NativeCrypto {
    public static final byte[] encrypt(String encryptionKey, String encryptionIv, String aad, String password) {
        return Natives.instance.c(encryptionKey, encryptionIv, aad, password);
    }
}
