/*
 * Runs encryption and decryption through CryptoManager between two accounts whose key rings are
 * set up fresh before each test. Alice encrypts to herself, then the ciphertext is tampered with
 * or opened with a wrong passphrase, and finally Bob's signed message is read before and after
 * Alice learns his public key. The encrypt helper writes the message to a temporary file and takes
 * the recipient and signing keys from the sender's store. The decrypt helper always decrypts as
 * Alice, so the results show what her key store knows.
 */
package com.meltarix.android.pgp.controller.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pgp.PgpTestKeys;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.EncryptUriResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.commons.io.IOUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.spongycastle.bcpg.ArmoredInputStream;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoManagerTest {

    private static final char[] ALICE_PASSPHRASE = "alice secret".toCharArray();
    private static final char[] BOB_PASSPHRASE = "bob secret".toCharArray();
    private static final byte[] MESSAGE = "Meet me at noon.".getBytes(StandardCharsets.UTF_8);

    private final Context context = ApplicationProvider.getApplicationContext();
    private final CryptoManager cryptoManager = new CryptoManager();
    /**
     * The two account ids give Alice and Bob separate key stores.
     */
    private final KeyManager alice = KeyManager.fromAccountId(1);
    private final KeyManager bob = KeyManager.fromAccountId(2);

    @Before
    public void setUp() throws Exception {
        alice.importMyOwnKeyRing(context, PgpTestKeys.generate("Alice <alice@example.com>", ALICE_PASSPHRASE));
        // Bob needs Alice's public key in his own store, because the encrypt helper looks up the
        // recipient key in the sender's store.
        bob.importMyOwnKeyRing(context, PgpTestKeys.generate("Bob <bob@example.com>", BOB_PASSPHRASE));
        // Bob knows Alice's public key
        bob.importStream(context, new FileInputStream(alice.getOwnPublicKeyFileUri(context).getPath()), false);
    }

    @Test
    public void decryptsWhatItEncryptedAndVerifiesTheOwnSignature() throws Exception {
        // Alice encrypts to her own address and signs with her own key, so one ring must both
        // decrypt the message and verify the signature.
        EncryptUriResult encrypted = encrypt(alice, "alice@example.com", "alice@example.com", ALICE_PASSPHRASE);
        assertEquals(1, encrypted.getResultCode());
        assertEquals(1, encrypted.getSignatureStatus());

        try (DecryptStreamResult decrypted = cryptoManager.decrypt(context, new FileInputStream(encrypted.getResult().getPath()),
                alice, ALICE_PASSPHRASE, "alice@example.com", null)) {
            assertEquals(1, decrypted.getResultCode());
            assertEquals(1, decrypted.getSignatureStatus());
            assertArrayEquals(MESSAGE, IOUtils.toByteArray(decrypted.getResult()));
            // The integrity check is asked for only after the whole plaintext has been read, and
            // the tampering test below keeps the same order.
            assertTrue(decrypted.verifyIntegrity());
        }
    }

    @Test
    public void refusesTamperedDataAndAWrongPassphrase() throws Exception {
        EncryptUriResult encrypted = encrypt(alice, "alice@example.com", "alice@example.com", ALICE_PASSPHRASE);
        byte[] binary;
        // Removing the ASCII armor yields the binary packets, so a single bit of the ciphertext
        // itself can be flipped.
        try (InputStream armored = new ArmoredInputStream(new FileInputStream(encrypted.getResult().getPath()))) {
            binary = IOUtils.toByteArray(armored);
        }
        // Flipping the lowest bit of the final byte still decrypts to the original message; the
        // change shows only in verifyIntegrity.
        binary[binary.length - 1] ^= 1;

        try (DecryptStreamResult decrypted = cryptoManager.decrypt(context, new ByteArrayInputStream(binary), alice,
                ALICE_PASSPHRASE, "alice@example.com", null)) {
            assertArrayEquals(MESSAGE, IOUtils.toByteArray(decrypted.getResult()));
            assertFalse(decrypted.verifyIntegrity());
        }

        DecryptStreamResult wrongPassphrase = cryptoManager.decrypt(context,
                new FileInputStream(encrypted.getResult().getPath()), alice, "guess".toCharArray(), "alice@example.com", null);
        assertEquals(8, wrongPassphrase.getResultCode());
        // Encrypting also unlocks the signing key with the passphrase, so a wrong passphrase makes
        // encryption fail with the same code as decryption.
        assertEquals(8, encrypt(alice, "alice@example.com", "alice@example.com", "guess".toCharArray()).getResultCode());
    }

    @Test
    public void acceptsOnlySignaturesOfTheOwnKey() throws Exception {
        // Bob encrypts to the copy of Alice's public key that he imported and signs with his own
        // key.
        EncryptUriResult fromBob = encrypt(bob, "alice@example.com", "bob@example.com", BOB_PASSPHRASE);
        assertEquals(1, fromBob.getResultCode());

        // Alice does not yet have Bob's key, so the signer is unknown, yet decryption and the
        // integrity check still succeed.
        try (DecryptStreamResult unknownSigner = decrypt(fromBob)) {
            assertEquals(1, unknownSigner.getResultCode());
            assertEquals(3, unknownSigner.getSignatureStatus());
            assertArrayEquals(MESSAGE, IOUtils.toByteArray(unknownSigner.getResult()));
            assertTrue(unknownSigner.verifyIntegrity());
        }

        // Once Bob's public key is in Alice's store the signer is known, and the status changes
        // from 3 to 7 because the signature is not made by Alice's own key.
        alice.importStream(context, new FileInputStream(bob.getOwnPublicKeyFileUri(context).getPath()), false);
        try (DecryptStreamResult otherSigner = decrypt(fromBob)) {
            assertEquals(7, otherSigner.getSignatureStatus());
        }
    }

    private DecryptStreamResult decrypt(EncryptUriResult encrypted) throws Exception {
        return cryptoManager.decrypt(context, new FileInputStream(encrypted.getResult().getPath()), alice, ALICE_PASSPHRASE,
                "alice@example.com", null);
    }

    /**
     * Each call writes a new temporary file holding MESSAGE in the cache folder. The recipient key
     * is looked up by address and the signing key by the sender's address, both in the sender's
     * store.
     */
    private EncryptUriResult encrypt(KeyManager sender, String recipient, String senderEmail, char[] passphrase)
            throws Exception {
        File plain = File.createTempFile("message", ".txt", context.getCacheDir());
        Files.write(plain.toPath(), MESSAGE);
        return cryptoManager.encrypt(context, plain.getPath(),
                Collections.singleton(sender.getValidPublicKeyForEncryption(context, recipient)),
                sender.getValidSigningKey(context, senderEmail), passphrase, sender);
    }
}
