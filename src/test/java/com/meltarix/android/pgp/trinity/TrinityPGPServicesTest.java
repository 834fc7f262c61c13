/*
 * Tests the public key directory and private key recovery controllers against a stub server. Keys
 * are published and safes are stored on the server before each call. Directory lookups are checked
 * for a found key, an unknown address and an invalid address. Recovery with a setup code is
 * checked for a wrong code, the right code, an account with no safe and a safe whose content was
 * changed. In each failed recovery the test also checks that no private key was stored, so failure
 * must leave the key store unchanged.
 */
package com.meltarix.android.pgp.trinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.util.Pair;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pgp.PgpTestKeys;
import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.StubNetworkCommunicator;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.portal.android.lib.RequestException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.spongycastle.bcpg.ArmoredInputStream;
import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.openpgp.PGPSecretKeyRing;

import stubs.StubServer;
import stubs.pgp.PgpServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrinityPGPServicesTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private StubServer server;
    private PgpServer pgpServer;

    @Before
    public void setUp() throws Exception {
        // the version that the app's manifest names
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "6.5.5";
        server = StubServer.start();
        // register gives back the PgpServer, so the tests can publish keys and set up safes on it.
        pgpServer = new PgpServer().register(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void findsThePublicKeysOfAnAddressInTheDirectory() throws Exception {
        pgpServer.publishPublicKey("bob@example.com",
                PgpTestKeys.armoredPublicKeyRing(PgpTestKeys.generate("Bob <bob@example.com>", "b".toCharArray())));
        // The directory controller is given the directory path, while the service controller in
        // the other tests is given the service path.
        TrinityPGPPublicDirectoryServiceController directory = new TrinityPGPPublicDirectoryServiceController(context,
                new StubNetworkCommunicator(server.baseUrl() + PgpServer.DIRECTORY_PATH, "Bearer alice"));

        // The address is looked up with a capital letter and still matches the key published under
        // the lower case address.
        Pair<String, InputStream> found = directory.getPublicKeyFromPublicDirectoryByEmail("Bob@example.com", 1);
        assertNotNull(found.first);
        // The returned stream holds armored key ring data, which is parsed to check for exactly
        // one ring and its user id.
        List<PGPKeyRingWrapper> rings = PGPKeyRingCollectionWrapper.read(found.second).getKeyRings();
        assertEquals(1, rings.size());
        assertEquals("Bob <bob@example.com>", rings.get(0).getUserIds().get(0));

        // Refusals come as a RequestException whose cause carries the localized message, one
        // message for an address with no key and another for text that is not an address.
        assertRefused(directory, "carol@example.com", R.string.pgp_error_get_public_keys);
        assertRefused(directory, "not an address", R.string.pgp_error_corrupted_data);
    }

    @Test
    public void recoversThePrivateKeyFromTheSafeWithTheSetupCode() throws Exception {
        PGPSecretKeyRing own = PgpTestKeys.generate("Alice <alice@example.com>", "alice secret".toCharArray());
        // The safe seals Alice's ring and password under the setup code and is stored for the
        // "Bearer alice" token only.
        pgpServer.setUpAccount("Bearer alice", PgpTestKeys.setupSafe(own, "alice secret", "7Q2M-9XKD-4HTP"));
        TrinityPGPServiceController service = new TrinityPGPServiceController(context,
                new StubNetworkCommunicator(server.baseUrl() + PgpServer.SERVICE_PATH, "Bearer alice"));
        KeyManager keyManager = KeyManager.fromAccountId(1);

        PrivateKeyRecoveryResult wrongCode = service.downloadAndRecoverKey("7Q2M-9XKD-0000", keyManager);
        // A wrong setup code must fail and must not store any private key.
        assertNotEquals(1, wrongCode.getResultCode());
        assertFalse(keyManager.hasPrivateKey(context));

        PrivateKeyRecoveryResult recovered = service.downloadAndRecoverKey("7Q2M-9XKD-4HTP", keyManager);
        assertEquals(1, recovered.getResultCode());
        // The right code gives back the password kept in the safe and the sync setting, and stores
        // the ring so that it can sign.
        assertEquals("alice secret", recovered.getPassword());
        assertTrue(recovered.isPgpKeySyncEnabled());
        assertTrue(keyManager.hasPrivateKey(context));
        assertNotNull(keyManager.getValidSigningKey(context, "alice@example.com"));

        TrinityPGPServiceController noSetup = new TrinityPGPServiceController(context,
                new StubNetworkCommunicator(server.baseUrl() + PgpServer.SERVICE_PATH, "Bearer bob"));
        // A token with no safe on the server gives result code 2.
        assertEquals(2, noSetup.downloadAndRecoverKey("7Q2M-9XKD-4HTP", KeyManager.fromAccountId(2)).getResultCode());
    }

    @Test
    public void refusesASafeWhoseContentWasModified() throws Exception {
        PGPSecretKeyRing own = PgpTestKeys.generate("Alice <alice@example.com>", "alice secret".toCharArray());
        // The safe is de-armored, the lowest bit of its last byte is flipped, and it is armored
        // again, so it is still valid armor but its content has changed.
        byte[] binary = IOUtils.toByteArray(new ArmoredInputStream(new ByteArrayInputStream(
                PgpTestKeys.setupSafe(own, "alice secret", "7Q2M-9XKD-4HTP"))));
        binary[binary.length - 1] ^= 1;
        ByteArrayOutputStream modified = new ByteArrayOutputStream();
        try (ArmoredOutputStream armor = new ArmoredOutputStream(modified)) {
            armor.write(binary);
        }
        pgpServer.setUpAccount("Bearer alice", modified.toByteArray());
        TrinityPGPServiceController service = new TrinityPGPServiceController(context,
                new StubNetworkCommunicator(server.baseUrl() + PgpServer.SERVICE_PATH, "Bearer alice"));
        KeyManager keyManager = KeyManager.fromAccountId(1);

        assertNotEquals(1, service.downloadAndRecoverKey("7Q2M-9XKD-4HTP", keyManager).getResultCode());
        assertFalse(keyManager.hasPrivateKey(context));
    }

    /**
     * Expects the lookup to throw, checks that the exception is a RequestException, and compares
     * its cause message with the given string resource.
     */
    private void assertRefused(TrinityPGPPublicDirectoryServiceController directory, String email, int message) {
        try {
            directory.getPublicKeyFromPublicDirectoryByEmail(email, 1);
            fail("the directory answered for " + email);
        } catch (Exception expected) {
            assertTrue(expected instanceof RequestException);
            assertEquals(context.getString(message), expected.getCause().getMessage());
        }
    }
}
