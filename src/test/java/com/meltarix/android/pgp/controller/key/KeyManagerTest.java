/*
 * Tests how KeyManager imports, looks up and removes keys for one account. It checks that the own
 * private key ring survives an import of its public part and a full reimport of all stored keys,
 * that an empty key block is refused, that an expired ring is stored but given no encryption key,
 * and that removing all keys also deletes the key folder. All tests share the account id 7.
 */
package com.meltarix.android.pgp.controller.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pgp.PgpTestKeys;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.spongycastle.openpgp.PGPSecretKeyRing;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyManagerTest {

    private static final char[] PASSPHRASE = "secret".toCharArray();

    private final Context context = ApplicationProvider.getApplicationContext();
    private final KeyManager keyManager = KeyManager.fromAccountId(7);

    @Test
    public void importsOnlyValidKeysAndKeepsTheOwnPrivateKeyRing() throws Exception {
        PGPSecretKeyRing own = PgpTestKeys.generate("Carol <carol@example.com>", PASSPHRASE);
        keyManager.importMyOwnKeyRing(context, own);
        assertTrue(keyManager.hasPrivateKey(context));
        assertNotNull(keyManager.getValidSigningKey(context, "carol@example.com"));

        // Importing the public ring of the own key must fail and leave the private ring in place,
        // so the ability to sign is kept.
        try {
            keyManager.importKeyRing(context, PGPKeyRingCollectionWrapper.read(
                    stream(PgpTestKeys.armoredPublicKeyRing(own))).getKeyRings().get(0));
            fail("the own private key ring was replaced by its public key ring");
        } catch (PrettyGoodException expected) {
            assertTrue(keyManager.hasPrivateKey(context));
        }

        try {
            // An armored block that holds no packets is refused with a fixed message instead of
            // being stored as an empty import.
            keyManager.importStream(context, stream("-----BEGIN PGP PUBLIC KEY BLOCK-----\n\n-----END PGP PUBLIC KEY BLOCK-----\n"), false);
            fail("an empty key block was imported");
        } catch (PrettyGoodException expected) {
            assertEquals("key import failed", expected.getMessage());
        }

        // what an app update does: every stored key is read and imported again
        PGPProviderClient.reimportKeys(context);
        // After the reimport the own ring must still count as private and still give a signing
        // key.
        assertTrue(keyManager.hasPrivateKey(context));
        assertNotNull(keyManager.getValidSigningKey(context, "carol@example.com"));
    }

    @Test
    public void givesNoEncryptionKeyOfAnExpiredKeyRing() throws Exception {
        // The ring is created ten days ago with a lifetime of one day, given in seconds, so it
        // expired nine days ago.
        Date tenDaysAgo = new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(10));
        PGPSecretKeyRing expired = PgpTestKeys.generate("Dave <dave@example.com>", PASSPHRASE, tenDaysAgo,
                TimeUnit.DAYS.toSeconds(1));
        keyManager.importStream(context, stream(PgpTestKeys.armoredPublicKeyRing(expired)), false);

        // An unknown address gives null, while a known but expired ring throws, so callers can
        // tell the two cases apart.
        assertNull(keyManager.getValidPublicKeyForEncryption(context, "nobody@example.com"));
        try {
            keyManager.getValidPublicKeyForEncryption(context, "dave@example.com");
            fail("an expired key was given for encryption");
        } catch (PrettyGoodException expected) {
            // The expired ring is still stored and can be read through getPublicKey.
            assertNotNull(keyManager.getPublicKey(context, "dave@example.com", true));
        }
    }

    @Test
    public void removesTheKeyFilesAndTheKeyFolderWhenAllKeysAreRemoved() throws Exception {
        keyManager.importMyOwnKeyRing(context, PgpTestKeys.generate("Carol <carol@example.com>", PASSPHRASE));
        // The folder must be fetched before the removal, because the test then checks that the
        // folder itself is gone and not just emptied.
        File keysFolder = keyManager.getKeysFolder(context);
        assertTrue(keysFolder.list().length > 0);

        keyManager.removeAllKeys(context);

        assertFalse(keyManager.hasPrivateKey(context));
        assertFalse("the key folder still holds " + Arrays.toString(keysFolder.list()), keysFolder.exists());
    }

    /**
     * Armored key text is plain ASCII, so the US_ASCII bytes keep it unchanged.
     */
    private static ByteArrayInputStream stream(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.US_ASCII));
    }
}
