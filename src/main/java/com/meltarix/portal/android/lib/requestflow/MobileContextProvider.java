/*
 * Downloads the mobile context for a host with an access token of scope "context" and parses it
 * into a MobileContext and a ScopeResolver. downloadMobileContext makes one attempt;
 * getMobileContext repeats it once after invalidating the cached token when the server answers
 * 401; getMobileContextWithRetry turns the remaining failures into RequestException or
 * LoginException and hands other authentication failures to a RetryHelper. requestMobileContext is
 * the public entry point and creates a new RetryHelper for each call.
 */
package com.meltarix.portal.android.lib.requestflow;

import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.mobilecontext.MobileContext;
import com.meltarix.portal.android.lib.mobilecontext.MobileContextParser;
import com.meltarix.portal.android.lib.mobilecontext.ScopeResolver;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.lib.util.Io;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

import retrofit2.Response;

import timber.log.Timber;

/** Downloads the {@link MobileContext} object and {@link ScopeResolver} object from the backend. */
public class MobileContextProvider {

    /**
     * Holds the two parsed results together; its constructor is package-private, so instances come
     * from this package.
     */
    public static class MobileContextResponse {
        private final MobileContext mobileContext;
        private final ScopeResolver scopeResolver;

        MobileContextResponse(MobileContext mobileContext, ScopeResolver scopeResolver) {
            this.mobileContext = mobileContext;
            this.scopeResolver = scopeResolver;
        }

        public MobileContext getMobileContext() {
            return mobileContext;
        }

        public ScopeResolver getScopeResolver() {
            return scopeResolver;
        }
    }

    /**
     * Matched against exception messages in getMobileContextWithRetry to pick the login error
     * code.
     */
    public static final String ACCOUNT_LOCKED = "Perm.ACCOUNT_LOCKED";
    public static final String INVALID_GRANT = "invalid_grant";
    private static final String SCOPE = "context";

    private final Context context;
    private final AccessTokenProvider accessTokenProvider;

    public MobileContextProvider(Context context, AccessTokenProvider accessTokenProvider) {
        this.context = context;
        this.accessTokenProvider = accessTokenProvider;
    }

    public MobileContextResponse requestMobileContext(String hostname)
            throws LoginException, RequestException {
        RetryHelper loginRetry =
                new RetryHelper(1, TimeUnit.SECONDS.toMillis(1));
        return getMobileContextWithRetry(hostname, loginRetry);
    }

    private MobileContextResponse getMobileContextWithRetry(String hostname, RetryHelper loginRetry)
            throws RequestException, LoginException {
        try {
            return getMobileContext(hostname);
        } catch (IOException ex) {
            Timber.w(ex, "Could not get Mobilecontext because of internet connection problem");
            throw new RequestException("IOException doing getMobileContext", ex);
        } catch (AuthenticatorException | OperationCanceledException | IllegalAccessException ex) {
            Timber.e(ex, "Could not get Mobilecontext");
            // A null message becomes empty so the startsWith and contains checks below cannot
            // fail.
            String exceptionMessage = (ex.getMessage() == null) ? "" : ex.getMessage();
            // Grant failures are not retried: a message such as "invalid_grant
            // Perm.ACCOUNT_LOCKED" gives code 21, any other matching message gives code 20.
            if (exceptionMessage.startsWith(INVALID_GRANT)
                    || exceptionMessage.startsWith("no logintoken")) {
                if (exceptionMessage.contains(ACCOUNT_LOCKED)) {
                    throw new LoginException(ex, 0, 21);
                }
                throw new LoginException(ex, 0, 20);
            }
            // The first lambda repeats the whole attempt with the same helper; the second throws a
            // LoginException with code 2 and the normalized message.
            return loginRetry.retry(
                    () -> getMobileContextWithRetry(hostname, loginRetry),
                    () -> {
                        throw new LoginException(ex, 2, exceptionMessage);
                    });
        }
    }

    private MobileContextResponse getMobileContext(String hostname)
            throws OperationCanceledException, IOException, AuthenticatorException, IllegalAccessException {
        MobileContextResponse response;

        // A 401 on the first download invalidates the cached "context" token and downloads once
        // more with a freshly fetched token; a second 401 propagates as IllegalAccessException.
        try {
            response = downloadMobileContext(hostname);
        } catch (IllegalAccessException ex) {
            Timber.i(ex, "Could not get Mobilecontext on first attempt");
            accessTokenProvider.invalidateTokenOfScope(SCOPE);
            response = downloadMobileContext(hostname);
        }

        return response;
    }

    private MobileContextResponse downloadMobileContext(String hostname)
            throws OperationCanceledException, IOException, AuthenticatorException, IllegalAccessException {
        Response<ResponseBody> response = null;
        try {
            String accesstoken = this.accessTokenProvider.provideAccessToken(SCOPE);

            // The Retrofit service is built for the given hostname on every attempt.
            retrofit2.Call<ResponseBody> mobileContextCall =
                    new RetrofitServiceBuilder(context, hostname)
                            .build(MobileContextInterface.class)
                            .requestMobileContext(accesstoken);

            response = mobileContextCall.execute();

            // Only a 200 response with a body is parsed; the same body string feeds both the
            // context parser and the scope parser.
            if (response != null && response.code() == 200 && response.body() != null) {
                String mobileContextString = IOUtils.toString(response.body().byteStream());

                MobileContextParser parser = new MobileContextParser();
                MobileContext mobileContext = parser.parse(mobileContextString);
                ScopeResolver scopeResolver = parser.parseScopes(mobileContextString);

                if (mobileContextIsValid(mobileContext, scopeResolver)) {
                    return new MobileContextResponse(mobileContext, scopeResolver);
                }
            } else if (response != null && response.code() == 401) {
                throw new IllegalAccessException("Unauthorized");
            }

            throw new IOException("Could not get MobileContext");
        } finally {
            // The finally block closes the body on every path once a response exists, including
            // after a parse exception.
            if (response != null) {
                Io.closeQuietly(response.body());
            }
        }
    }

    private boolean mobileContextIsValid(MobileContext mobileContext, ScopeResolver scopeResolver) {
        // For example a parsed context with zero scopes counts as invalid, and
        // downloadMobileContext then throws an IOException.
        return mobileContext != null && scopeResolver.getAmountOfScopes() > 0;
    }
}
