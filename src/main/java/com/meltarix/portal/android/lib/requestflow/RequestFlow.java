package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;

import java.io.IOException;

/** Login session requests are requests which are made with the {@link LoginSession} */
abstract class RequestFlow<T> {

    private final LoginSession loginSession;
    private final AccessTokenProvider accessTokenProvider;

    RequestFlow(LoginSession loginSession, AccessTokenProvider accessTokenProvider) {
        this.loginSession = loginSession;
        this.accessTokenProvider = accessTokenProvider;
    }

    /**
     * Executes the request
     *
     * @return the result of the request
     */
    public final T execute() throws RequestException {
        try {
            return doExecute();
        } catch (RequestException ex) {
            throw ex;
        } catch (Exception ex) {
            throw new RequestException(ex);
        }
    }

    /**
     * Order matters: the session must have a mobile context before readiness is checked and the
     * version is captured for the retry decision.
     */
    private T doExecute() throws Exception {
        ensureValidSession();

        assertRequestReady();
        // The version taken before the call lets doRetry detect whether another thread already
        // refreshed the mobile context.
        int versionBeforeCall = loginSession.getVersion();
        final T result = executeCall();

        if (!isAuthorized(result)) {
            invalidateToken();
            // Only one retry is made; an unauthorized second result is returned to the caller
            // unchanged.
            return doRetry(versionBeforeCall);
        }

        return result;
    }

    private T doRetry(int versionBeforeCall) throws Exception {
        synchronized (loginSession.getLock()) {
            // Skips the refresh if the session version changed while this call ran, so concurrent
            // failures trigger a single refresh.
            if (loginSession.getVersion() == versionBeforeCall) {
                loginSession.requestMobileContext();
            }
        }
        assertRequestReady();
        return executeCall();
    }

    private void ensureValidSession() throws LoginException, RequestException {
        // Double-checked locking: the unlocked check avoids contention, and the locked check stops
        // a second refresh by a waiting thread.
        if (!loginSession.isMobileContextAvailable()) {
            synchronized (loginSession.getLock()) {
                if (!loginSession.isMobileContextAvailable()) {
                    loginSession.requestMobileContext();
                }
            }
        }
    }

    private void assertRequestReady() throws RequestException {
        if (!isRequestReady()) {
            throw new RequestException(
                    "Request is not ready, maybe the Retrofitinterface was not initialized yet");
        }
    }

    private T executeCall() throws Exception {
        final String accessToken;
        try {
            accessToken = getAccessToken();
        } catch (AuthenticatorException
                | OperationCanceledException
                | IllegalAccessException mcException) {
            // Lets the session react to token failures before the exception is rethrown and
            // wrapped by execute.
            loginSession.handleTokenInvalidException(mcException);
            throw mcException;
        }
        return doRequest(accessToken);
    }

    private boolean isAuthorized(T result) {
        if (result != null) {
            int statusCode = getStatusCode(result);
            // Both 401 and 403 count as unauthorized and trigger invalidation and one retry; a
            // null result does too.
            return statusCode != 403 && statusCode != 401;
        } else {
            return false;
        }
    }

    private void invalidateToken() {
        if (accessTokenProvider != null) {
            accessTokenProvider.invalidateTokenOfScope(getOAuthScope());
        }
    }

    private String getAccessToken() throws Exception {
        return (accessTokenProvider != null) ? accessTokenProvider.provideAccessToken(getOAuthScope()) : null;
    }

    /**
     * Implement this method to make one HTTP call.
     *
     * @param accessToken the access token of the oauth scope, or null if there is no token provider
     * @return the result of the call
     */
    abstract T doRequest(String accessToken) throws RequestException, IOException;

    /** @return the scope of the oauth token */
    public abstract String getOAuthScope();

    /**
     * @return true if the request is ready and mobile context can be accessed and used for the request.
     */
    public abstract boolean isRequestReady();

    abstract int getStatusCode(T result);
}
