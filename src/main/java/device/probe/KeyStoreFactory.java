/*
 * Sets up an AES configuration for encryption and decryption in GCM mode without padding, opens
 * the platform key store and wraps both in a SecretKeyStore.
 */
package device.probe;

import android.content.Context;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;

/**
 * Makes the SecretKeyStore on the platform key store.
 */
public final class KeyStoreFactory {
    private KeyStoreFactory() {
    }

    /**
     * Throws SecurityCheckException (providerFailure) where the platform key store can't be had.
     */
    public static BaseKeyStore createKeyStore(Context context) throws SecurityCheckException {
        ProviderConfig config = new ProviderConfig(KeyProperties.KEY_ALGORITHM_AES, 32,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT,
                KeyProperties.BLOCK_MODE_GCM, KeyProperties.ENCRYPTION_PADDING_NONE);
        try {
            KeyStore store = KeyStore.getInstance(XorStringDecoder.xorStringDecryptHex("CDF793F30DA2EE374C6D93FA493FFD"));
            // A KeyStore must be loaded before use; its other methods throw KeyStoreException
            // until then.
            store.load(null);
            return new SecretKeyStore(config, store);
        } catch (Exception e) {
            throw BaseKeyStore.providerFailure(e);
        }
    }
}
