package com.velrolia.android.sdk.net;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import com.velrolia.android.sdk.DoNotTrackHelper;
import com.velrolia.android.sdk.cookie.WebviewCookieHandler;
import com.velrolia.android.sdk.dao.AdDAO;
import com.velrolia.android.sdk.dao.AdRequestDAO;
import com.velrolia.android.sdk.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The <code>HttpConnection</code> class handles all http related stuff needed for the SDK.
 */
public class HttpConnection {

    private final OkHttpClient mHttpClient;

    /**
     * Default constructor which sets the http client and set the cookies.
     */
    public HttpConnection() {
        // Cookies are read from and stored through WebviewCookieHandler, so requests share cookie
        // state with it.
        mHttpClient = new OkHttpClient().newBuilder()
                .cookieJar(new WebviewCookieHandler())
                .build();
    }

    /**
     * Helper to perform an ad request. Most of the configuration is done in the dao.
     *
     * @param context   Application context.
     * @param adRequest Payload data object containing everything required to perform an ad request.
     * @return The resulting ad object.
     */
    public AdDAO adRequest(Context context, AdRequestDAO adRequest) {
        return adRequest(context, adRequest.createRequestURI("ads.example"), adRequest.userAgentString);
    }

    /**
     * Method offering more direct control over the actual request uri. Returns a non-successful ad object on error.
     *
     * @param context     Application Context.
     * @param requestUri  The ad request uri.
     * @param userAgent   The User Agent String.
     * @return The resulting ad object.
     */
    public AdDAO adRequest(final Context context, final Uri requestUri, final String userAgent) {
        AdDAO newAd = new AdDAO();
        String debugUri = requestUri.toString();
        try {
            // Extend the request URL by the debug secret for enabling the extended JSON response
            if (Log.LOG_LEVEL == Log.LEVEL_DEBUG) {
                String[] urlArray;
                if (debugUri.contains("?")) {
                    urlArray = debugUri.split("\\?");
                    debugUri = urlArray[0] + "?debug=secret&";
                    // In some cases there are '?' signs in the value parameter. So we rebuild the remaining parts.
                    for (int i = 1; i < urlArray.length; i++) {
                        debugUri += urlArray[i];
                        if (i != urlArray.length - 1) {
                            debugUri += "?";
                        }
                    }
                } else {
                    // Without a query string, the debug parameter becomes the whole query.
                    debugUri += "?debug=secret";
                }
            }

            Request.Builder requestBuilder = new Request.Builder().url(debugUri);

            // Do Not Track
            if (new DoNotTrackHelper(context).isLimitedTrackingEnabled()) {
                requestBuilder.addHeader("DNT", "1");
            }

            // For example, a userAgent of "X" gives "X AdSDK/6.41".
            String userAgentString = userAgent + " " + "AdSDK/" + "6" + "." + "41";
            requestBuilder.addHeader("User-Agent", userAgentString);
            requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            requestBuilder.addHeader("Accept", "application/json");

            Request request = requestBuilder.build();

            // Execute
            Response response = mHttpClient.newCall(request).execute();

            // Logging
            Headers headers = request.headers();
            for (String key : headers.names()) {
                Log.d("[adserver] Request header: " + key + "=" + headers.get(key));
            }
            Log.d("[adserver] Response: " + response.code());
            headers = response.headers();
            for (String key : headers.names()) {
                Log.d("[adserver] Response header: " + key + "=" + headers.get(key));
            }

            // A non-200 status or an empty body returns the default AdDAO without setting error.
            // Only a thrown exception sets error to true.
            if (response.code() == 200) {
                String result = response.body().string();
                if (!"".equals(result)) {

                    // A body containing a blank line is split into blocks. The last block is
                    // logged as debug info and the others are rejoined as the JSON. For example,
                    // "{j}\n\n{d}" leaves result as "{j}\n\n".
                    if (Log.LOG_LEVEL == Log.LEVEL_DEBUG && result.split("\\r?\\n\\r?\\n").length > 1) {
                        StringBuilder strBuilder = new StringBuilder();

                        // The last blank-line-separated block is the debug info,
                        // everything before it is the JSON response.
                        String[] debugArray = result.split("\\r?\\n\\r?\\n");
                        for (int i = 0; i < debugArray.length-1; i++) {
                            strBuilder.append(debugArray[i] + "\n\n");
                        }

                        String rebuiltJsonResult = strBuilder.toString();
                        String debugJSON = debugArray[debugArray.length - 1];
                        result = rebuiltJsonResult;

                        Log.d("Adserver debug info:\n" + debugJSON);
                    }

                    try {
                        JSONObject json = new JSONObject(result);
                        newAd = new AdDAO(json);
                    } catch (JSONException e) {
                        // A parse failure puts the message into options.body instead of marking
                        // the ad as an error.
                        newAd.options.body = e.getMessage();
                    }
                }
            } else {
                response.close();
            }
        } catch (Exception e) {
            Log.e(e);
            newAd.error = true;
        }

        return newAd;
    }

