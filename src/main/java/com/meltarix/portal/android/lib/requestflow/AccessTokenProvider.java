/*
 * Gets OAuth access tokens from the Android AccountManager for one account and caches them per
 * scope, so a scope is only fetched again after its token is invalidated. provideAccessToken reads
 * the cache and falls back to the blocking fetch in blockingGetAuthToken, which calls getAuthToken
 * and turns an error bundle into an exception through throwExceptionFromError. Callers that get an
 * authorization failure call invalidateTokenOfScope or invalidateAllAccessTokens, which drop the
 * cached entries and invalidate them in the AccountManager.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;

import com.meltarix.portal.android.lib.string.StringUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/** Provides a valid oauth access token, by delegating the request to a {@link AccountManager}. */
public class AccessTokenProvider {
    private final AccountManager accountManager;
    private final Account androidAccount;
    /**
     * Prepended to every token returned by provideAccessToken, so the result can be used directly
     * as an Authorization header value.
     */
    public static final String ACCESS_TOKEN_PREFIX = "Bearer ";
    /**
     * Maps a scope to its raw token without the prefix; blockingGetAuthToken throws rather than
     * return an empty token, so only non-empty tokens are stored.
     */
    private Map<String, String> tokenCache = new HashMap<>();

    public AccessTokenProvider(AccountManager accountManager, Account androidAccount) {
        this.accountManager = accountManager;
        this.androidAccount = androidAccount;
    }

    /**
     * A null scope gives null without touching the cache or the AccountManager; otherwise a cache
     * miss fetches and stores the token, e.g. scope "context" with token "abc" returns "Bearer
     * abc".
     */
    public String provideAccessToken(String scope)
            throws AuthenticatorException, OperationCanceledException, IOException {
        if (scope == null) {
            return null;
        }
        String token = tokenCache.get(scope);
        if (token == null) {
            token = blockingGetAuthToken(scope);
            tokenCache.put(scope, token);
        }
        return ACCESS_TOKEN_PREFIX + token;
    }

    /**
     * Removes the cached token of the scope and also invalidates it in the AccountManager, so the
     * next provideAccessToken call for that scope asks the authenticator again.
     */
    public void invalidateTokenOfScope(String scope) {
        String value = tokenCache.remove(scope);
        accountManager.invalidateAuthToken(androidAccount.type, value);
    }

    /**
     * A non-empty token is returned; a positive error code is mapped to an exception; anything
     * else, such as a null bundle or one with neither token nor error code, falls through to the
     * IOException below.
     */
    String blockingGetAuthToken(String scope)
            throws OperationCanceledException, IOException, AuthenticatorException {
        Bundle bundle = getAuthToken(scope);
        if (bundle != null) {
            String authToken = bundle.getString(AccountManager.KEY_AUTHTOKEN);
            if (!StringUtils.isEmpty(authToken)) {
                return authToken;
            } else if (bundle.getInt(AccountManager.KEY_ERROR_CODE, -1) > 0) {
                throwExceptionFromError(
                        bundle.getInt(AccountManager.KEY_ERROR_CODE),
                        bundle.getString(AccountManager.KEY_ERROR_MESSAGE));
            }
        }
        throw new IOException(
                "unknown behavior, bundle is missing or doesn't have required values " + bundle);
    }

    Bundle getAuthToken(String scope)
            throws AuthenticatorException, OperationCanceledException, IOException {
        // The scope is passed as the auth token type with no options, no callback and no handler;
        // getResult blocks the calling thread until the authenticator answers.
        AccountManagerFuture<Bundle> future =
                accountManager.getAuthToken(androidAccount, scope, null, true, null, null);
        return future.getResult();
    }

    public void invalidateAllAccessTokens() {
        // The cache is cleared afterwards, so later calls fetch fresh tokens for every scope.
        for (String accessToken : tokenCache.values()) {
            accountManager.invalidateAuthToken(androidAccount.type, accessToken);
        }
        tokenCache.clear();
    }

    /**
     * Always throws: a network error becomes an IOException, bad arguments an unchecked
     * IllegalArgumentException, unsupported operations an UnsupportedOperationException, and bad
     * authentication or any other code an AuthenticatorException.
     */
    void throwExceptionFromError(int errorCode, String errorMessage)
            throws IOException, AuthenticatorException {

        switch (errorCode) {
            case AccountManager.ERROR_CODE_NETWORK_ERROR:
                throw new IOException(errorMessage);
            case AccountManager.ERROR_CODE_BAD_ARGUMENTS:
                throw new IllegalArgumentException(errorMessage);
            case AccountManager.ERROR_CODE_BAD_AUTHENTICATION:
                throw new AuthenticatorException(errorMessage);
            case AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION:
                throw new UnsupportedOperationException(errorMessage);
            default:
                throw new AuthenticatorException(errorMessage);
        }
    }
}
