/*
 * Posts a password grant to the mail server's token path and returns the access_token field of the
 * JSON reply; the request-flow tests use it to put valid tokens into AccountManager.
 */
package com.meltarix.portal.android.lib.requestflow;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.StubServer;
import stubs.mail.MailServer;

/**
 * Gets an access token from the sign-in stand-in, as the app's account authenticator would.
 */
public final class TokensForTests {

    /**
     * There is no instance; only the static method is used.
     */
    private TokensForTests() {
    }

    public static String accessToken(StubServer server, String user, String password) throws IOException, JSONException {
        Request request = new Request.Builder().url(server.baseUrl() + MailServer.TOKEN_PATH)
                .post(new FormBody.Builder().add("grant_type", "password").add("username", user).add("password", password).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // A non-JSON body or a missing access_token field raises JSONException. The response
            // is closed either way.
            return new JSONObject(response.body().string()).getString("access_token");
        }
    }
}