    /**
     * Get request.
     *
     * @param uri The uri to call.
     * @return The response object if successful, otherwise null.
     */
    public Response getRequest(Uri uri) {
        return getRequest(uri, Collections.<String, String>emptyMap());
    }

    /**
     * Get request with header parameter.
     *
     * @param uri     The uri to call.
     * @param headers Additional request headers.
     * @return The response object if successful, otherwise null.
     */
    public Response getRequest(Uri uri, Map<String, String> headers) {
        Response response = getRequestAll(uri, headers);

        // Non-200 responses are reported as null, the same as a failed request.
        if (response == null || response.code() != 200) {
            // Bad response
            if (response != null) {
                response.close();
            }
            return null;
        }

        return response;
    }

    /**
     * Get request with header parameter.
     *
     * @param uri     The uri to call.
     * @param headers Additional request headers.
     * @return The response object, or null if the request failed.
     */
    public Response getRequestAll(Uri uri, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(uri.toString());

        for (String key : headers.keySet()) {
            builder.addHeader(key, headers.get(key));
        }

        Request request = builder.build();
        try {
            Response response = mHttpClient.newCall(request).execute();

            // The response is returned unread. Reading or closing its body is left to the caller.
            return response;
        } catch (Exception e) {
            Log.e(e);
            return null;
        }
    }

    /**
     * Download an image by the corresponding url String.
     *
     * @param url The url String that specified the image resource to download.
     * @return The image as a Bitmap, or null on error.
     */
    public Bitmap downloadBitmap(String url) {

        Request request = new Request.Builder().url(url).build();

        try {
            Response response = mHttpClient.newCall(request).execute();
            if (response.code() != 200) {
                Log.d("Error " + response.code() + " while retrieving bitmap from " + url);
                response.close();
                return null;
            }

            // Create Bitmap from Response
            InputStream inputStream = response.body().byteStream();
            // decodeStream returns null when the data cannot be decoded as an image, and that null
            // is returned as is.
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            Log.e(e);
            return null;
        }
    }


    /**
     * Download and store an image specified by the corresponding url.
     *
     * @param url The url String that targets the image resource to download.
     * @return The downloaded image as a file representation.
     */
    public static File downloadAndStoreImage(String url) {

        /* create http request */
        Request request = new Request.Builder().url(url).build();
        File outputFile = null;

        /* execute the http request */
        try {
            OkHttpClient httpClient = new OkHttpClient().newBuilder()
                    .cookieJar(new WebviewCookieHandler())
                    .build();
            Response response = httpClient.newCall(request).execute();
            InputStream inputStream = response.body().byteStream();

            /* write the stream into a file */
            outputFile = writeFileToPicturesDir(url.substring(url.lastIndexOf("/"), url.length()), inputStream);

            /* close the stream */
            inputStream.close();
        } catch (Exception e) {
            Log.d("Error while retrieving bitmap from " + url, e.toString());
        }
        return outputFile;
    }

    /**
     * Returns true, if the network of the device is online.
     *
     * @param context The calling context (Activity or Application).
     * @return True, if network is online.
     */
    public static boolean isOnline(Context context) {

        // Check permission
        int statePermission = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        // Without the ACCESS_NETWORK_STATE permission, this reports offline even when the device
        // is connected.
        if (statePermission == PackageManager.PERMISSION_GRANTED) {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            return netInfo != null && netInfo.isConnectedOrConnecting();
        } else {
            return false;
        }
    }

    /**
     * This method converts a InputStream in a String. Don't forget to close the stream.
     *
     * @param inputStream The InputStream to convert.
     * @return The corresponding String representation of the InputStream.
     * @throws java.io.IOException
     */
    public static String inputStreamToString(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        // Reads until end of stream and decodes the bytes as UTF-8. The stream is not closed here.
        while ((count = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, count);
        }
        return byteArrayOutputStream.toString("UTF-8");
    }

    private static File writeFileToPicturesDir(String filename, InputStream inputStream) {
        /* find the pictures directory in the file system */
        File path = Environment.getExternalStorageDirectory();
        File imageDir = new File(path, "Pictures");
        // The result of mkdir is not checked. If creation fails, the later write fails and is only
        // logged.
        if (!imageDir.exists()) {
            imageDir.mkdir();
        }
        File outputFile = new File(imageDir, filename);

        write(outputFile, inputStream);

        return outputFile;
    }

    /**
     * I/O errors are only logged, so a file may be left partly written and still be returned by
     * the caller.
     */
    private static void write(File outputFile, InputStream inputStream) {
        try {
            OutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile), 1024);

            byte[] buffer = new byte[1024];

            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            outputStream.close();
        } catch (FileNotFoundException e) {
            Log.e(e);
        } catch (IOException e) {
            Log.e(e);
        }
    }

}
