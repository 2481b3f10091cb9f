/*
 * Persists a key alias and a public key in a HashedStore under two decoded preference keys. The
 * key is saved as Base64 text of its encoded form, with no line wrapping. It is rebuilt by
 * decoding that text into an X.509 key spec and passing it to a KeyFactory.
 */
package device.probe;

import android.content.Context;
import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public class PublicKeyStore {
    private static final String KEY_ALIAS_PREFERENCES_KEY = XorHexDecoder.decodeString("EEF099E50BA5ED23487AA4FC4924FC94272D");
    private static final String PUBLIC_KEY_PREFERENCES_KEY = XorHexDecoder.decodeString("EEF099E50BA5ED235961A2E24F2EC7A02B30");

    public final HashedStore prefs;

    public PublicKeyStore(Context context) {
        this.prefs = new HashedStore(context);
    }

    public void setKeyAlias(String alias) {
        this.prefs.putValue(KEY_ALIAS_PREFERENCES_KEY, alias);
    }

    public void setPublicKey(PublicKey key) {
        String encodedKey = Base64.encodeToString(key.getEncoded(), Base64.NO_WRAP);
        this.prefs.putValue(PUBLIC_KEY_PREFERENCES_KEY, encodedKey);
    }

    public boolean hasKeyAlias() {
        return this.prefs.containsKey(KEY_ALIAS_PREFERENCES_KEY);
    }

    public String getKeyAlias() {
        if (!this.prefs.containsKey(KEY_ALIAS_PREFERENCES_KEY)) {
            return null;
        }

        return this.prefs.getStoredString(KEY_ALIAS_PREFERENCES_KEY);
    }

    public PublicKey getPublicKey() {
        // Returns null when no key is stored. A failure in the KeyFactory lookup or in key
        // generation also yields null instead of an exception.
        if (!this.prefs.containsKey(PUBLIC_KEY_PREFERENCES_KEY)) {
            return null;
        }

        String base64encodedKey = this.prefs.getStoredString(PUBLIC_KEY_PREFERENCES_KEY);
        byte[] decodeBytes = Base64.decode(base64encodedKey, Base64.NO_WRAP);

        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(decodeBytes);

        try {
            KeyFactory kf = KeyFactory.getInstance(XorHexDecoder.decodeString("DECAB6"));
            return kf.generatePublic(x509EncodedKeySpec);
        } catch (Exception e) {
            return null;
        }
    }
}
