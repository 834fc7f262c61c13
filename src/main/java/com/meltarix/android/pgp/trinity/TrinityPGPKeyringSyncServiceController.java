/*
 * Keeps an encrypted keyring changelog in sync with a REST backend, using ETags for versioning.
 * getChangelog reads the stored ETag for the account and fetches the encrypted changelog with it.
 * It then decrypts the changelog with the account's private key, verifies its integrity and parses
 * the JSON. putChangelog encrypts a local changelog file for the account's own encryption key,
 * passing in the account's signing key, and uploads it; it returns the server's new ETag.
 * deleteChangelog removes the server copy. Each request goes through the network communicator,
 * which hands a key string to a callable that builds a fresh Retrofit service for that call.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;
import android.util.Pair;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.android.pgp.model.VerifiableInputStream;
import com.meltarix.android.pgp.trinity.rest.KeySyncETagManager;
import com.meltarix.android.pgp.trinity.rest.TrinityPGPRestService;
import com.meltarix.android.pgp.trinity.rest.data.TrinityPGPKeyRingSync;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSecretKey;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Class responsible to call REST APIs for the TRINITY keyring sync
 */
public class TrinityPGPKeyringSyncServiceController {

    /**
     * The backend's status codes as this class handles them: 304 is logged as not modified, 410 is
     * logged as a missing keyring safe, and 413 on upload throws "Changelog is too large".
     */
    private static final int NOT_MODIFIED = 304;
    private static final int PGP_KEY_MAX_SIZE_LIMIT_EXCEEDED_EXCEPTION = 413;
    private static final int PGP_SAFE_NOT_FOUND_EXCEPTION = 410;
    private Context context;
    private final NetworkCommunicator networkCommunicator;
    private final CryptoManager cryptoManager;
    private final KeyManager keyManager;
    private String privateKeyEmail;
    private long accountId;

    public TrinityPGPKeyringSyncServiceController(final Context context, final NetworkCommunicator networkCommunicator,
                                                  final KeyManager keyManager, final CryptoManager cryptoManager,
                                                  final String privateKeyEmail, final long accountId) {
        this.context = context;
        this.networkCommunicator = networkCommunicator;
        this.cryptoManager = cryptoManager;
        this.keyManager = keyManager;
        this.privateKeyEmail = privateKeyEmail;
        this.accountId = accountId;
    }

    /**
     * Get current pgp keychain from the backend and decrypt it
     *
     * @param password password of the private key
     * @return the ETag and the decrypted changelog, or null if nothing was returned
     * @throws IOException
     * @throws PrettyGoodException
     * @throws RequestException
     */
    public Pair<String, TrinityPGPKeyRingSync> getChangelog(final char[] password) throws IOException,
                                                                                           PrettyGoodException,
                                                                                           RequestException {
        InputStream stream = null;
        VerifiableInputStream verifiableStream = null;

        try {
            // The stored ETag goes out with the fetch. If the server answers 304 or 410,
            // getEncryptedChangelog returns null and this method returns null, without ever
            // checking the password.
            final String tag = KeySyncETagManager.getETag(context, accountId);
            final Pair<String, InputStream> idAndstream = getEncryptedChangelog(tag);

            if (idAndstream != null) {
                stream = idAndstream.second;
                // A null password only fails when changelog data actually arrived. With a 304 or
                // 410 reply, a null password still yields a plain null result.
                if (password != null) {

                    DecryptStreamResult result = this.cryptoManager.decrypt(context, stream,
                                                                            keyManager, password, privateKeyEmail, null);
                    // The only success path is result code 1 with a non-null stream. Code 8
                    // becomes "Wrong password" with error code 1. Any other code becomes a generic
                    // failure that carries the number; for example, code 5 gives "Decryption
                    // failed with code:5".
                    if (result.getResultCode() == 1 && result.getResult() != null) {

                        verifiableStream = result.getResult();

                        // Verify the integrity of our content.
                        boolean integrity = verifiableStream.verifyIntegrity();

                        // Integrity is checked before any JSON is read, so a failed check throws
                        // instead of returning parsed data.
                        if (integrity) {

                            TrinityPGPKeyRingSync changelog = parseJson(verifiableStream);
                            // The ETag returned here is the one from this response's header, not
                            // the one read from storage. It can be null if the server sent no ETag
                            // header.
                            return Pair.create(idAndstream.first, changelog);
                        } else {
                            throw new PrettyGoodException("Integrity is violated");
                        }
                    } else {
                        if (result.getResultCode() == 8) {
                            throw new PrettyGoodException("Wrong password", 1);
                        } else {
                            throw new PrettyGoodException(String.format(Locale.US, "Decryption failed with code:%d",
                                                                        result.getResultCode()));
                        }
                    }
                } else {
                    throw new PrettyGoodException("No password", 2);
                }
            }
        } finally {
            // Both streams are closed on every path, including after the parsed changelog has been
            // returned or an exception has been thrown.
            Io.closeQuietly(stream);
            Io.closeQuietly(verifiableStream);
        }
        return null;
    }

    private TrinityPGPKeyRingSync parseJson(final InputStream stream) throws IOException {
        final ObjectMapper mapper = new ObjectMapper();

        // Unknown JSON properties are ignored, so fields the backend adds that the model class
        // lacks do not make parsing fail.
        mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

        return mapper.readValue(stream, TrinityPGPKeyRingSync.class);
    }

