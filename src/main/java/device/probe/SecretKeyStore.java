/*
 * Supplies the secret-key hooks for BaseKeyStore: the entry type, how a new entry and its
 * protection are built, how a Key is taken from an entry, and a Cipher init that tests the key.
 * loadKeyInfo loads the stored key, reads its KeyInfo from the provider named in readKeyInfo, and
 * checks purposes, size and algorithm against the config. canRetry reports whether that checked
 * key sits inside secure hardware.
 */
package device.probe;

import android.annotation.SuppressLint;
import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProtection;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.SecretKeySpec;

public class SecretKeyStore extends BaseKeyStore implements RetryableCheck {
    public final ProviderConfig config;

    public SecretKeyStore(ProviderConfig config, KeyStore store) {
        super(config, store);
        this.config = config;
    }

    @Override
    public Class<? extends KeyStore.Entry> entryClass() {
        // The secret-key entry type, matching what generateEntry builds and what toKey casts to.
        return KeyStore.SecretKeyEntry.class;
    }

    @Override
    public KeyStore.Entry generateEntry(Date now) {
        // The key length is config.getKeySize() bytes. checkKeyInfo later requires KeyInfo's
        // getKeySize() / 8 to equal it; a size of 32 gives a 256-bit key.
        byte[] keyBytes = new byte[this.config.getKeySize()];
        SecretKeySpec spec = new SecretKeySpec(keyBytes, this.config.getAlgorithm());
        return new KeyStore.SecretKeyEntry(spec);
    }

    @Override
    @SuppressLint("WrongConstant")
    public KeyStore.ProtectionParameter buildProtection(Date now) {
        // checkKeyInfo compares KeyInfo's getPurposes against the config's purposes, so the two
        // must stay in step.
        KeyProtection.Builder builder = new KeyProtection.Builder(this.config.getPurposes());
        builder.setBlockModes(this.config.getAlias());
        builder.setEncryptionPaddings(this.config.getPadding());
        builder.setUserAuthenticationRequired(false);
        builder.setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE);
        return builder.build();
    }

    @Override
    public Key toKey(KeyStore.Entry entry) {
        // Throws ClassCastException for any entry that isn't a SecretKeyEntry.
        return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
    }

    @Override
    public void validateKey(Key key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(XorStringDecoder.xorStringDecryptHex("CDDCA4AE2189C953677B90EF4229F1A529"));
        // Only init runs: it throws if the key doesn't fit this transformation, and no data is
        // processed.
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    public final KeyInfo readKeyInfo(SecretKey key) throws SecurityCheckException {
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.
                    getInstance(key.getAlgorithm(),
                            XorStringDecoder.xorStringDecryptHex("CDF793F30DA2EE374C6D93FA493FFD"));
            // A key spec failure, and a missing algorithm or provider, are turned into the
            // parent's two failure types.
            return (KeyInfo) keyFactory.getKeySpec(key, KeyInfo.class);
        } catch (InvalidKeySpecException e) {
            throw super.keySpecFailure(e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw super.providerFailure(e);
        }
    }

    public final KeyInfo loadKeyInfo() throws SecurityCheckException {
        Key key = this.loadKey();
        // The SecretKey cast matches the output of toKey. checkKeyInfo runs before the KeyInfo is
        // returned, so callers only get info that passed.
        KeyInfo keyInfo = this.readKeyInfo((SecretKey) key);
        this.checkKeyInfo(key, keyInfo);
        return keyInfo;
    }

    public final void checkKeyInfo(Key key, final KeyInfo keyInfo) throws SecurityCheckException {
        boolean samePurposes = keyInfo.getPurposes() == this.config.getPurposes();
        // KeyInfo's key size is in bits and the config's in bytes: 256 / 8 = 32.
        boolean sameKeySize = keyInfo.getKeySize() / 8 == this.config.getKeySize();
        // Compares the algorithm named in the config, the same name generateEntry used, with the
        // one the stored key reports.
        boolean sameAlgorithm = this.config.getAlgorithm().equals(key.getAlgorithm());
        if (!(samePurposes && sameKeySize && sameAlgorithm)) {
            // A mismatch in any one of the three checks fails them all with KEY_INVALID and no
            // cause.
            throw new SecurityCheckException(KEY_INVALID, null);
        }
    }

    @Override
    public boolean canRetry() throws SecurityCheckException {
        // A failed load or check propagates as SecurityCheckException rather than returning false.
        // True needs a key that passed checkKeyInfo and is reported as inside secure hardware.
        return this.loadKeyInfo().isInsideSecureHardware();
    }
}
