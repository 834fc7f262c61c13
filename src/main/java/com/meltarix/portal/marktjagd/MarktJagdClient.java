/*
 * Talks to a JSON web service over HTTP with OkHttp. The constructor reads the service URL and
 * credentials from string resources, builds the client and then resolves a postal code to
 * coordinates, so a successfully constructed instance holds a ZipCode. getBrochure(int) reuses
 * those coordinates in its query, and getImage downloads a bitmap from a given host. Each fetch
 * treats any status other than 200, or an I/O error, as a miss, logs it and throws the matching
 * exception.
 */
package com.meltarix.portal.marktjagd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.marktjagd.exception.BrochureNotFoundException;
import com.meltarix.portal.marktjagd.exception.ImageNotFoundException;
import com.meltarix.portal.marktjagd.exception.MarktJagdInitFailedException;
import com.meltarix.portal.marktjagd.exception.ZipCodeNotFoundException;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Authenticator;
import okhttp3.Credentials;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.Route;

import timber.log.Timber;

public class MarktJagdClient {

    public final static String LOG_TAG = "MarktJagd";
    public static final double IMAGE_SCALE_FACTOR = 1.4;
    /**
     * Both timeouts are in milliseconds, so 30000 is 30 seconds. The read timeout also uses
     * TIMEOUT_CONNECTION.
     */
    private static final int TIMEOUT_SOCKET = 30000;
    private static final int TIMEOUT_CONNECTION = 30000;
    private String userName;
    private String passWord;
    protected String baseUrl = "";
    private OkHttpClient httpClient;
    protected final ObjectMapper mapper;
    protected ZipCode zipCode;

    public MarktJagdClient(Context context, String zip) throws MarktJagdInitFailedException {
        if (context == null) {
            throw new MarktJagdInitFailedException("Context does never be null");
        }
        userName = context.getString(R.string.freereader_user);
        passWord = context.getString(R.string.freereader_pass);
        baseUrl = context.getString(R.string.freereader_url);

        // Empty resource strings stop construction before any client is built or any request is
        // sent.
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(passWord) || TextUtils.isEmpty(baseUrl)) {
            throw new MarktJagdInitFailedException("Username or Password was empty");
        }

        httpClient = createHttpClient();
        if (httpClient == null) {
            throw new MarktJagdInitFailedException("Marktjagd failed to create an HTTPClient");
        }

