/*
 * Checks that NativeCrypto.encrypt gives plain AES-GCM output: the same inputs give the same
 * bytes, a standard javax.crypto cipher with the same key, IV and additional data decrypts it,
 * another key changes it, and a key of the wrong length is rejected.
 */
package device.probe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

public class NativeCryptoTest {
    /**
     * Sixteen ASCII characters make a 16-byte AES-128 key; the IV is 12 bytes, the usual GCM nonce
     * size.
     */
    static final String KEY = "0123456789abcdef";
    static final String IV = "twelve-bytes";

    @Test
    public void encryptsWithAesGcmSoThatTheSameKeyDecrypts() throws Exception {
        byte[] sealed = NativeCrypto.encrypt(KEY, IV, "aad", "secret");
        assertArrayEquals(sealed, NativeCrypto.encrypt(KEY, IV, "aad", "secret"));
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new GCMParameterSpec(128, IV.getBytes(StandardCharsets.UTF_8)));
        cipher.updateAAD("aad".getBytes(StandardCharsets.UTF_8));
        assertEquals("secret", new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));

        assertFalse(Arrays.equals(sealed, NativeCrypto.encrypt("fedcba9876543210", IV, "aad", "secret")));
        // "short" is a 5-byte key, which AES refuses, and the failure reaches the caller as
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> NativeCrypto.encrypt("short", IV, "aad", "secret"));
    }
}
