/*
 * Connects the http-essentials executor interface to OkHttp. execute copies the URI, headers, verb
 * and, where the method allows one, the request entity into an OkHttp Request, and runs it
 * synchronously. It then hands the response, wrapped in OkHttpResponse, to the request's own
 * response handler. EntityBody adapts the outgoing entity to OkHttp's RequestBody, and
 * OkHttpResponse adapts the OkHttp Response back, acting as both response and entity. The Response
 * is closed when execute returns, so the handler must read everything it needs before it returns.
 */
package com.meltarix.portal.android.lib.oauth2;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.BufferedSink;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Header;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.status.SimpleHttpStatus;
import org.dmfs.httpessentials.types.StringMediaType;

/**
 * Sends the requests of the OAuth2 client with the app's OkHttp client.
 */
public class OAuthDefaultExecutor implements HttpRequestExecutor {

    private final OkHttpClient httpClient;

    /**
     * The Context is accepted but not stored; only the client is kept, so every request shares its
     * configuration.
     */
    public OAuthDefaultExecutor(Context context, OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    @Override
    public <T> T execute(URI uri, HttpRequest<T> request) throws IOException, ProtocolError, ProtocolException {
        Request.Builder builder = new Request.Builder().url(uri.toString());
        // Headers are added rather than set, so repeated header types become separate header
        // lines; each value is rendered by its own header type.
        for (Header<?> header : request.headers()) {
            builder.addHeader(header.type().name(), valueString(header));
        }
        // OkHttp rejects a body on methods such as GET and requires one on POST, so a body is
        // given exactly when the method supports a payload.
        RequestBody body = request.method().supportsRequestPayload() ? new EntityBody(request.requestEntity()) : null;
        builder.method(request.method().verb(), body);

        // try-with-resources closes the Response, and its body stream with it, after the handler
        // returns; execute returns the handler's result.
        try (Response response = httpClient.newCall(builder.build()).execute()) {
            OkHttpResponse httpResponse = new OkHttpResponse(response, uri);
            return request.responseHandler(httpResponse).handleResponse(httpResponse);
        }
    }

    /**
     * The generic helper binds the wildcard of Header<?> to a single type V, so that
     * type().valueString can accept value().
     */
    private static <V> String valueString(Header<V> header) {
        return header.type().valueString(header.value());
    }

    private static final class EntityBody extends RequestBody {
        private final HttpRequestEntity entity;

        EntityBody(HttpRequestEntity entity) {
            this.entity = entity;
        }

        @Override
        public MediaType contentType() {
            // The media type is rendered as text and parsed again by OkHttp; when the entity names
            // no type the result is null, and the body then adds no Content-Type.
            return entity.contentType() == null ? null : MediaType.parse(entity.contentType().toString());
        }

        @Override
        public long contentLength() throws IOException {
            // Passed through unchanged; OkHttp treats -1 as an unknown length.
            return entity.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            entity.writeContent(sink.outputStream());
        }
    }

    private static final class OkHttpResponse implements HttpResponse, HttpResponseEntity {
        private final Response response;
        private final URI requestUri;

        OkHttpResponse(Response response, URI requestUri) {
            this.response = response;
            this.requestUri = requestUri;
        }

        @Override
        public HttpStatus status() {
            // Built from the numeric code and the reason phrase that OkHttp received.
            return new SimpleHttpStatus(response.code(), response.message());
        }

        @Override
        public Headers headers() {
            // Always reports no headers; handlers get the body's type only through contentType.
            return EmptyHeaders.INSTANCE;
        }

        @Override
        public HttpResponseEntity responseEntity() {
            // The same object serves as the entity, so reads of the body go to the wrapped
            // Response.
            return this;
        }

        @Override
        public URI requestUri() {
            return requestUri;
        }

        @Override
        public URI responseUri() {
            // Taken from the last request OkHttp made, which differs from requestUri when OkHttp
            // followed a redirect.
            return response.request().url().uri();
        }

        @Override
        public org.dmfs.httpessentials.types.MediaType contentType() {
            ResponseBody body = response.body();
            // null when there is no body or the body declares no type.
            return body == null || body.contentType() == null ? null : new StringMediaType(body.contentType().toString());
        }

        @Override
        public long contentLength() {
            ResponseBody body = response.body();
            // -1 stands for a missing body; OkHttp's contentLength also gives -1 when the length
            // is unknown.
            return body == null ? -1 : body.contentLength();
        }

        @Override
        public InputStream contentStream() throws IOException {
            // A missing body raises an IOException rather than returning null; the stream is valid
            // only until execute closes the Response.
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("Response without body");
            }
            return body.byteStream();
        }
    }
}
