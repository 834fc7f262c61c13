package com.velrolia.android.sdk;

import android.content.Context;
import android.net.Uri;

import com.velrolia.android.sdk.net.HttpConnection;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Response;

/**
 * The <code>OptOutHelper</code> provides the possibility to change/check the opt-out status in general.
 */
public class OptOutHelper {

    private static final String METHOD_STATUS = "status";
    private static final String METHOD_OPTIN = "optin";
    private static final String METHOD_OPTOUT = "optout";

    public static final int OPTED_IN = 1;
    public static final int OPTED_OUT = 0;
    public static final int OPTOUT_ERROR = -1;

    private String networkId;

    /**
     * Constructor of the OptOutHelper.
     *
     * @param networkId The network id which is used for opt-out process.
     */
    public OptOutHelper(String networkId) {
        this.networkId = networkId;
    }

    /**
     * Method to get the opt-out status according to <code>networkId</code>.
     *
     * @param context The application context.
     * @return The opt-out status ({@link OptOutHelper#OPTED_IN} or {@link OptOutHelper#OPTED_OUT}).
     */
    public int getStatus(Context context) {
        // Every exception is swallowed, so callers get OPTOUT_ERROR (-1) for network failures and
        // for unrecognised server answers alike.
        String url = buildURL(networkId, METHOD_STATUS);
        try {
            return makeRequest(context, Uri.parse(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return OPTOUT_ERROR;
    }

    /**
     * Method to set the opt-out status according to <code>networkId</code>.
     *
     * @param context The application context.
     * @param status  The desired opt-out status ({@link OptOutHelper#OPTED_IN} or {@link OptOutHelper#OPTED_OUT}).
     * @return The opt-out status ({@link OptOutHelper#OPTED_IN} or {@link OptOutHelper#OPTED_OUT}).
     */
    public int setStatus(Context context, int status) {
        // Any status other than OPTED_IN (1) or OPTED_OUT (0) leaves method null, so no request is
        // sent and OPTOUT_ERROR is returned.
        String method = null;
        if (status == OPTED_IN) {
            method = METHOD_OPTIN;
        } else if (status == OPTED_OUT) {
            method = METHOD_OPTOUT;
        }
        if (method != null) {
            String url = buildURL(networkId, method);
            try {
                return makeRequest(context, Uri.parse(url));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return OPTOUT_ERROR;
    }


    private String buildURL(String networkId, String method) {
        // Each %% pair becomes a literal percent sign, so the callback URL ends in
        // result=%3Cresult%3E. networkId is used twice, as the path segment and as the n
        // parameter.
        return String.format("%s://%s/%s/opt?m=%s&n=%s&co=1&cbu=http://images.example/sdk/status.sjs?result=%%3Cresult%%3E",
                "https",
                "ads.example",
                networkId,
                method,
                networkId);
    }

    private int makeRequest(Context context, Uri url) throws IOException {
        HttpConnection connection = new HttpConnection();
        Response response = connection.getRequestAll(url, Collections.<String, String>emptyMap());

        // A status other than 200 maps to OPTOUT_ERROR before the body is read.
        if (response != null && response.code() != 200) {
            System.out.println("not 200");
            response.close();
            return OPTOUT_ERROR;
        }

        return statusFromResult(response.body().string());
    }

    /**
     * Only the exact strings "optedout" and "cookie" are recognised. The match is case-sensitive
     * and untrimmed, so "cookie\n" yields OPTOUT_ERROR.
     */
    private int statusFromResult(String result) {
        if ("optedout".equals(result)) {
            return OPTED_OUT;
        } else if ("cookie".equals(result)) {
            return OPTED_IN;
        } else {
            return OPTOUT_ERROR;
        }
    }

}
