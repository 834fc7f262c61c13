/*
 * Blocks the calling thread in two steps. First it asks the AccountManager for the account's
 * access token for the scope. Then it POSTs the service id as a form to the login URL, with that
 * token in the Authorization header, and returns the trimmed response text. Every failure ends as
 * a CommandException: a missing token, an HTTP error, an empty body, I/O trouble or the
 * authenticator. Both steps wait, so it must not run on the main thread.
 */
package com.meltarix.portal.android.lib.ott;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.network.FormBodyWithUtf8;
import com.meltarix.portal.android.lib.requestflow.AccessTokenProvider;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.lib.string.StringUtils;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Gets a one-time token for a service: the login server hands it out for the account's access
 * token of the given scope. The token lets a browser open the service signed in.
 */
public class GetOneTimeTokenCommand implements Command<String> {

    private final Context context;
    private final Account account;
    private final String loginUrl;
    private final String serviceId;
    private final String scope;

    public GetOneTimeTokenCommand(Context context, Account account, String loginUrl, String serviceId, String scope) {
        this.context = context;
        this.account = account;
        this.loginUrl = loginUrl;
        this.serviceId = serviceId;
        this.scope = scope;
    }

    @Override
    public String doCommand() throws CommandException {
        try {
            // With true, AccountManager shows a notification when the user must act before a token
            // is available, and then returns null, which the check below turns into a
            // CommandException.
            String accessToken = AccountManager.get(context).blockingGetAuthToken(account, scope, true);
            if (StringUtils.isEmpty(accessToken)) {
                throw new CommandException("No access token for scope " + scope);
            }
            Request request = new Request.Builder()
                    .url(loginUrl)
                    .header("Authorization", AccessTokenProvider.ACCESS_TOKEN_PREFIX + accessToken)
                    .post(new FormBodyWithUtf8.Builder().add("serviceID", serviceId).build())
                    .build();
            // A new client is built on every call, with the app's RequestsInterceptor added on top
            // of the Authorization header set above.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RequestsInterceptor(context)).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                // The body is read in full and trimmed, so a trailing newline does not end up in
                // the token; a missing body gives null.
                String oneTimeToken = body != null ? body.string().trim() : null;
                // A successful status with an empty body fails just like an error status, and both
                // report the code, for example HTTP 200 in the empty case.
                if (!response.isSuccessful() || StringUtils.isEmpty(oneTimeToken)) {
                    throw new CommandException("One-time token request failed with HTTP " + response.code());
                }
                return oneTimeToken;
            }
        } catch (IOException | AuthenticatorException | OperationCanceledException e) {
            throw new CommandException("Could not get a one-time token", e);
        }
    }
}