        mapper = new ObjectMapper();
        // Fields in the JSON that Brochure or ZipCode do not declare are ignored instead of
        // failing the parse.
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        try {
            // This lookup has to come last because it needs baseUrl, httpClient and mapper set
            // above. It also runs a blocking request, so the constructor itself does network I/O.
            zipCode = getGPSFromZipCode(zip);
        } catch (ZipCodeNotFoundException e) {
            Timber.i(e, "Zipcode couldnt be retrieved");
            throw new MarktJagdInitFailedException(e.getMessage());
        }
    }

    /**
     * Returns null if building the client throws. The constructor turns that null into
     * MarktJagdInitFailedException.
     */
    protected OkHttpClient createHttpClient() {
        OkHttpClient client = null;
        try {
            KeyStore emptyTrust = KeyStore.getInstance(KeyStore.getDefaultType());
            emptyTrust.load(null, null);
            // Only HTTP/1.1 is offered and redirects are not followed, so a 3xx answer reaches the
            // callers as a non-200 code and counts as a failure.
            client = new OkHttpClient.Builder()
                    .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                    .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIMEOUT_SOCKET, TimeUnit.MILLISECONDS)
                    .readTimeout(TIMEOUT_CONNECTION, TimeUnit.MILLISECONDS)
                    .followRedirects(false)
                    .authenticator(new Authenticator() {

                        @Override
                        public Request authenticate(Route route, Response response) throws IOException {

                            // OkHttp calls this after a 401 challenge, and the request is repeated
                            // with a Basic Authorization header built from the resource
                            // credentials.
                            return response.request().newBuilder()
                                    .header("Authorization", Credentials.basic(userName, passWord))
                                    .build();
                        }

                    })
                    .build();
        } catch (Exception e) {
            Timber.e(e, "Error: ");
        }
        return client;
    }

    private BrochureResult getBrochure(int brocureId, ZipCode zipCode) throws BrochureNotFoundException {
        Request.Builder requestBuilder = new Request.Builder();
        // Example: brochure 42 at latitude 52.5 and longitude 13.4 requests baseUrl +
        // "/offers/brochures/42?geo=52.5,13.4&with_store=true".
        requestBuilder.url(baseUrl + "/offers/brochures/" + brocureId + "?geo=" + zipCode.getLatitude() + "," + zipCode.getLongitude() + "&with_store=true");
        requestBuilder.addHeader("Accept", "application/json");

        InputStream inputStream = null;
        Brochure result = null;
        try {
            Response response = httpClient.newCall(requestBuilder.build()).execute();

            int statusCode = response.code();
            if (statusCode != 200) {
                Timber.e("Server answered with response: " + statusCode);
                Timber.e("Could not get brochure");
            } else {
                inputStream = response.body().byteStream();
                result = mapper.readValue(inputStream, Brochure.class);
            }
        } catch (IOException e) {
            Timber.e(e, "could not get brochure: ");
        } finally {
            Io.closeQuietly(inputStream);
        }
        // result stays null on a non-200 code or an IOException, and both cases end in this
        // exception.
        if (result == null) {
            throw new BrochureNotFoundException("The Brochure with ID: " + brocureId + " could not be received");
        }
        return new BrochureResult(result);
    }

    public BrochureResult getBrochure(int brochureId) throws BrochureNotFoundException {
        return getBrochure(brochureId, zipCode);
    }

    private ZipCode getGPSFromZipCode(String zipCode) throws ZipCodeNotFoundException {
        ZipCode result = null;

        Request.Builder builder = new Request.Builder();
        // Example: zip "10115" queries baseUrl + "/zipcodes?title=10115". The value is appended
        // exactly as given.
        builder.url(baseUrl + "/zipcodes?title=" + zipCode);
        builder.addHeader("Accept", "application/json");

        InputStream inputStream = null;
        try {

            Response response = httpClient.newCall(builder.build()).execute();

            int statusCode = response.code();
            if (statusCode != 200) {
                Timber.e("Server answered with response: " + statusCode);
                Timber.e("Could not get GPS for " + zipCode);
            } else {
                ResponseBody entity = response.body();
                if (entity != null) {
                    inputStream = entity.byteStream();
                    JsonNode jsonNode = mapper.readTree(inputStream);
                    // Expects an object whose result.zipcodes is an array and maps its first
                    // element. An empty array makes get(0) return null, which ends in
                    // ZipCodeNotFoundException.
                    JsonNode zipCodes = jsonNode.get("result").get("zipcodes");
                    JsonNode offers = zipCodes.get(0);
                    if (offers != null) {
                        result = mapper.readValue(offers.traverse(), ZipCode.class);
                    }
                }
            }
        } catch (IOException e) {
            Timber.e(e, "could not get offers: ");
        } finally {
            Io.closeQuietly(inputStream);
        }

        if (result == null) {
            throw new ZipCodeNotFoundException("The ZipCode: " + zipCode + " was not found, couldnt get any information");
        }

        return result;
    }

    public Bitmap getImage(String host, int id, int width, int height, String type) throws ImageNotFoundException {

        Request.Builder builder = new Request.Builder();
        // Example: id 7, 200 by 300, type "png" gives the path "/7_200x300_fillFFFFFF.png" on the
        // given host over https.
        String url = "https://" + host + "/" + id + "_" + width + "x" + height + "_fillFFFFFF." + type;
        builder.url(url);
        InputStream is = null;
        try {
            Response response = httpClient.newCall(builder.build()).execute();

            int statusCode = response.code();
            if (statusCode != 200) {
                Timber.e("Server answered with response: " + statusCode);
                Timber.e("Could not get image");
            } else {
                ResponseBody entity = response.body();
                if (entity != null) {
                    is = entity.byteStream();
                    // Returning inside try still runs the finally block, which closes the stream
                    // after decoding. BitmapFactory returns null for data it cannot decode, and
                    // that null is passed on rather than raising ImageNotFoundException.
                    return BitmapFactory.decodeStream(is);
                }
            }
        } catch (IOException e) {
            Timber.e(e, "Fehler: ");
        } finally {
            Io.closeQuietly(is);
        }
        // Reached for a non-200 code, a missing body or an IOException.
        throw new ImageNotFoundException("The requested Image could not be received from the Server");
    }

    public ZipCode getZipCode() {
        return zipCode;
    }

    /**
     * Later getBrochure(int) calls use this location instead of the one resolved in the
     * constructor.
     */
    public void setZipCode(ZipCode zipCode) {
        this.zipCode = zipCode;
    }

    public String getBaseUrl() {
        return baseUrl;
    }
}
