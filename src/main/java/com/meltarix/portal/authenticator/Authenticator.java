/*
 * Answers the system account manager for the app's accounts. getAuthToken reads the encrypted
 * refresh token stored as user data on the Android account and decrypts it. It then picks the
 * OAuth2 client of the account's brand and exchanges the refresh token for an access token of the
 * requested scope. Failures come back as error bundles rather than exceptions: an I/O failure as a
 * network error, a refused exchange as bad authentication. Adding, confirming and updating
 * accounts are refused. The constructor injects the context and HTTP client, so both are set
 * before any call.
 */
package com.meltarix.portal.authenticator;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.authenticator.EncryptHelper;
import com.meltarix.portal.android.lib.authenticator.oauth2client.JsonOAuth2ClientFactoryFactory;
import com.meltarix.portal.android.lib.authenticator.oauth2client.OAuth2ClientFactory;
import com.meltarix.portal.android.lib.oauth2.OAuth2Authenticator;
import com.meltarix.portal.injection.ComponentProvider;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.oauth2.client.OAuth2AccessToken;

import java.io.IOException;

import javax.inject.Inject;
import javax.inject.Named;

import okhttp3.OkHttpClient;

import timber.log.Timber;

/**
 * The account authenticator of the app's accounts: an access token for a scope is renewed from the
 * refresh token that the login stored with the Android account. Accounts are added by the app's
 * own login only.
 */
public class Authenticator extends AbstractAccountAuthenticator {

    /**
     * Key of the user data entry that holds the encrypted, base64 refresh token.
     */
    static final String REFRESH_TOKEN = "refresh_token";

    @Inject
    Context context;

    @Inject
    @Named("normal")
    OkHttpClient okHttpClient;

    public Authenticator(Context context) {
        super(context);
        // Injection happens in the constructor because AuthenticatorService creates this object
        // with new, not through the component.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, android.accounts.Account account,
                               String authTokenType, Bundle options) {
        Bundle result = new Bundle();
        String encryptedRefreshToken = AccountManager.get(context).getUserData(account, REFRESH_TOKEN);
        if (TextUtils.isEmpty(encryptedRefreshToken)) {
            // A missing or empty token is reported as bad authentication without contacting the
            // server.
            return error(result, AccountManager.ERROR_CODE_BAD_AUTHENTICATION, "No refresh token for the account");
        }
        Account mailAccount = ComponentProvider.getApplicationComponent().getPreferences().getAccountByName(account.name, null);
        // An account the preferences do not know leaves the brand null, and null is passed
        // unchanged to the client factory.
        String brand = mailAccount != null ? mailAccount.getEuebrand() : null;
        try {
            String refreshToken = EncryptHelper.getInstance(context).decryptBase64(encryptedRefreshToken);
            OAuth2ClientFactory clientFactory = new JsonOAuth2ClientFactoryFactory(new OAuthCredentialStore()).oAuth2ClientFactory(brand);
            OAuth2AccessToken token = new OAuth2Authenticator(context, clientFactory, okHttpClient)
                    .getAccessToken(refreshToken, authTokenType);
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            // Only the token string goes back; its expiry is not put in the bundle.
            result.putString(AccountManager.KEY_AUTHTOKEN, token.accessToken().toString());
            return result;
        } catch (IOException e) {
            Timber.w(e, "Token refresh failed");
            // An I/O failure maps to a network error, which keeps it apart from the refused case
            // below.
            return error(result, AccountManager.ERROR_CODE_NETWORK_ERROR, e.getMessage());
        } catch (ProtocolError | ProtocolException e) {
            Timber.w(e, "Token refresh refused");
            // A refusal of the exchange maps to bad authentication.
            return error(result, AccountManager.ERROR_CODE_BAD_AUTHENTICATION, e.getMessage());
        }
    }

    private static Bundle error(Bundle result, int errorCode, String message) {
        result.putInt(AccountManager.KEY_ERROR_CODE, errorCode);
        result.putString(AccountManager.KEY_ERROR_MESSAGE, message);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The scope string itself serves as its label.
        return authTokenType;
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        // An error bundle is returned instead of an intent, so the account manager's add flow ends
        // here.
        return error(new Bundle(), AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "Accounts are added by the app's login");
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, android.accounts.Account account, Bundle options) {
        return error(new Bundle(), AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "Not supported");
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, android.accounts.Account account,
                                    String authTokenType, Bundle options) {
        return error(new Bundle(), AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION, "Not supported");
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        // Editing properties throws, unlike the other unsupported calls, which return error
        // bundles.
        throw new UnsupportedOperationException();
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, android.accounts.Account account, String[] features) {
        Bundle result = new Bundle();
        // Every feature query is answered with false.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false);
        return result;
    }
}
