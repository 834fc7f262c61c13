/*
 * Turns an http-essentials request into an OkHttp call, runs it synchronously, and passes the
 * response to the handler that the request picks. Headers are copied one by one, the body is
 * attached only for methods that take one, and one OkHttpClient is shared by all calls on the same
 * executor.
 */
package com.meltarix.davsync.davclient.okhttp;

import com.meltarix.davsync.davclient.exception.AuthException;

import java.io.IOException;
import java.net.URI;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Header;

public final class OkHttpExecutor implements HttpRequestExecutor
{

    /**
     * The client speaks only HTTP/1.1, follows redirects between HTTP and HTTPS, and waits up to
     * 60 seconds on each read or write.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
        .followSslRedirects(true)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .build();


    @Override
    public <T> T execute(final URI uri, final HttpRequest<T> request) throws IOException, ProtocolError, ProtocolException
    {
        final Request.Builder okHttpRequestBuilder = new Request.Builder();
        try {
            Iterable<org.dmfs.httpessentials.headers.Header<?>> headers = request.headers();
            for (Header<?> header : headers)
            {
                // The header name is compared without regard to case.
                if ("user-agent".equalsIgnoreCase(header.type().name()))
                {
                    // The user agent keeps its own value, followed by a space and the value of the
                    // http.agent system property.
                    okHttpRequestBuilder.addHeader(header.type().name(), String.format("%s %s",
                            header.toString(),
                            System.getProperty("http.agent")));
                }
                else
                {
                    okHttpRequestBuilder.addHeader(header.type().name(), header.toString());
                }
            }
        }
        catch (RuntimeException e)
        {
            // Any RuntimeException thrown while reading or rendering the headers reaches the
            // caller as an AuthException, and the request is not sent.
            throw new AuthException("can't read token", e);
        }
        okHttpRequestBuilder.url(uri.toURL());
        HttpMethod httpMethod = request.method();
        // Methods without a payload get a null body, so OkHttp does not ask the entity for any
        // content.
        okHttpRequestBuilder.method(httpMethod.verb(),
                                    httpMethod.supportsRequestPayload() ? new OkHttpRequestBody(request.requestEntity()) : null);

        OkHttpResponse okHttpResponse = new OkHttpResponse(client.newCall(okHttpRequestBuilder.build()).execute(),
                                                           uri);
        // The request chooses its handler only after it has seen the response, so the status can
        // decide how the body is read.
        HttpResponseHandler<T> responseHandler = request.responseHandler(okHttpResponse);
        return responseHandler.handleResponse(okHttpResponse);
    }

}
