/*
 * Logs accounts in against an OAuth2 server, with either a username and password or an
 * authorization code. Both paths encrypt the refresh token and store it in the Android
 * AccountManager under "refresh_token". The encrypted token also becomes the userInfo of a "rest"
 * URI on port 80, which is used as both the store and transport URI. Library exceptions are
 * translated into AutomaticAccountSetupException codes. Password login retries once with a fixed
 * fallback filter when credentials are rejected for a name matching isPossibleGmxComAlias.
 * deleteRefreshToken decrypts the stored token and sends an HTTP DELETE for it to the brand's
 * token endpoint.
 */
package com.meltarix.portal.commands.login;

import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountLockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.AccountNotFoundPasswordWrongException;
import com.meltarix.portal.android.lib.oauth2.exceptions.IpBlockedException;
import com.meltarix.portal.android.lib.oauth2.exceptions.OAuth2LoginException;
import com.meltarix.portal.android.lib.oauth2.exceptions.TokenLimitExceededException;
import com.meltarix.portal.android.lib.oauth2.exceptions.UseAuthorizationCodeGrantException;
import com.meltarix.portal.authenticator.OAuthCredentialStore;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.injection.ComponentProvider;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.cert.CertificateException;

import javax.inject.Inject;
import javax.inject.Named;
import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;

import timber.log.Timber;

public class OAuth2LoginController implements RestLoginController {

    private static final String REFRESH_TOKEN = "refresh_token";
    private static final String REST = "rest";

    /**
     * True only for the three listed suffixes. The match is case-sensitive, so an upper-case
     * suffix is not matched.
     */
    protected static boolean isPossibleGmxComAlias(String username) {
        if (username.endsWith("@gmx.com")
                || username.endsWith("@gmx.us")
                || username.endsWith("@gmx.tm")) {
            return true;
        }
        return false;
    }

    @Inject
    Context context;
    @Inject
    @Named("normal")
    OkHttpClient okHttpClient;

    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;

    /**
     * Created in the constructor around a new OAuthCredentialStore; every client factory lookup by
     * brand or filter goes through it.
     */
    private JsonOAuth2ClientFactoryFactory jsonOAuth2ClientFactoryFactory;

    @Inject
    public OAuth2LoginController() {
        // Injection runs before the factory is built, so the injected fields are ready when login
        // is called.
        ComponentProvider.getApplicationComponent().inject(this);
        final OAuthCredentialStore credentialStore = new OAuthCredentialStore();
        jsonOAuth2ClientFactoryFactory = new JsonOAuth2ClientFactoryFactory(credentialStore);
    }

    @Override
    public void login(final Account account, final String username, final String password)
            throws AutomaticAccountSetupException, URISyntaxException {
        // SSLHandshakeException is itself an IOException, so it must be caught first. Otherwise it
        // would always map to code 1 instead of 7 (certificate cause) or 6.
        try {
            loginToOAuth2(account, username, password);
        } catch (ProtocolError e) {
            Timber.i(e, "Error while login into oAuth");
            throw new AutomaticAccountSetupException(0);

        } catch (SSLHandshakeException e) {
            Timber.i(e, "SSLHandshakeException while login into oAuth");
            if (e.getCause() instanceof CertificateException) {
                throw new AutomaticAccountSetupException(7);
            }
            throw new AutomaticAccountSetupException(6);

        } catch (IOException e) {
            Timber.i(e, "IOException while login into oAuth");
            throw new AutomaticAccountSetupException(1);

        } catch (ProtocolException e) {
            Timber.i(e, "ProtocolException while login into oAuth");
            throw new AutomaticAccountSetupException(3);

        } catch (OAuth2LoginException oae) {
            // Credential and account-state failures are mapped to codes by
            // handleOAuth2LoginException.
            handleOAuth2LoginException(oae);
        }
    }

    @Override
    public void login(final Account account, final AuthorizationCodeContainer data) throws AutomaticAccountSetupException,
            URISyntaxException {
        try {
            final OAuth2ClientFactory clientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(data.getEueBrand());
            final String scope = "";
            final OAuth2Authenticator authenticator = new OAuth2Authenticator(context, clientFactory, okHttpClient);
            final OAuth2AccessToken token = authenticator.loginWithAuthorizationCode(data.getAuthorizationCode(), URI.create(data.getRedirectUri()),
                    authorizationCodeGrantHandler.getCodeVerifier(), scope);
            final String refreshToken = EncryptHelper.getInstance(context.getApplicationContext()).encryptBase64(token.refreshToken());
            AccountManager.get(context).setUserData(account.getAndroidAccount(context), REFRESH_TOKEN, refreshToken);
            // Unlike password login, the URI host here is the account's existing Euebrand, not a
            // filter argument.
            final URI uri = new URI(REST, refreshToken, account.getEuebrand(), 80, null, null, null);
            account.setStoreUri(uri.toString());
            account.setTransportUri(uri.toString());
        } catch (final ProtocolError protocolError) {
            Timber.e(protocolError, "Error during Auth Code Login");
            throw new AutomaticAccountSetupException(0);
        } catch (final IOException ioException) {
            Timber.e(ioException, "Error during Auth Code Login");
            throw new AutomaticAccountSetupException(1);
        } catch (final ProtocolException protocolException) {
            Timber.e(protocolException, "Error during Auth Code Login");
            throw new AutomaticAccountSetupException(3);
        }
    }

