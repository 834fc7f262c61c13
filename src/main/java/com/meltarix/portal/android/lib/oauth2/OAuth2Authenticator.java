package com.meltarix.portal.android.lib.oauth2;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.meltarix.portal.android.lib.authenticator.RefreshOAuth2AccessToken;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.exceptions.ExceptionMapper;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.grants.AuthCodeGrant;
import com.meltarix.portal.android.lib.oauth2.grants.LegacyTokenExchangeGrant;
import com.meltarix.portal.android.lib.oauth2.grants.TokenGrant;

import java.io.IOException;
import java.net.URI;

import okhttp3.OkHttpClient;

import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.executors.useragent.Branded;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleProduct;
import org.dmfs.oauth2.client.OAuth2AccessToken;
import org.dmfs.oauth2.client.grants.TokenRefreshGrant;
import org.dmfs.oauth2.client.scope.StringScope;

/**
 * Obtains OAuth2 access tokens through password, legacy token, authorization code and refresh
 * grants, all sent through one shared executor.
 */
public class OAuth2Authenticator {

    private final OAuth2ClientFactory clientFactory;

    private final HttpRequestExecutor executor;

    /**
     * User agent product token added to every request by the Branded wrapper.
     */
    private static final Product PRODUCT = new SimpleProduct(new SafeToken("Authenticator"));

    private final ExceptionMapper exceptionMapper = new ExceptionMapper();

    /**
     * Create a new {@link OAuth2Authenticator} object to log in using OAuth2 with username and password or
     * a legacy token.
     *
     */
    public OAuth2Authenticator(Context context, OAuth2ClientFactory clientFactory, OkHttpClient httpClient) {
        this.clientFactory = clientFactory;
        // Wrapping the executor once here means every grant below sends the same branded user
        // agent.
        this.executor = new Branded(new OAuthDefaultExecutor(context, httpClient), PRODUCT);
    }

    /**
     * Login with a legacy token.
     *
     * @param legacyToken
     *         the legacy token
     *
     * @return an {@link OAuth2AccessToken}. Should not be null.
     *
     * @throws ProtocolException
     * @throws ProtocolError
     * @throws IOException
     */
    public OAuth2AccessToken loginWithLegacyToken(
        String legacyToken) throws ProtocolException, ProtocolError, IOException {
        // Exchanges a legacy token under token type "mobile"; the scope is null, so the request
        // omits the scope parameter.
        LegacyTokenExchangeGrant grant = new LegacyTokenExchangeGrant(
            clientFactory.legacyTokenOAuth2Client(),
            "mobile",
            legacyToken,
            null,
            String.format("%s %s", Build.MANUFACTURER, Build.MODEL));

        return grant.accessToken(executor);
    }

    /**
     * Log in using OAuth2 with username and password.
     *
     * @param username
     *         the username
     * @param password
     *         the password
     *
     * @return a {@link OAuth2AccessToken}. Should not be null.
     *
     * @throws ProtocolException
     * @throws ProtocolError
     * @throws IOException
     */
    @Deprecated
    public OAuth2AccessToken login(String username, String password) throws ProtocolException, ProtocolError, IOException {
        // Passes an empty scope, which the grant sends as an empty StringScope.
        return login(username, password, "");
    }

    /**
     * Log in using OAuth2 with username and password.
     *
     * @param username
     *         the username
     * @param password
     *         the password
     * @param scope
     *         handed to the exception mapper when the login fails with a protocol error
     *
     * @return a {@link OAuth2AccessToken}. Should not be null.
     *
     * @throws ProtocolException
     * @throws ProtocolError
     * @throws IOException
     */
    public OAuth2AccessToken loginWithUsernamePassword(String username, String password, String scope)
        throws IOException, ProtocolException, OAuth2LoginException, ProtocolError {
        try {
            // The scope argument only feeds the exception mapper; the login itself always runs
            // with an empty scope.
            return login(username, password, "");
        } catch (ProtocolError e) {
            // Gives the mapper a chance to turn the protocol error into a more specific exception;
            // if it returns, the original error is rethrown below.
            exceptionMapper.throwSpecificException(e, scope);
            //in case no exception was thrown by the mapper
            throw e;
        }
    }

    /**
     * Log in using OAuth2 with an authorizationCode.
     *
     * @param authorizationCode
     *         the authorization code
     * @param redirectUri
     *         the redirect uri
     * @param codeVerifier
     *         code verifier
     * @param scope
     *         the scope
     *
     * @return a {@link OAuth2AccessToken}. Should not be null.
     *
     * @throws ProtocolException
     * @throws ProtocolError
     * @throws IOException
     */
    public OAuth2AccessToken loginWithAuthorizationCode(String authorizationCode, URI redirectUri, String codeVerifier,
                                                        String scope)
        throws ProtocolException, ProtocolError, IOException {

        // The redirect URI is sent as its ASCII form, so it has to match the value used when
        // building the authorization URL.
        return new AuthCodeGrant(clientFactory.oAuth2Client(),
                                 authorizationCode,
                                 redirectUri.toASCIIString(),
                                 new StringScope(scope),
                                 codeVerifier,
                                 clientFactory.getClientCredentials().clientId())
            .accessToken(executor);
    }

    /**
     * Creates the URI to authorize the app.
     *
     * @param redirectUri
     *         the redirect
     * @param state
     *         the state
     * @param codeChallenge
     *         the S256 code challenge derived from the code verifier
     *
     * @return A URL pointing to the authorization endpoint. Call {@link Activity#startActivity(Intent)}  with this URI to show the login page to the user.
     */
    public Uri createAuthorizationUrl(String redirectUri, String state, String codeChallenge) {
        // Builds the authorization request with response_type "code" and a PKCE challenge marked
        // S256.
        return Uri.parse(clientFactory.authorizationEndpoint()).buildUpon()
                .appendQueryParameter("client_id", clientFactory.getClientCredentials().clientId())
                .appendQueryParameter("redirect_uri", redirectUri)
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("state",state)
                .appendQueryParameter("code_challenge", codeChallenge)
                .appendQueryParameter("code_challenge_method", "S256")
                .build();
    }



    /**
     * Initiates the actual login.
     *
     * @see #login(String, String)
     * @see #loginWithUsernamePassword(String, String, String)
     */
    public OAuth2AccessToken login(String username, String password, String scope) throws ProtocolException, ProtocolError, IOException {
        final OAuth2AccessToken accessToken;
        // Password grant carrying the device name, built the same way as for the legacy exchange.
        TokenGrant grant = new TokenGrant(
                clientFactory.oAuth2Client(),
                username,
                password,
                new StringScope(scope),
                String.format("%s %s", Build.MANUFACTURER, Build.MODEL));

        accessToken = grant.accessToken(executor);
        return accessToken;
    }

    /**
     * Return a {@link OAuth2AccessToken} for the given account id.
     *
     * @param accountId
     *         the id of the account
     *
     * @return a {@link OAuth2AccessToken} object
     *
     * @throws ProtocolException
     * @throws IOException
     * @throws ProtocolError
     */
    public OAuth2AccessToken getAccessToken(String accountId, String scope) throws ProtocolException, IOException, ProtocolError {
        // Refreshes using the token stored for accountId, requested with the given scope.
        TokenRefreshGrant grant = new TokenRefreshGrant(clientFactory.oAuth2Client(), new RefreshOAuth2AccessToken(accountId, new StringScope(scope)));
        final OAuth2AccessToken accessToken;
        accessToken = grant.accessToken(executor);
        return accessToken;

    }
}
