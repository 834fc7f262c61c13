/*
 * Replaces AccountManager's token calls under Robolectric: both getAuthToken and
 * blockingGetAuthToken go through authToken. That method returns a token the shadow already keeps,
 * or else asks the app's Authenticator and keeps the token it gives. The asynchronous variant does
 * all of this on the calling thread and hands back a future that is already complete.
 */
package com.meltarix.portal.ui.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.os.Bundle;
import android.os.Handler;

import com.meltarix.portal.authenticator.Authenticator;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAccountManager;

/**
 * Robolectric's AccountManager binds no authenticator service: this one hands token requests to
 * the app's own Authenticator (the one that the manifest's AuthenticatorService gives Android), so
 * access tokens are renewed from the stored refresh token as on a device. As the system does, it keeps
 * the token that the authenticator gave until it is invalidated.
 */
@Implements(AccountManager.class)
public class AppAuthenticatorShadow extends ShadowAccountManager {

    @Implementation
    @Override
    protected AccountManagerFuture<Bundle> getAuthToken(Account account, String authTokenType, Bundle options,
            boolean notifyAuthFailure, AccountManagerCallback<Bundle> callback, Handler handler) {
        // The token is fetched before the future exists, so the work happens on the calling thread
        // and the handler argument is never used.
        Bundle result = authToken(account, authTokenType, options);
        // Already done and never cancellable; both getResult variants return the same bundle at
        // once, and the timeout is ignored.
        AccountManagerFuture<Bundle> future = new AccountManagerFuture<Bundle>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public Bundle getResult() {
                return result;
            }

            @Override
            public Bundle getResult(long timeout, TimeUnit unit) {
                return result;
            }
        };
        if (callback != null) {
            // The callback runs at once on the calling thread, before getAuthToken returns.
            callback.run(future);
        }
        return future;
    }

    @Implementation
    @Override
    protected String blockingGetAuthToken(Account account, String authTokenType, boolean notifyAuthFailure) {
        // Yields null when the bundle carries no token.
        return authToken(account, authTokenType, null).getString(AccountManager.KEY_AUTHTOKEN);
    }

    private Bundle authToken(Account account, String authTokenType, Bundle options) {
        String kept = peekAuthToken(account, authTokenType);
        if (kept != null) {
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, kept);
            return result;
        }
        // Called with a null response, so the result comes back as the return value; a new
        // Authenticator is built on the application each time.
        Bundle result = new Authenticator(RuntimeEnvironment.getApplication())
                .getAuthToken(null, account, authTokenType, options);
        // Only a bundle with a token is kept; any other result is returned unchanged, and the next
        // call asks the authenticator again.
        if (result.getString(AccountManager.KEY_AUTHTOKEN) != null) {
            setAuthToken(account, authTokenType, result.getString(AccountManager.KEY_AUTHTOKEN));
        }
        return result;
    }
}
