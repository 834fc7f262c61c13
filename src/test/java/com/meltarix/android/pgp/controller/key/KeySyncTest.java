/*
 * Each test starts a stub PGP service and gives two local accounts the same own key ring and the
 * same access token. Keys are added or removed on one device, that device's changelog is uploaded,
 * and the other device downloads the changes. The order of the sync calls matters: a change
 * reaches the other device only after the device that made it has synced. The second test checks
 * when a sync is asked for and that a wrong password cannot read the stored changelog.
 */
package com.meltarix.android.pgp.controller.key;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pgp.PgpTestKeys;
import com.meltarix.android.pgp.StubNetworkCommunicator;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.spongycastle.openpgp.PGPSecretKeyRing;

import stubs.StubServer;
import stubs.pgp.PgpServer;

/**
 * Two devices of one mail account (two local accounts with the same access token) sync their
 * keyring through the PGP service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeySyncTest {

    private static final String PASSWORD = "alice secret";
    private static final String ALICE = "alice@example.com";

    private final Context context = ApplicationProvider.getApplicationContext();
    private final KeyManager phone = KeyManager.fromAccountId(1);
    private final KeyManager tablet = KeyManager.fromAccountId(2);
    private StubServer server;
    private StubNetworkCommunicator communicator;

    @Before
    public void setUp() throws Exception {
        // the version that the app's manifest names
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "6.5.5";
        server = StubServer.start();
        new PgpServer().register(server);
        // Both devices send the same token, so the server treats them as one account and keeps a
        // single changelog for them.
        communicator = new StubNetworkCommunicator(server.baseUrl() + PgpServer.SERVICE_PATH, "Bearer alice");
        PGPSecretKeyRing own = PgpTestKeys.generate("Alice <" + ALICE + ">", PASSWORD.toCharArray());
        phone.importMyOwnKeyRing(context, own);
        // Both devices get the same secret ring, whose passphrase matches the password given to
        // each sync.
        tablet.importMyOwnKeyRing(context, own);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bringsKeysAddedAndRemovedOnOneDeviceToTheOther() throws Exception {
        String bob = PgpTestKeys.armoredPublicKeyRing(PgpTestKeys.generate("Bob <bob@example.com>", "b".toCharArray()));
        phone.importKeyRing(context, PGPKeyRingCollectionWrapper.read(
                new ByteArrayInputStream(bob.getBytes(StandardCharsets.US_ASCII))).getKeyRings().get(0));
        // Importing a key ring marks the local changelog as changed, so the next sync has
        // something to upload.
        assertTrue(phone.isChangelogDirty(context));

        // The phone uploads first; the tablet can see Bob's key only after that.
        sync(phone, 1);
        assertFalse(phone.isChangelogDirty(context));
        sync(tablet, 2);
        assertNotNull(tablet.getValidPublicKeyForEncryption(context, "bob@example.com"));

        // The removal goes the other way: the tablet uploads it, then the phone downloads it, and
        // the phone's own signing key has to survive the removal.
        tablet.removeKeyRingByKeyRingId(context, keyRingRowId(tablet, "bob@example.com"));
        sync(tablet, 2);
        sync(phone, 1);
        assertNull(phone.getPublicKey(context, "bob@example.com", true));
        assertNotNull(phone.getValidSigningKey(context, ALICE));
    }

    @Test
    public void needsTheRightPasswordOnlyWhenThereIsSomethingToSync() throws Exception {
        // There are no local changes and nothing on the server yet, so the check returns without
        // an exception.
        new KeySync().checkIfSyncNeeded(context, communicator, phone, 1, ALICE, context.getCacheDir());

        phone.markChangelogDirty(context);
        try {
            new KeySync().checkIfSyncNeeded(context, communicator, phone, 1, ALICE, context.getCacheDir());
            fail("local changes were not asked to be uploaded");
        } catch (PrettyGoodException expected) {
            // With a changed local changelog the check throws code 2, asking for an upload.
            assertEquals(2, expected.getExceptionCode());
        }
        // This sync puts a changelog on the server, so the tablet's next sync has to read it with
        // the password.
        sync(phone, 1);

        try {
            new KeySync().performSync(context, communicator, tablet, 2, "wrong", ALICE, context.getCacheDir());
            fail("the changelog was read with a wrong password");
        } catch (PrettyGoodException expected) {
            // The wrong password fails with code 1 when the changelog stored on the server is
            // read.
            assertEquals(1, expected.getExceptionCode());
        }
    }

    private void sync(KeyManager device, long accountId) throws Exception {
        new KeySync().performSync(context, communicator, device, accountId, PASSWORD, ALICE, context.getCacheDir());
    }

    /**
     * Walks the rows of the key ring cursor, closes it through try-with-resources, and gives the
     * key_ring_id of the first row whose user_email matches. If no row matches it throws an
     * AssertionError.
     */
    private long keyRingRowId(KeyManager keyManager, String email) {
        try (Cursor rings = ((androidx.loader.content.CursorLoader) keyManager.getKeyRingLoader(context)).loadInBackground()) {
            while (rings.moveToNext()) {
                if (email.equals(rings.getString(rings.getColumnIndex("user_email")))) {
                    return rings.getLong(rings.getColumnIndex("key_ring_id"));
                }
            }
        }
        throw new AssertionError("no key ring of " + email);
    }
}
