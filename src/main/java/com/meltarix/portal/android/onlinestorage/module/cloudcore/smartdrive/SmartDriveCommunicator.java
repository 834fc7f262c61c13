/*
 * Sends cloud-storage operations over HTTP for one account and turns failures into typed
 * SmartDriveException errors. An operation is prepared, built into an OkHttp request against the
 * service URI from the login session's mobile context, and run through an OkHttpRequestFlow that
 * handles login and tokens; the operation then gets the response. Operations whose method is NONE
 * run locally instead. Cleanup is called in a finally block after every operation. Each response's
 * traffic hint switches the shared backoff on or off, and the last downloaded user info is kept,
 * with its aliases stored in a static field that all instances share.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive;

import android.accounts.Account;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.webkit.URLUtil;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.requestflow.OkHttpRequestFlow;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractLocalOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateUserOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.LocalDataSyncFailedException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UserinfoOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.exceptions.PrepareOperationException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.HttpHeaderHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ThrowableHelper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.cert.CertificateException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.BufferedSink;

import timber.log.Timber;

public class SmartDriveCommunicator {

    /**
     * Seconds used for each of the write, read and connect timeouts of the client.
     */
    private static final int OKHTTP_DEFAULT_TIMEOUT = 32;
    /**
     * Traffic-hint value that turns backoff on; compared ignoring case.
     */
    private static final String REDUCE_REQUESTS = "REDUCE-REQUESTS";
    private final Context context;
    private final ExponentialBackoff backoff;
    private final OkHttpClient okHttpClient;
    private final AccountId accountId;
    /**
     * Volatile so a value written by downloadUserInfosAndSystemFolders on one thread is seen by
     * getLastUserinfo on another; null until a download returns a result.
     */
    private volatile Userinfo lastUserinfo;
    private final SmartDriveLoginSession loginSession;

    public SmartDriveCommunicator(
            Context context,
            AccountId accountId,
            Account account,
            String mobileContextEndpoint,
            ExponentialBackoff backoff
    ) {
        this.accountId = accountId;
        // Only the application context is stored here, while the login session below receives the
        // context exactly as passed in.
        this.context = context.getApplicationContext();
        this.backoff = backoff;

        loginSession = new SmartDriveLoginSession(context, account, mobileContextEndpoint);

        okHttpClient = createOkHttpClient();
    }

    private OkHttpClient createOkHttpClient() {
        // Restricts the client to HTTP/1.1, and every call passes through RequestsInterceptor.
        return new OkHttpClient.Builder()
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .addInterceptor(new RequestsInterceptor(context))
                .writeTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .connectTimeout(OKHTTP_DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    public AccountId getAccountId() {
        return accountId;
    }

    /**
     * Fetches user info. If there is no result and the status is 404, it creates the user with the
     * device locale and takes that result instead. A SmartDriveException is logged and swallowed,
     * so the return value is whatever lastUserinfo holds at that point. That may be an older value
     * if the first request threw, or null from the first result if the create request threw.
     */
    public Userinfo downloadUserInfosAndSystemFolders() {
        UserinfoOperation operation = new UserinfoOperation(null, accountId);
        try {
            performOperation(operation);
            lastUserinfo = operation.getResult();

            // A 404 with no result is read as an account that has not been initialized yet.
            if (lastUserinfo == null && operation.getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                Timber.w("User seems not to be initialized yet. Will request initialization now");
                operation = new CreateUserOperation(context.getResources().getConfiguration().locale, accountId);
                performOperation(operation);
                lastUserinfo = operation.getResult();
            }
            if (lastUserinfo != null) {
                // Replaces the static default aliases, so every instance sees this account's
                // aliases from now on.
                aliases = lastUserinfo.getAliases();
            }
        } catch (SmartDriveException e) {
            Timber.w(e, "Error downloading Userinfo");
        }

        return lastUserinfo;
    }

    /**
     * Prepares the operation and updates the local database before any network request.
     * Preparation and sync failures become SmartDriveException, and nothing is sent. The outer
     * finally calls performCleanupOnce even when the failure comes before performOperation.
     */
    public void performOptimisticOperationRequest(final AbstractOptimisticOperation operation) throws SmartDriveException {
        try {
            try {
                operation.performPrepareOnce(context);
                operation.optimisticSyncLocalDB(context);
            } catch (LocalDataSyncFailedException e) {
                throw new SmartDriveException("Optimistic sync failed", e);
            } catch (PrepareOperationException e) {
                throw new SmartDriveException("Preparation error", e);
            }

            performOperation(operation);
        } finally {
            operation.performCleanupOnce(context);
        }
    }

    /**
     * Prepares the operation, then sends its request or runs it locally. A RequestException is
     * mapped to a typed SmartDriveException. A LocalDataSyncFailedException from onResponse is
     * only logged, so the call returns normally. Any operation whose method is NONE must be an
     * AbstractLocalOperation, or the cast below throws ClassCastException.
     */
    public void performOperation(final AbstractRestFSOperation operation) throws SmartDriveException {
        try {
            operation.performPrepareOnce(context);

            if (operation.getRequestMethod() != AbstractRestFSOperation.Method.NONE) {
                // try-with-resources closes the response after onResponse returns, so onResponse
                // must finish reading the body first.
                try (Response response = executeRequest(operation)) {
                    // The backoff state is updated from the headers before the operation handles
                    // the response.
                    reactToTrafficControlHint(response);
                    operation.onResponse(context, response);
                } catch (LocalDataSyncFailedException e) {
                    Timber.e(e, "Error performing operation. Problem with local DB sync%s", operation);
                } catch (RequestException e) {
                    handleRequestException(e);
                }
            } else {
                ((AbstractLocalOperation) operation).performLocalOperation(context);
            }
        } catch (PrepareOperationException e) {
            throw new SmartDriveException("Preparation error", e);
        } finally {
            operation.performCleanupOnce(context);
        }
    }

    private Response executeRequest(final AbstractRestFSOperation operation) throws RequestException {
        // The accessToken argument of request() is not used; the Authorization header is added in
        // createRequest through the session's token provider.
        OkHttpRequestFlow httpRequestFlow = new OkHttpRequestFlow(loginSession, loginSession.getAccessTokenProvider()) {

            @Override
            public Response request(String accessToken) throws RequestException, IOException {
                Request request = createRequest(operation);
                try {
                    return okHttpClient.newCall(request).execute();
                } catch (Throwable e) {
                    // workaround for strict mode throwing Error().
                    if (e.getMessage() != null && e.getMessage().contains("Explicit termination method 'response.body().close()' not called")) {
                        Timber.w(e, "Strict mode exception ignored");
                        throw new RequestException("Strict mode exception.", e);
                    }
                    throw e;
                }
            }

            @Override
            public String getOAuthScope() {
                return loginSession
                        .getScopeResolver()
                        .resolveScope(loginSession.getPacExposer().getRestFSAtHint());
            }

            @Override
            public boolean isRequestReady() {
                // Requests wait until a mobile context has been loaded into the session.
                return loginSession.getPacExposer() != null;
            }
        };

        return httpRequestFlow.execute();
    }

    private void handleRequestException(RequestException requestException) throws SmartDriveException {
        Timber.w("Problem during doing the request: %s", requestException.getLocalizedMessage());

        ErrorType errorType = mapToErrorType(requestException.getInnerException());

        throw new SmartDriveException(errorType, requestException);
    }

    /**
     * The order of checks matters because SSLHandshakeException is also an IOException. An
     * SSLHandshakeException with a CertificateException in its cause chain gives
     * SSL_CERTIFICATE_EXCEPTION. An IOException whose message starts with "invalid_grant" gives
     * BAD_CREDENTIALS. Other IOExceptions give HTTP_CONNECTION_ERROR. A null inner exception gives
     * UNKNOWN.
     */
    private ErrorType mapToErrorType(Throwable innerException) {
        if (innerException instanceof ServiceUnavailableException) {
            return ErrorType.SERVICE_UNAVAILABLE;
        } else if (innerException instanceof IOException) {
            if (innerException instanceof SSLHandshakeException) {
                if (ThrowableHelper.Companion.containsCause(innerException, CertificateException.class)) {
                    return ErrorType.SSL_CERTIFICATE_EXCEPTION;
                } else {
                    return ErrorType.SSL_HANDSAKE_EXCEPTION;
                }
            } else if (innerException.getMessage() != null && innerException.getMessage().startsWith("invalid_grant")) {
                return ErrorType.BAD_CREDENTIALS;
            } else {
                return ErrorType.HTTP_CONNECTION_ERROR;
            }
        } else if (innerException instanceof LoginException) {
            return ErrorType.BAD_CREDENTIALS;
        } else {
            return ErrorType.UNKNOWN;
        }
    }

    /**
     * A missing header yields null, and equalsIgnoreCase(null) is false, so every response without
     * the hint switches backoff off again.
     */
    private void reactToTrafficControlHint(Response response) {
        Map<String, String> headers = HttpHeaderHelper.getHeadersFromResponse(response);
        String trafficHint = headers.get("X-UI-TRAFFIC-HINT");
        if (backoff != null) {
            backoff.setBackoffEnabled(REDUCE_REQUESTS.equalsIgnoreCase(trafficHint));
        }
    }

    public Userinfo getLastUserinfo() {
        return lastUserinfo;
    }

    public Context getContext() {
        return context;
    }

    private Request createRequest(final AbstractRestFSOperation operation) throws RequestException {
        // A service URI that URLUtil does not accept as a URL becomes a
        // ServiceUnavailableException, which mapToErrorType turns into SERVICE_UNAVAILABLE.
        String restFsHint = loginSession.getPacExposer().getRestFSServiceUri();

        if (!URLUtil.isValidUrl(restFsHint)) {
            throw new RequestException(new ServiceUnavailableException());
        }

        Request.Builder requestBuilder = new Request.Builder();

        requestBuilder.url(operation.getUrl(restFsHint));

        // Only GET, POST, DELETE and PATCH are built; any other method, NONE included, throws
        // IllegalArgumentException.
        switch (operation.getRequestMethod()) {
            case GET:
                requestBuilder.get();
                break;
            case POST:
                requestBuilder.post(createPostOrPutRequestBody(operation));
                break;
            case DELETE:
                requestBuilder.delete();
                break;
            case PATCH:
                requestBuilder.patch(createPostOrPutRequestBody(operation));
                break;
            default:
                throw new IllegalArgumentException("Can not create Request for Method: " + operation.getRequestMethod() + " (" + operation + ")");
        }

        // Headers are set after the method and replace any headers the builder already holds.
        requestBuilder.headers(createHeadersAndAddAuthHeader(operation.getHeaders(context)));

        return requestBuilder.build();
    }

    /**
     * The body streams the operation's entity when OkHttp writes the request. With no entity,
     * nothing is written and the body is empty.
     */
    private RequestBody createPostOrPutRequestBody(final AbstractRestFSOperation operation) {
        return new RequestBody() {

            @Override
            public MediaType contentType() {
                if (operation.getEntity() != null && operation.getEntity().getContentType() != null) {
                    return MediaType.parse(operation.getEntity().getContentType());
                }

                // With no entity or no content type, the body has no media type.
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) {
                AbstractRestFSOperation.OperationBody entity = operation.getEntity();
                if (entity != null) {
                    entity.writeTo(sink.outputStream());
                }
            }
        };
    }

    /**
     * Copies the operation's headers, then appends an Authorization header holding a token for the
     * RestFS scope. add() appends, so an Authorization entry from the operation would be sent as
     * well. If fetching the token fails, the error is logged and the request goes out without that
     * header.
     */
    private Headers createHeadersAndAddAuthHeader(Map<String, String> headersMap) {
        Headers.Builder builder = new Headers.Builder();

        for (Map.Entry<String, String> singleHeader : headersMap.entrySet()) {
            builder.add(singleHeader.getKey(), singleHeader.getValue());
        }

        try {
            builder.add(
                    "Authorization",
                    loginSession.getAccessTokenProvider().provideAccessToken(loginSession.getRestFsScope())
            );
        } catch (AuthenticatorException | OperationCanceledException | IOException e) {
            Timber.e(e, "shit happens");
        }

        return builder.build();
    }

    /**
     * Static and shared by every instance; it starts with the defaults and is replaced whenever a
     * download returns user info.
     */
    private static Userinfo.Aliases aliases = initDefaultAliases();

    public static Userinfo.Aliases getAliases() {
        return aliases;
    }

    /**
     * Maps each system folder's enum name to a path under "resourceAlias/"; a folder named X maps
     * to "resourceAlias/X".
     */
    private static Userinfo.Aliases initDefaultAliases() {
        Map<String, String> aliases = new HashMap<>();
        for (Contract.SystemFolder folder : Contract.SystemFolder.values()) {
            aliases.put(folder.name(), "resourceAlias/" + folder.name());
        }
        return new Userinfo.Aliases(aliases);
    }

    public ExponentialBackoff getBackoff() {
        return backoff;
    }

    public SmartDriveLoginSession getLoginSession() {
        return loginSession;
    }

}