    /**
     * Checked in order: wrong credentials give 0, a locked account or token limit gives 4, an IP
     * block gives 10, and the auth-code-grant case gives 8 with the brand taken from the
     * exception.
     */
    private void handleOAuth2LoginException(OAuth2LoginException oae) throws AutomaticAccountSetupException {
        if (oae instanceof AccountNotFoundPasswordWrongException) {
            throw new AutomaticAccountSetupException(0);
        }
        if (oae instanceof AccountLockedException || oae instanceof TokenLimitExceededException) {
            throw new AutomaticAccountSetupException(4);
        }
        if (oae instanceof IpBlockedException) {
            throw new AutomaticAccountSetupException(10);
        }
        if (oae instanceof UseAuthorizationCodeGrantException) {
            final UseAuthorizationCodeGrantException exception = (UseAuthorizationCodeGrantException) oae;
            throw new AutomaticAccountSetupException(8, exception.getEueBrand());
        }
    }

    private void loginToOAuth2(final Account account, final String username, final String password) throws ProtocolException
            , ProtocolError, IOException, URISyntaxException, OAuth2LoginException {

        try {
            doLoginAndSaveToken(account, username, password, account.getEuebrand());
        } catch (OAuth2LoginException authException) {
            Timber.i(authException, "Error while login into oAuth");
            // The retry happens only when the failure is a wrong-credentials rejection and the
            // name has an alias suffix; a locked account is rethrown at once. A failure of the
            // second attempt propagates from this catch block, and setEuebrand runs only after it
            // succeeds.
            if (!(authException instanceof AccountNotFoundPasswordWrongException) || !isPossibleGmxComAlias(username)) {
                throw authException;

            } else {
                doLoginAndSaveToken(account, username, password, "gmxde");
                account.setEuebrand("gmxde");
            }
        }
    }

    private void doLoginAndSaveToken(final Account account, final String username, final String password, final String filter) throws ProtocolException
            , ProtocolError, IOException, URISyntaxException, OAuth2LoginException {

        // The filter selects the client factory, is sent with the credentials and becomes the URI
        // host, so all three stay consistent.
        final OAuth2ClientFactory clientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(filter);

        final OAuth2Authenticator authenticator = new OAuth2Authenticator(context, clientFactory, okHttpClient);
        final OAuth2AccessToken token = authenticator.loginWithUsernamePassword(username, password, filter);

        final String refreshToken = token.refreshToken();

        // The token is encrypted once, and the same encrypted value goes to the AccountManager and
        // into the URI.
        final String encryptedRefreshToken = EncryptHelper.getInstance(context.getApplicationContext()).encryptBase64(refreshToken);

        AccountManager.get(context).setUserData(account.getAndroidAccount(context), REFRESH_TOKEN, encryptedRefreshToken);
        final URI uri = new URI(REST, encryptedRefreshToken, filter, 80, null, null, null);
        account.setStoreUri(uri.toString());
        account.setTransportUri(uri.toString());
    }

    public void deleteRefreshToken(Account account) {
        // The endpoint comes from the client factory for the account's current Euebrand.
        final OAuth2ClientFactory clientFactory = jsonOAuth2ClientFactoryFactory.oAuth2ClientFactory(account.getEuebrand());
        String endpoint = clientFactory.tokenEndpoint();
        final String encodedRefreshToken = AccountManager.get(context).getUserData(account.getAndroidAccount(), REFRESH_TOKEN);
        // A missing or empty stored token is only logged, and no request is sent.
        if (!TextUtils.isEmpty(encodedRefreshToken)) {
            final String refreshToken = EncryptHelper.getInstance(context.getApplicationContext()).decryptBase64(encodedRefreshToken);
            // The decrypted token is sent in a header named "refresh_token" on a DELETE to the
            // token endpoint.
            Request request = new Request.Builder()
                    .url(endpoint)
                    .addHeader(REFRESH_TOKEN, refreshToken)
                    .delete()
                    .build();
            final Call call = okHttpClient.newCall(request);
            try {
                // The response is not inspected, and an IOException is only logged, so this method
                // does not report a failed deletion.
                call.execute();
            } catch (IOException e) {
                Timber.e(e, "Could not delete token");
            }
        } else {
            Timber.i("Refreshtoken was already removed cant delete");
        }
    }

}
