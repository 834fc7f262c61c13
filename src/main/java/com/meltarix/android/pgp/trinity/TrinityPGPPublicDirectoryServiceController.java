/*
 * Looks up a public key by email address in a public directory service. The request callable reads
 * the stored ETag for this email and account and sends it with the lookup. A successful reply
 * yields the response ETag and the open key stream, which the caller must close. A failed status
 * is turned into a localized message. Every exception in the lookup, that one included, is logged
 * and rethrown wrapped in a RequestException.
 */
package com.meltarix.android.pgp.trinity;

import android.content.Context;
import android.util.Pair;

import com.meltarix.android.pgp.R;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.trinity.rest.TrinityPGPDirectoryRestService;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCallable;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

import okhttp3.Headers;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Class responsible to call REST APIs for TRINITY public directory server
 */
public class TrinityPGPPublicDirectoryServiceController {

    private static final String HEADER_ETAG = "ETag";
    private final Context context;
    private final NetworkCommunicator networkCommunicator;

    public TrinityPGPPublicDirectoryServiceController(final Context context,
                                                      final NetworkCommunicator networkCommunicator) {
        this.context = context;
        this.networkCommunicator = networkCommunicator;
    }


    /**
     * Query a public directory in search of public keys associated to an email
     *
     * @param emailAddress the email address to look up
     * @param accountId    the account id
     * @return the ETag and the stream of the public key
     * @throws RequestException
     * @throws IOException
     */
    public Pair<String, InputStream> getPublicKeyFromPublicDirectoryByEmail(final String emailAddress, final long accountId)
            throws RequestException, IOException {

        try {

            NetworkCallable<ResponseBody> networkCallable = new NetworkCallable<ResponseBody>() {
                @Override
                public Call doRequest(String key) {
                    TrinityPGPDirectoryRestService service =
                            new RetrofitServiceBuilder(context, networkCommunicator.getBaseUrl())
                                    .build(TrinityPGPDirectoryRestService.class);
                    // The ETag is read inside doRequest, when the call is built, not once before
                    // the callable is created.
                    String etag = PGPProviderClient.getEtagFromKeyETagsTable(context, emailAddress, accountId);
                    return service.getPublicKeyByEmail(key, emailAddress, etag);
                }
            };

            Response<ResponseBody> response = networkCommunicator.executeRequest(networkCallable);
            // Any non-2xx status counts as a failure here. For example, a 304 reply to a matching
            // stored ETag is not successful, so it throws with the generic "get public keys"
            // message.
            if (!response.isSuccessful()) {
                int errorCode = response.code();
                throw new RequestException(getMessageFromErrorCode(errorCode));
            }

            ResponseBody body = response.body();
            InputStream byteStream = body.byteStream();

            Headers headers = response.headers();
            String etagHeaderValue = headers.get(HEADER_ETAG);
            // The returned stream is still open and tied to the HTTP response, so the caller must
            // read and close it.
            return new Pair<>(etagHeaderValue, byteStream);

        } catch (Exception ex) {
            Timber.w("Error retrieving getPublicKeyFromPublicDirectoryByEmail(): " + ex.getMessage());
            throw new RequestException(ex);
        }
    }

    private String getMessageFromErrorCode(final int errorCode) {
        // The generic message is the default. It is replaced for 400 (corrupted data), 410
        // (directory not found) and 429 (harvesting); a 500, for example, keeps the generic text.
        String message = context.getString(R.string.pgp_error_get_public_keys);

        switch (errorCode) {
            case HttpURLConnection.HTTP_BAD_REQUEST:
                message = context.getString(R.string.pgp_error_corrupted_data);
                break;
            case HttpURLConnection.HTTP_GONE:
                message = context.getString(R.string.pgp_error_directory_not_found);
                break;
            case 429:
                message = context.getString(R.string.pgp_error_harvesting);
                break;
        }

        return message;
    }
}
