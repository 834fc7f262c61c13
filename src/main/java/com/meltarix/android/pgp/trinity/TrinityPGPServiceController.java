package com.meltarix.android.pgp.trinity;

import android.content.Context;

import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.trinity.rest.TrinityPGPRestService;
import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Class responsible to call REST APIs for the trinity PGP settings and private key safe.
 */
public class TrinityPGPServiceController {

    private final Context context;
    private final NetworkCommunicator networkCommunicator;

    public static final String PGP_FILES_DIR = "pgp";
    public static final String TMP_ENC_PRIVATEKEY_FILE = "tmp_enc_privatekey";

    public TrinityPGPServiceController(final Context context, final NetworkCommunicator networkCommunicator) {
        this.context = context;
        this.networkCommunicator = networkCommunicator;
    }

    /**
     * Download private key safe and try and decrypt it using the recovery key.
     * <p/>
     * If everything is successful, the resulting private key will be tried to import to the
     * KeyManager.
     *
     * @param recoveryKey recoveryKey
     * @param keyManager  keyManager
     * @return an instance of PrivateKeyRecoveryResult indicating the success/failure reason,
     * and if successful, an initialized instance of the restored PrivateKeyRing
     * @throws RequestException throws RequestException if something goes wrong during the
     *                          request of the PGP settings or the private key safe
     * @throws IOException      IO Exception occured
     */
    public PrivateKeyRecoveryResult downloadAndRecoverKey(final String recoveryKey, final KeyManager keyManager)
            throws RequestException, IOException {
        NetworkCallable<PGPSettings> pgpSettingsNetworkCallable = new NetworkCallable<PGPSettings>() {
            @Override
            public Call doRequest(String key) {
                return new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                        .build(TrinityPGPRestService.class)
                        .getPGPSettings(key);
            }
        };

        Response<PGPSettings> settingsResponse = networkCommunicator.executeRequest(pgpSettingsNetworkCallable);
        // A null body, for example from a failed request, is turned into a RequestException.
        PGPSettings response = settingsResponse.body();

        if (response == null) {
            throw new RequestException("response is null");
        }

        Timber.d("Priv Key enabled: %s", response.isPrivateKeySafeActive());

        // The safe is downloaded only when the settings say it is active. Otherwise the result is
        // code 2 with no key ring.
        if (response.isPrivateKeySafeActive()) {

            NetworkCallable<ResponseBody> responseBodyNetworkCallable = new NetworkCallable<ResponseBody>() {
                @Override
                public Call doRequest(String key) {
                    return new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                            .build(TrinityPGPRestService.class)
                            .getPrivateKeySafe(key);
                }
            };

            Response<ResponseBody> privateKeyResponse = networkCommunicator.executeRequest(responseBodyNetworkCallable);
            if (!privateKeyResponse.isSuccessful()) {
                return new PrivateKeyRecoveryResult(null, 2);
            }

            File tmpKeyFile;
            final File filesDir = context.getFilesDir();
            final File pgpDir = new File(filesDir, PGP_FILES_DIR);
            tmpKeyFile = new File(pgpDir, TMP_ENC_PRIVATEKEY_FILE);

            // The directory is created before the file is opened, because FileOutputStream fails
            // when the parent directory is missing.
            pgpDir.mkdirs();

            InputStream inputS = null;
            FileOutputStream outputS = null;
            try {
                inputS = privateKeyResponse.body().byteStream();
                outputS = new FileOutputStream(tmpKeyFile);
                IOUtils.copy(inputS, outputS);
            } catch (Exception e) {
                Timber.e(e, "Error copying InputStream to file");
                // A partly written file is deleted, so a broken copy is never handed to
                // decryption.
                tmpKeyFile.delete();
                return new PrivateKeyRecoveryResult(null, 2);
            } finally {
                Io.closeQuietly(outputS);
                Io.closeQuietly(inputS);
            }

            final CryptoManager cryptoManager = new CryptoManager();
            CryptoResult cryptoResult = cryptoManager.decryptEncryptedPrivateKeyFromSetup(tmpKeyFile, recoveryKey);
            PrivateKeyRecoveryResult recoveryResult = cryptoResult instanceof PrivateKeyRecoveryResult
                    ? (PrivateKeyRecoveryResult) cryptoResult : new PrivateKeyRecoveryResult(null, cryptoResult.getResultCode());
            // The keyring sync flag is copied from the settings into the result whatever the
            // outcome of decryption.
            recoveryResult.setPgpKeySyncEnabled(response.isKeyringSyncActive());

            // The key ring is imported only on result code 1. Other codes are returned unchanged
            // and nothing is imported.
            if (recoveryResult.getResultCode() == 1) {
                try {
                    keyManager.importMyOwnKeyRing(context, recoveryResult.getSecretKeyRing());
                } catch (IOException e) {
                    Timber.i(e, "Decrypting from recovery failed");
                    // An import failure replaces the result with code 7 and no key ring, and the
                    // sync flag set above is lost.
                    return new PrivateKeyRecoveryResult(null, 7);
                } catch (PrettyGoodException e) {
                    // PrettyGoodException is logged and ignored here, so the successful result is
                    // still returned.
                    Timber.wtf(e, "Should never happen");
                }
            }
            return recoveryResult;
        } else {
            return new PrivateKeyRecoveryResult(null, 2);
        }
    }

    /**
     * Checks if PGP sync (initial setup and key sync) is enabled or not.
     *
     * @return Returns a PGPSettings object which describes the current PGP settings.
     * @throws RequestException in case of a request error.
     * @throws IOException      when thrown.
     */
    public PGPSettings checkIfPGPSynEnabled() throws RequestException, IOException {

        NetworkCallable<PGPSettings> networkCallable = new NetworkCallable<PGPSettings>() {
            @Override
            public Call doRequest(String key) {
                return new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                        .build(TrinityPGPRestService.class)
                        .getPGPSettings(key);
            }
        };

        Response<PGPSettings> response = networkCommunicator.executeRequest(networkCallable);
        // This may return null when the response has no body; callers must check for it.
        return response.body();
    }

}
