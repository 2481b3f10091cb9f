/*
 * Checks that ProtectionContext is built once from the app's PackageManager data and then reused.
 * It also checks that HashedStore and PublicKeyStore keep values across instances while clearing
 * legacy data. The package info is edited in the shadow before the context is built, so every
 * field can be compared with a known value.
 */
package device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Build;

import java.io.File;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import device.probe.example.MonitorExample;

@RunWith(RobolectricTestRunner.class)
public class IdentityTest {
    Context app = RuntimeEnvironment.getApplication();

    @Test
    public void protectionContextIsBuiltOnceFromTheAppAndItsStores() throws Exception {
        // getInternalMutablePackageInfo returns the shadow's own record, so edits made here are
        // what later PackageManager calls see.
        PackageInfo info = shadowOf(this.app.getPackageManager()).getInternalMutablePackageInfo(this.app.getPackageName());
        info.signatures = new Signature[]{new Signature("0102")};
        info.versionCode = 7;
        this.app.getPackageManager().setInstallerPackageName(this.app.getPackageName(), "store");
        // Cleared after the edits, so the context is built from them rather than reused from an
        // earlier test.
        ProtectionContext.instance = null;

        ProtectionContext context = ProtectionContext.getInstance(new ComponentHolder(this.app), new PackageInfoProvider(this.app),
                this.app, new MonitorExample.AppConfig(this.app));
        assertEquals(this.app.getPackageName(), context.getPackageName());
        assertEquals(Build.VERSION.RELEASE, context.getVersionName());
        assertEquals(InstanceIdHolder.getInstanceId(), context.getBuildId());
        // Signature("0102") parses the hex into the bytes {1, 2}, so the expected signer hash is
        // the SHA-256 of those two bytes in standard Base64.
        assertEquals(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(new byte[]{1, 2})),
                context.getAppData().getSignerHash());
        // versionCode 7 reaches AppData as the text "7".
        assertEquals("7", context.getAppData().getBuildId());
        assertEquals("store", context.getInstallerName());
        assertFalse(context.getDeviceState().isAdbEnabled());
        // With an instance present, getInstance returns it even for null arguments.
        assertSame(context, ProtectionContext.getInstance(null, null, null, null));
    }

    @Test
    public void hashedStoreKeepsValuesAndDropsLegacyData() throws Exception {
        // The legacy file sits in the app's data folder, the parent of filesDir, under a name
        // joined from two XorStringDecoder results.
        File legacy = new File(this.app.getFilesDir().getParent(),
                XorStringDecoder.xorStringDecryptHex("D8F89BF207A8D52F79") + XorStringDecoder.xorStringDecryptHex("A2E19AED"));
        assertTrue(legacy.createNewFile());
        // commit writes synchronously, so the value is saved before HashedStore is built.
        this.app.getSharedPreferences(HashedStore.legacyNames[3], 0).edit().putString("old", "value").commit();

        HashedStore store = new HashedStore(this.app);
        assertFalse(legacy.exists());
        assertFalse(this.app.getSharedPreferences(HashedStore.legacyNames[3], 0).contains("old"));
        // The digest's name is hidden, so the hash falls back to the plain key.
        assertEquals("key", HashedStore.base64Hash("key"));
        store.putValue("key", "value");
        // A new HashedStore on the same Context reads the value the first one wrote.
        assertEquals("value", new HashedStore(this.app).getStoredString("key"));
        assertTrue(store.containsKey("key"));
        store.removeValue("key");
        assertFalse(store.containsKey("key"));
        // After removal the key is gone and a read returns null.
        assertNull(store.getStoredString("key"));
    }

    @Test
    public void publicKeyStoreKeepsItsAliasAndKey() throws Exception {
        PublicKeyStore store = new PublicKeyStore(this.app);
        // A fresh store has no alias and no key.
        assertNull(store.getKeyAlias());
        assertNull(store.getPublicKey());
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Any RSA key serves; only its encoded bytes are compared below.
        generator.initialize(1024);
        PublicKey key = generator.generateKeyPair().getPublic();
        store.setKeyAlias("alias");
        store.setPublicKey(key);

        PublicKeyStore again = new PublicKeyStore(this.app);
        assertTrue(again.hasKeyAlias());
        assertEquals("alias", again.getKeyAlias());
        // The public key is stored as standard Base64 of its encoded form, under a key read
        // through XorHexDecoder.
        assertEquals(Base64.getEncoder().encodeToString(key.getEncoded()),
                again.prefs.getStoredString(XorHexDecoder.decodeString("EEF099E50BA5ED235961A2E24F2EC7A02B30")));
        // The key factory's algorithm name is hidden, so the key can't be rebuilt here.
        assertNull(again.getPublicKey());
    }
}
