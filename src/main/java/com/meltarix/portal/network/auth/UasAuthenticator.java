/*
 * Opens a session through the UAS token login in two steps. First, a form POST sends the service
 * id, a login token and an optional user name, and must be answered with a 302 carrying a Location
 * header. Then a request to that location must return 200, and its JSON body becomes a
 * PersonalAgentContext. Rejected responses raise LoginException(0, status) for enhanced statuses
 * 20 and 21 and LoginException(1, ...) otherwise; parse and I/O errors are wrapped. The injected
 * client must not follow redirects, or the 302 check fails.
 */
package com.meltarix.portal.network.auth;

import android.text.TextUtils;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.network.FormBodyWithUtf8;
import com.meltarix.portal.android.lib.rest.PersonalAgentContext;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;

import timber.log.Timber;

public class UasAuthenticator {

    private static final String TYPE_APPLICATION_JSON = "application/json";

    @Inject
    @Named("non_redirect")
    OkHttpClient okHttpClient;

    private final String uasHost;
    private final String userName;
    private final String serviceId;
    private final LoginTokenProvider loginTokenProvider;

    public UasAuthenticator(LoginTokenProvider loginTokenProvider, String uasDomain, String userName, String serviceId) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.userName = userName;
        this.loginTokenProvider = loginTokenProvider;
        this.serviceId = serviceId;
        this.uasHost = "https://" + uasDomain + "/tokenlogin";
    }

    public PersonalAgentContext createSession() throws LoginException {
        Timber.d("createSession");
        try {
            // Validation has already closed this response's body. Only its Location header is read
            // here, and headers stay on the Response object after the body is closed.
            Response uasLoginResponse = verifyLogin();
            String locationHeader = getLocationHeader(uasLoginResponse);
            return requestPacs(locationHeader);
        } catch (IOException e) {
            throw new LoginException(e);
        }
    }

    /**
     * Runs the login step alone and returns the validated response with its body already closed,
     * so callers can use only its status and headers.
     */
    public Response verifyLogin() throws IOException, LoginException {
        return loginAtUAS();
    }

    protected String getUasHost() {
        return uasHost;
    }

    private Response loginAtUAS() throws IOException, LoginException {
        Request loginRequest = createUasLoginRequest();
        Response loginResponse = okHttpClient.newCall(loginRequest).execute();
        validateUasLoginResponse(loginResponse);
        return loginResponse;
    }

    /**
     * Fails before any network call if the token source returns null. The username field is sent
     * only when it is set.
     */
    private Request createUasLoginRequest() throws LoginException {
        final Request.Builder builder = new Request.Builder();
        builder.url(getUasHost());
        setCommonHttpHeaders(builder);

        final FormBodyWithUtf8.Builder bodyBuilder = new FormBodyWithUtf8.Builder();
        String loginToken = loginTokenProvider.getLoginToken();

        if (loginToken == null) {
            throw new LoginException(1, "loginToken is null");
        }

        bodyBuilder.add("serviceID", serviceId);
        bodyBuilder.add("logintoken", loginToken);

        if (userName != null) {
            bodyBuilder.add("username", userName);
        }

        Timber.d("serviceID %s", serviceId);

        builder.post(bodyBuilder.build());
        return builder.build();
    }

    /**
     * Closes the body in finally on every outcome, including success, since only the status and
     * headers matter here.
     */
    private void validateUasLoginResponse(Response loginResponse) throws IOException, LoginException {

        try {
            if (loginResponse.code() != 302) {
                Timber.e("unknown login error: %s", loginResponse.code());
                throw new LoginException(1);
            }

            final String locationHeader = getLocationHeader(loginResponse);
            if (locationHeader == null) {
                throw new LoginException(1);
            }

            // An absent or empty header means success. Any non-empty value always ends in an
            // exception.
            final String reason = loginResponse.header("X-UI-Enhanced-Status");

            if (!TextUtils.isEmpty(reason)) {
                // Stays -1 when the header is not a number; for example, a value of abc leads to
                // LoginException(1, -1).
                int statusCode = -1;
                try {
                    statusCode = Integer.parseInt(reason);
                } catch (NumberFormatException e) {
                    Timber.i(e, "Could not parse status header");
                }

                Timber.d("ensureResponseValid");
                // Statuses 20 and 21 get first argument 0, which sets them apart from request
                // errors; for example, a header of 21 throws LoginException(0, 21).
                if (statusCode == 20 || statusCode == 21) {
                    throw new LoginException(0, statusCode);
                } else {
                    // wrong parameter in request
                    Timber.e("Error while logging in -> reason %s, error in request (i.e. serviceId wrong or missing)", reason);
                    throw new LoginException(1, statusCode);
                }
            }
        } finally {
            Io.closeQuietly(loginResponse.body());
        }
    }

    /**
     * Returns null for any non-302 response, so a null result means there is no redirect target.
     */
    private String getLocationHeader(Response loginResponse) {
        String locationHeader = null;
        if (loginResponse.code() == 302) {
            locationHeader = loginResponse.header("Location");
        }
        return locationHeader;
    }

    /**
     * Uses the Location target as the URL and sets no method, so OkHttp sends it as a GET. Any
     * answer other than 200 fails with LoginException(1).
     */
    protected PersonalAgentContext requestPacs(String locationHeader) throws IOException, LoginException {
        Request.Builder builder = new Request.Builder();
        builder.url(locationHeader);
        setCommonHttpHeaders(builder);

        builder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");

        Response response = okHttpClient.newCall(builder.build()).execute();

        final String jsonBody;
        try {
            if (response == null || response.code() != 200) {
                Timber.e("ensureResponseValid : Redirect after successfull login failed: " + locationHeader);
                throw new LoginException(1);
            }

            // Reads the whole body into a string before the finally block closes it, so parsing
            // happens after the response is released.
            jsonBody = IOUtils.toString(response.body().byteStream());
        } finally {
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }

        try {
            Timber.d("ensureResponseValid : starting getting pacs");
            // Malformed JSON is logged and rethrown as a LoginException that wraps the cause.
            return new PersonalAgentContext(jsonBody);
        } catch (JSONException e) {
            Timber.e(e, "Parse Exception from Pacs1 Information.");
            throw new LoginException(e);
        }
    }

    /**
     * Both the login POST and the follow-up request ask for JSON through this one Accept header.
     */
    private void setCommonHttpHeaders(Request.Builder builder) {
        builder.addHeader("Accept", TYPE_APPLICATION_JSON);
    }
}
