/*
 * Wraps one alias of a java.security.KeyStore for the crypto checks: subclasses say which entry
 * type is expected, how to build an entry and its protection, how to pull a Key from an entry and
 * how to test it, while this class makes the store calls and turns each failure into a coded
 * SecurityCheckException. activate writes a fresh entry under the alias, isActive asks whether the
 * alias exists, getKey loads and validates it, and deactivate deletes it. getKey before activate
 * finds no entry and fails as KEY_INVALID.
 */
package device.probe;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;

/**
 * Keeps one entry of a key store under the config's alias. A missing or unusable key is code
 * KEY_INVALID; the other failures carry their own codes.
 */
public abstract class BaseKeyStore implements CryptoCheck {
    public static final int KEY_INVALID = -7779;
    public static final int KEY_SPEC_FAILURE = -7777;
    public static final int PROVIDER_FAILURE = -7776;
    public static final int STORE_FAILURE = -7775;

    public final ProviderConfig providerConfig;
    public final KeyStore store;

    public BaseKeyStore(ProviderConfig providerConfig, KeyStore store) {
        this.providerConfig = providerConfig;
        this.store = store;
    }

    public abstract Class<? extends KeyStore.Entry> entryClass();

    public abstract KeyStore.Entry generateEntry(Date now);

    public abstract KeyStore.ProtectionParameter buildProtection(Date now);

    public abstract Key toKey(KeyStore.Entry entry);

    public abstract void validateKey(Key key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    public static SecurityCheckException keySpecFailure(Exception e) {
        return new SecurityCheckException(KEY_SPEC_FAILURE, "key spec", e);
    }

    public static SecurityCheckException providerFailure(Exception e) {
        return new SecurityCheckException(PROVIDER_FAILURE, "provider", e);
    }

    /**
     * Loads the entry and validates its key.
     */
    public Key loadKey() throws SecurityCheckException {
        KeyStore.Entry entry;
        try {
            // The read passes no protection parameter; an alias that isn't there yields null
            // rather than an exception.
            entry = this.store.getEntry(this.providerConfig.getAlias(), null);
        } catch (GeneralSecurityException e) {
            throw new SecurityCheckException(STORE_FAILURE, "load", e);
        }
        // Catches both a null entry and an entry of the wrong kind, such as a private-key entry
        // where entryClass asks for a secret-key entry.
        if (!entryClass().isInstance(entry)) {
            throw new SecurityCheckException(KEY_INVALID, "no key");
        }
        Key key = toKey(entry);
        try {
            // A key that validateKey rejects counts as KEY_INVALID, while a missing algorithm or
            // padding is blamed on the provider.
            validateKey(key);
        } catch (InvalidKeyException e) {
            throw new SecurityCheckException(KEY_INVALID, "invalid key", e);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw providerFailure(e);
        }
        return key;
    }

    @Override
    public Key getKey() throws SecurityCheckException {
        return loadKey();
    }

    @Override
    public void activate() throws SecurityCheckException {
        // One timestamp serves both the entry and its protection, so the two are built for the
        // same instant.
        Date now = new Date();
        try {
            // setEntry replaces whatever the alias held, so activating twice leaves only the
            // newest entry.
            this.store.setEntry(this.providerConfig.getAlias(), generateEntry(now), buildProtection(now));
        } catch (GeneralSecurityException e) {
            throw new SecurityCheckException(STORE_FAILURE, "store", e);
        }
    }

    @Override
    public void deactivate() throws SecurityCheckException {
        try {
            this.store.deleteEntry(this.providerConfig.getAlias());
        } catch (GeneralSecurityException e) {
            throw new SecurityCheckException(STORE_FAILURE, "delete", e);
        }
    }

    @Override
    public boolean isActive() throws SecurityCheckException {
        try {
            // Only tells whether the alias exists, not whether its key passes validateKey; getKey
            // checks that.
            return this.store.containsAlias(this.providerConfig.getAlias());
        } catch (GeneralSecurityException e) {
            throw new SecurityCheckException(STORE_FAILURE, "contains", e);
        }
    }
}
