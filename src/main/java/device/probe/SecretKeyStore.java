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
import java.security.spec.KeySpec;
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
        return KeyStore.SecretKeyEntry.class;
    }

    @Override
    public KeyStore.Entry generateEntry(Date now) {
        // The key length is config.getLimit() bytes. checkKeyInfo later requires getKeySize() / 8
        // to equal it; a limit of 32 gives a 256-bit key.
        byte[] ikm = new byte[this.config.getLimit()];
        SecretKeySpec spec = new SecretKeySpec(ikm, this.config.getAlgorithm());
        return new KeyStore.SecretKeyEntry(spec);
    }

    @Override
    @SuppressLint("WrongConstant")
    public KeyStore.ProtectionParameter buildProtection(Date now) {
        // getLevel serves as the purposes value. checkKeyInfo compares getPurposes against it, so
        // the two must stay in step.
        KeyProtection.Builder builder = new KeyProtection.Builder(this.config.getLevel());
        builder.setBlockModes(this.config.getAlias());
        builder.setEncryptionPaddings(this.config.getSuffix());
        // The key can be used without the user authenticating.
        builder.setUserAuthenticationRequired(false);
        builder.setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE);
        return builder.build();
    }

    @Override
    public Key toKey(KeyStore.Entry entry) {
        KeyStore.SecretKeyEntry secretEntry = (KeyStore.SecretKeyEntry) entry;
        SecretKey key = secretEntry.getSecretKey();
        return key;
    }

    @Override
    public void validateKey(Key key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        String transform = XorStringDecoder.xorStringDecryptHex("CDDCA4AE2189C953677B90EF4229F1A529");
        Cipher cipher = Cipher.getInstance(transform);
        // Mode 1 is Cipher.ENCRYPT_MODE. Only init runs: it throws if the key doesn't fit this
        // transformation, and no data is processed.
        cipher.init(1, key);
    }

    public final KeyInfo readKeyInfo(SecretKey key) throws SecurityCheckException {
        KeyInfo keyInfo;
        try {
            KeyInfo keySpec;
            // KeyInfo is read through a factory from the provider named here. A missing algorithm
            // or provider becomes providerFailure.
            SecretKeyFactory keyFactory = SecretKeyFactory.
                    getInstance(key.getAlgorithm(),
                            XorStringDecoder.xorStringDecryptHex("CDF793F30DA2EE374C6D93FA493FFD"));
            KeySpec spec = keyFactory.getKeySpec(key, KeyInfo.class);
            keySpec = (KeyInfo)spec;

            keyInfo = keySpec;
        } catch (InvalidKeySpecException e) {
            throw super.keySpecFailure(e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            throw super.providerFailure(e);
        }
        return keyInfo;
    }

    public final KeyInfo loadKeyInfo() throws SecurityCheckException {
        Key key = this.loadKey();
        KeyInfo keyInfo = this.readKeyInfo((SecretKey) key);
        this.checkKeyInfo(key, keyInfo);
        return keyInfo;
    }

    public final void checkKeyInfo(Key key, final KeyInfo keyInfo) throws SecurityCheckException {
        boolean sameConfigLength = keyInfo.getPurposes() == this.config.getLevel();
        int i = keyInfo.getKeySize();
        // Key size is in bits and the limit is in bytes: 256 / 8 = 32.
        boolean sameLimit = i / 8 == this.config.getLimit();
        String algorithm =  key.getAlgorithm();
        boolean sameAlgorithm = this.config.getAlgorithm().equals(algorithm);
        // Purposes, size and algorithm must all match; otherwise this throws code -7779.
        if (!(sameConfigLength && sameLimit && sameAlgorithm)) {
            throw new SecurityCheckException(-7779, null);
        }
    }

    /**
     * Returns whether the stored key is inside secure hardware. A failed load or a mismatch throws
     * instead of returning false.
     */
    @Override
    public boolean canRetry() throws SecurityCheckException {
        KeyInfo keyInfo = this.loadKeyInfo();
        boolean retry = keyInfo.isInsideSecureHardware();
        return retry;
    }
}