    /**
     * Upload current encrypted key chain to the backend
     *
     * @param file Location of the serialized JSON changelog
     * @return the new ETag
     * @throws RequestException
     */
    public String putChangelog(final String id, final File file, final char[] password) throws RequestException,
                                                                                               PrettyGoodException,
                                                                                               IOException {
        final String changelogPath = file.getAbsolutePath();

        // The recipient set holds a single key, the account's own encryption key. A download
        // through getChangelog is then decrypted with that same account's private key.
        final Set<PGPPublicKey> publicKeys = new HashSet<>();
        publicKeys.add(keyManager.getValidPublicKeyForEncryption(context, privateKeyEmail));
        PGPSecretKey secretKey = keyManager.getValidSigningKey(context, privateKeyEmail);

        final EncryptUriResult result =
                cryptoManager.encrypt(context, changelogPath, publicKeys, secretKey, password, keyManager);

        // This uses the same result-code mapping as getChangelog: 1 with a result means success, 8
        // means a wrong private key password (error code 1), and any other code is a generic
        // failure. On success, the encrypted file at the path the result reports is uploaded with
        // the given ETag.
        if (result.getResultCode() == 1 && result.getResult() != null) {
            final File enc = new File(result.getResult().getPath());
            return putEncryptedChangelog(id, enc);
        } else {
            if (result.getResultCode() == 8) {
                throw new PrettyGoodException("Wrong private key password", 1);
            } else {
                throw new PrettyGoodException(String.format(Locale.US, "Encryption failed with code:%d",
                                                            result.getResultCode()));
            }
        }
    }

    /**
     * Only status 204 counts as success. A null response, or any other status including other 2xx
     * codes, throws a RequestException.
     */
    public void deleteChangelog() throws RequestException, IOException {

        NetworkCallable<Void> networkCallable = new NetworkCallable<Void>() {
            @Override
            public Call doRequest(String key) {
                return new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                        .build(TrinityPGPRestService.class)
                        .deleteEncryptedChangelog(key);
            }
        };

        Response response = networkCommunicator.executeRequest(networkCallable);
        if (response == null) {
            throw new RequestException("response is null");
        } else {
            if (response.code() != 204) {
                throw new RequestException("Status code is not 204, but:" + response.code());
            }
        }
    }

    private Pair<String, InputStream> getEncryptedChangelog(final String id) throws RequestException, IOException {
        // An empty stored ETag is treated as no ETag: "" becomes null, while null and non-empty
        // values pass through unchanged.
        final String etag = id != null && id.length() == 0 ? null : id;

        NetworkCallable<ResponseBody> networkCallable = new NetworkCallable<ResponseBody>() {
            @Override
            public Call doRequest(String key) {
                return new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                        .build(TrinityPGPRestService.class)
                        .getEncryptedChangelog(key, etag);
            }
        };

        Response<ResponseBody> response = networkCommunicator.executeRequest(networkCallable);
        // Any 2xx reply with a body returns the ETag header, which may be null, together with the
        // open body stream. The caller owns that stream; getChangelog closes it in its finally
        // block.
        if (response.isSuccessful()) {
            if (response.body() == null) {
                throw new RequestException("response is null");
            }

            String headerValue = response.raw().header("ETag");
            return Pair.create(headerValue, response.body().byteStream());
        } else {
            // A non-2xx reply with an error body returns null for 304 and 410, meaning there is
            // nothing to read, and throws with the HTTP message for any other code. A reply with
            // no error body at all throws an IOException.
            if (response.errorBody() != null) {
                final int errorCode = response.code();
                switch (errorCode) {
                    case NOT_MODIFIED:
                        Timber.d("http not modified");
                        break;
                    case PGP_SAFE_NOT_FOUND_EXCEPTION:
                        Timber.w("Indicates that the keyring safe is not found. We must upload something");
                        break;
                    default:
                        throw new RequestException(response.message());
                }

                return null;
            } else {
                throw new IOException("Request did not work");
            }
        }
    }

    private String putEncryptedChangelog(final String id, final File file) throws RequestException, IOException {

        // The encrypted file is sent as an octet-stream body. The ETag gets the same empty-to-null
        // rule as on download.
        final RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        final String etag = id != null && id.length() == 0 ? null : id;

        @SuppressWarnings("unchecked")
        NetworkCallable<ResponseBody> networkCallable = new NetworkCallable() {
            @Override
            public Call doRequest(String key) {
                return new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                        .build(TrinityPGPRestService.class)
                        .putEncryptedChangelog(key, etag, requestFile);
            }
        };

        Response<ResponseBody> response = networkCommunicator.executeRequest(networkCallable);
        int errorCode = response.code();

        // Status 413 is checked first and raised as an IOException. Any other non-2xx status
        // becomes a RequestException. A successful reply without an ETag header also fails,
        // because the new ETag is this method's result.
        if (errorCode == PGP_KEY_MAX_SIZE_LIMIT_EXCEEDED_EXCEPTION) {
            throw new IOException("Changelog is too large");
        } else {
            if (!response.isSuccessful()) {
                throw new RequestException("response is null");
            }

            String headerValue = response.raw().header("ETag");
            if (headerValue == null) {
                throw new RequestException("Operation failed. Wrong response. ETag not found");
            } else {
                return headerValue;
            }
        }
    }
}
