/*
 * OkHttp interceptor that answers plain HTTP requests locally with a 400 response while
 * LoginLogicConfig blocks HTTP. Otherwise it adds User-Agent and X-UI-APP headers before passing
 * the request on. HeaderProvider supplies the header values. The X-UI-APP value switches to a
 * feature-special variant when the request already carries an X-UI-API-KEY header equal to this
 * interceptor's auto-upload key.
 */
package com.meltarix.portal.android.lib.rest;

import android.content.Context;

import com.meltarix.android.loginlogic.R;
import com.meltarix.portal.android.lib.LoginLogicConfig;
import com.meltarix.portal.android.lib.string.StringUtils;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import timber.log.Timber;

public class RequestsInterceptor implements Interceptor {

    /**
     * Compared with X-UI-API-KEY header values; it comes from a string resource or is the fixed
     * value autoupload, depending on the constructor.
     */
    private final String autoUploadAPIKey;
    private final HeaderProvider headerProvider;

    public RequestsInterceptor(Context context) {
        headerProvider = new HeaderProvider(context);
        autoUploadAPIKey = context.getString(R.string.restfs_auto_backup_api_key);
    }

    public RequestsInterceptor(String userAgent, String xuiApp) {
        headerProvider = new HeaderProvider(xuiApp, userAgent);
        autoUploadAPIKey = "autoupload";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request request = chain.request();

        // HTTPS requests always proceed; plain HTTP proceeds only while shouldBlockHttp returns
        // false.
        if (request.isHttps() || !LoginLogicConfig.shouldBlockHttp()) {
            return processHeaders(chain, request);
        }

        return createBadRequestResponse(request);
    }

    private Response processHeaders(Chain chain, Request request) throws IOException {
        final Request.Builder requestBuilder = request.newBuilder();

        // addHeader appends, so a User-Agent or X-UI-APP already on the request is kept alongside
        // the new value rather than replaced.
        requestBuilder.addHeader("User-Agent", headerProvider.getUserAgent());
        String xuiAppHeaderKey = "X-UI-APP";
        String xuiAppValue = headerProvider.getXuiAppHeader();

        if (needsFeatureSpecificHeader(request.headers())) {
            xuiAppValue = headerProvider.getXuiAppHeaderFeatureSpecial();
        }

        requestBuilder.addHeader(xuiAppHeaderKey, xuiAppValue);

        return chain.proceed(requestBuilder.build());
    }

    private Response createBadRequestResponse(Request request) {
        Timber.e("Non HTTPS ignored! %s", request.url());

        // Built without calling chain.proceed, so no network connection is made; the caller gets
        // code 400 and an empty text body.
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(400)
                .message("Non HTTPS connections are not allowed:")
                .body(ResponseBody.create(MediaType.parse("text/plain;charset=utf-8"), ""))
                .build();
    }

    /**
     * True if any X-UI-API-KEY value matches. For example, under the string constructor, a header
     * value of autoupload selects the feature-special X-UI-APP value.
     */
    private boolean needsFeatureSpecificHeader(Headers headers) {
        if (headers != null) {
            for (String value : headers.values("X-UI-API-KEY")) {
                if (isAutoUploadApiKey(value)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean isAutoUploadApiKey(String value) {
        return StringUtils.areEqual(autoUploadAPIKey, value);
    }
}
