/*
 * Tests, under Robolectric, how the key-store checks answer the platform: SettingsCheck writes
 * STATE_FLAG and broadcasts only on its KeyChain path below API 23, GuardedCheck sets
 * POSITIVE_FLAG from the code the store raises, and SecretKeyStore raises fixed BaseKeyStore
 * codes. JUnit makes a new instance for each test method, so the fields, the mask and the
 * broadcast list start fresh every time. store builds PKCS12 stores either loaded empty or left
 * unloaded, and assertCode expects one SecurityCheckException code. Each test idles the main
 * looper before reading broadcasts, so queued deliveries have arrived.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.security.keystore.KeyProperties;

import java.security.KeyStore;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import device.probe.example.MonitorExample;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreTest {
    Context app = RuntimeEnvironment.getApplication();
    MonitorExample.AppConfig config = new MonitorExample.AppConfig(this.app);
    List<String> broadcasts = MonitorExample.receive(this.app);
    BitMask mask = new BitMask();
    /**
     * One config shared by every SecretKeyStore the tests build: AES in GCM mode without padding.
     */
    ProviderConfig providerConfig = new ProviderConfig(KeyProperties.KEY_ALGORITHM_AES, 32, 3,
            KeyProperties.BLOCK_MODE_GCM, KeyProperties.ENCRYPTION_PADDING_NONE);

    /**
     * An unloaded PKCS12 KeyStore makes SecretKeyStore calls end in STORE_FAILURE, while
     * load(null) gives an empty store, where asking for the key gives KEY_INVALID instead.
     */
    SecretKeyStore store(boolean loaded) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        if (loaded) {
            keyStore.load(null);
        }
        return new SecretKeyStore(this.providerConfig, keyStore);
    }

    static void assertCode(int code, CryptoCall call) {
        // fail() sits inside the try so a call that returns normally fails the test; fail throws
        // AssertionError, which the catch of SecurityCheckException does not swallow.
        try {
            call.run();
            fail();
        } catch (SecurityCheckException e) {
            assertEquals(code, e.getCode());
        }
    }

    /**
     * Lets lambdas and method references such as unloaded::getKey throw the checked
     * SecurityCheckException.
     */
    interface CryptoCall {
        void run() throws SecurityCheckException;
    }

    @Test
    public void settingsCheckKeepsItsStateWithoutAPlatformKeyStore() {
        // STATE_FLAG is set first so the test can see that initialize leaves it alone when
        // checkKeyStoreSupport gives null here.
        this.mask.writeFlag(FlagKeys.STATE_FLAG, true);
        SettingsCheck check = new SettingsCheck(this.app, this.mask, new BroadcastNotifier(this.app, this.config));
        assertNull(check.securityCheck.checkKeyStoreSupport());
        check.initialize(this.app);
        assertTrue(this.mask.readFlag(FlagKeys.STATE_FLAG));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.broadcasts.isEmpty());
    }

    @Test
    public void settingsCheckTakesTheKeyChainAnswerBelowApi23() {
        SettingsCheck check = new SettingsCheck(this.app, this.mask, new BroadcastNotifier(this.app, this.config));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so ReflectionHelpers rewrites it for this call; the finally
        // restores the real value even if initialize throws.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            check.initialize(this.app);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The expected flag is whatever DefaultKeyChainCheck answers here, so the test holds
        // either way KeyChain goes under Robolectric.
        assertEquals(new DefaultKeyChainCheck().check(), this.mask.readFlag(FlagKeys.STATE_FLAG));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast reads as a count and the check's name; with the config's counts left as
        // built it carries 0.
        assertTrue(this.broadcasts.contains("0 SettingsCheck"));
    }

    @Test
    public void guardedCheckFollowsTheKeyguardUnderMonitor() throws Exception {
        // ProtectionContext keeps a static instance; clearing it makes start build one from this
        // test's app and config.
        ProtectionContext.instance = null;
        // A threat count of 5 enables the guarded check, and the same number shows up in its
        // broadcast below.
        this.config.threatCount = 5;
        Monitor monitor = MonitorExample.start(this.app, this.config, this.mask);
        MonitorExample.awaitBackground(monitor);
        GuardedCheck check = monitor.registry.guardedCheck;
        assertFalse(this.mask.readFlag(FlagKeys.NEGATIVE_FLAG));
        check.performCheck(store(true));
        assertFalse(this.mask.readFlag(FlagKeys.POSITIVE_FLAG));

        // Only after the keyguard turns secure and initialize runs again does NEGATIVE_FLAG go
        // true and performCheck set POSITIVE_FLAG.
        shadowOf(this.app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        check.initialize(this.app);
        assertTrue(this.mask.readFlag(FlagKeys.NEGATIVE_FLAG));
        // No key in the store is code -7779: the positive outcome.
        check.performCheck(store(true));
        assertTrue(this.mask.readFlag(FlagKeys.POSITIVE_FLAG));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(this.broadcasts.contains("5 GuardedCheck"));
        // A store that can take the key gets it made.
        SecretKeyStore keyless = new SecretKeyStore(this.providerConfig, store(true).store) {
            @Override
            public KeyStore.ProtectionParameter buildProtection(Date now) {
                return new KeyStore.PasswordProtection(new char[] {'x'});
            }
        };
        check.performCheck(keyless);
        assertTrue(this.mask.readFlag(FlagKeys.POSITIVE_FLAG));
        assertTrue(keyless.isActive());
        // Any other code from the store gives the negative outcome.
        check.performCheck(store(false));
        assertFalse(this.mask.readFlag(FlagKeys.POSITIVE_FLAG));
    }

    @Test
    public void baseKeyStoreGivesItsCodes() throws Exception {
        // In this JVM KeyStoreFactory cannot get its provider, so creation reports
        // PROVIDER_FAILURE.
        assertCode(BaseKeyStore.PROVIDER_FAILURE, () -> KeyStoreFactory.createKeyStore(this.app));
        SecretKeyStore unloaded = store(false);
        assertCode(BaseKeyStore.STORE_FAILURE, unloaded::isActive);
        assertCode(BaseKeyStore.STORE_FAILURE, unloaded::getKey);
        SecretKeyStore empty = store(true);
        // On an empty store isActive answers false without throwing, but getKey and canRetry need
        // a key and give KEY_INVALID.
        assertFalse(empty.isActive());
        assertCode(BaseKeyStore.KEY_INVALID, empty::getKey);
        assertCode(BaseKeyStore.KEY_INVALID, empty::canRetry);
        // The store refuses the platform's key protection.
        assertCode(BaseKeyStore.STORE_FAILURE, empty::activate);
    }
}
