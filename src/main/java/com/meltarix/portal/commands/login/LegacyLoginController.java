/*
 * Performs a token-based login in four steps: it requests a token through LoginLogicHelper,
 * encrypts it, writes it as userInfo into the account's store and transport URIs, then verifies
 * the login through UasAuthenticator. The provider set by setProvider chooses the URI source. With
 * a provider, scheme, host and port come from its incoming template. Without one, they come from
 * the account's existing store URI. setProvider must therefore be called before login when the
 * template is wanted.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.helper.LoginLogicHelper;
import com.meltarix.portal.network.auth.UasAuthenticator;
import com.meltarix.portal.ui.login.legacy.setup.Provider;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import timber.log.Timber;

class LegacyLoginController implements RestLoginController {

    private final Context context;
    /**
     * Null until setProvider is called; login branches on it.
     */
    private Provider provider;

    @Inject
    LegacyLoginController(final Context context) {
        this.context = context;
    }

    @Override
    public void login(final Account account, final String username, final String password)
            throws IOException, URISyntaxException, LoginException {

        // An exception in any step stops the later ones, so a failed token request leaves the
        // account URIs unchanged.
        final String token = requestLoginToken(account, username, password);
        final String encryptedToken = encryptLoginToken(token);

        if (provider != null) {
            storeLoginTokenInAccount(account, encryptedToken);
        } else {
            replaceLoginTokenInAccount(account, encryptedToken);
        }

        verifyLogin(account);
    }

    @Override
    public void login(Account account, AuthorizationCodeContainer data) {
        throw new UnsupportedOperationException("Login with AuthorizationCode is not supported by legacy login");
    }

    private String requestLoginToken(final Account account, final String username, final String password)
            throws IOException, LoginException {
        final String uasToken = LoginLogicHelper.createToken(account, username, password);

        // A null token becomes LoginException(0, 20) instead of passing on.
        if (uasToken == null) {
            Timber.e("Could not get logintoken");
            throw new LoginException(0, 20);
        }

        return uasToken;
    }

    private String encryptLoginToken(final String uasToken) {
        return EncryptHelper.getInstance(context)
                .encryptToken(uasToken);
    }

    private void storeLoginTokenInAccount(final Account account, final String encryptedToken)
            throws URISyntaxException, LoginException {
        // Even though the new URI comes from the provider template, the account must already have
        // a non-empty store URI.
        if (TextUtils.isEmpty(account.getStoreUri())) {
            throw new LoginException(1, "providerUri is null");
        }

        // The encrypted token becomes the whole userInfo, with no password part. Path, query and
        // fragment are dropped, and the store and transport URIs receive the same value.
        final URI uri = new URI(provider.getIncomingUriTemplate().getScheme(),
                encryptedToken, provider.getIncomingUriTemplate().getHost(),
                provider.getIncomingUriTemplate().getPort(), null, null, null);

        account.setStoreUri(uri.toString());
        account.setTransportUri(uri.toString());
    }

    private void replaceLoginTokenInAccount(final Account account, final String encryptedToken)
            throws URISyntaxException, LoginException {
        if (TextUtils.isEmpty(account.getStoreUri())) {
            throw new LoginException(1, "storeUri is empty");
        }

        final URI oldUri = new URI(account.getStoreUri());
        final URI newUri = new URI(oldUri.getScheme(), encryptedToken,
                oldUri.getHost(), oldUri.getPort(), null, null, null);

        account.setStoreUri(newUri.toString());
        account.setTransportUri(newUri.toString());
    }

    private void verifyLogin(final Account account) throws IOException, LoginException {
        // Verification uses the account's UAS host, login name and REST service id.
        final UasAuthenticator uasAuthenticator = new UasAuthenticator(account,
                account.getUasHost(),
                account.getLoginName(),
                account.getRestServiceId());
        uasAuthenticator.verifyLogin();
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }
}
