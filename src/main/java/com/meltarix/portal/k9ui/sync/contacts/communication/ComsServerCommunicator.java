/*
 * Builds one authenticated GET request per page. getAllContacts reads the base URL from resources
 * on every call, appends offset and limit query parameters, and hands an anonymous HttpRequest to
 * the injected executor. The request sends a bearer token, asks for JSON, adds If-None-Match only
 * when a sync token is given, and carries no body. Its handler returns the raw response unchanged,
 * so reading the status and the body is left to the caller. The object keeps only the token and
 * the executor, so one instance can fetch every page in turn.
 */
package com.meltarix.portal.k9ui.sync.contacts.communication;

import android.net.Uri;

import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.converters.PlainStringHeaderConverter;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaderType;

import java.io.IOException;
import java.net.URI;

/**
 * Reads the contacts of an account from the contacts server of the legacy contact sync, a page at
 * a time; the last page's ETag is the sync token of the next run, which answers 304 while nothing
 * changed. The server comes from R.string.coms_contacts_url.
 */
public class ComsServerCommunicator {

    /**
     * The header types are built once and shared by all requests. The plain string converter
     * writes each value exactly as given.
     */
    private static final SingletonHeaderType<String> AUTHORIZATION =
            new BasicSingletonHeaderType<>("Authorization", PlainStringHeaderConverter.INSTANCE);
    private static final SingletonHeaderType<String> IF_NONE_MATCH =
            new BasicSingletonHeaderType<>("If-None-Match", PlainStringHeaderConverter.INSTANCE);
    private static final SingletonHeaderType<String> ACCEPT =
            new BasicSingletonHeaderType<>("Accept", PlainStringHeaderConverter.INSTANCE);

    private final String authToken;
    private final HttpRequestExecutor executor;

    public ComsServerCommunicator(String authToken, HttpRequestExecutor executor) {
        this.authToken = authToken;
        this.executor = executor;
    }

    /**
     * The response of the page that starts at the offset; the caller reads and closes its body.
     */
    public HttpResponse getAllContacts(int offset, int limit, final String syncToken)
            throws IOException, ProtocolError, ProtocolException {
        String baseUrl = ComponentProvider.getApplicationComponent().getApplicationContext()
                .getString(R.string.coms_contacts_url);
        // Example: offset 50 and limit 25 turn a base path ending in /contacts into
        // /contacts?offset=50&limit=25. The Android Uri builder encodes the values, and the string
        // is then parsed into the java.net.URI that the executor takes.
        URI uri = URI.create(Uri.parse(baseUrl).buildUpon()
                .appendQueryParameter("offset", String.valueOf(offset))
                .appendQueryParameter("limit", String.valueOf(limit))
                .build().toString());
        return executor.execute(uri, new HttpRequest<HttpResponse>() {
            @Override
            public HttpMethod method() {
                return HttpMethod.GET;
            }

            @Override
            public Headers headers() {
                // withHeader is called on the shared EmptyHeaders.INSTANCE, so each call returns a
                // new Headers value and the shared instance is left unchanged.
                Headers headers = EmptyHeaders.INSTANCE
                        .withHeader(AUTHORIZATION.entity("Bearer " + authToken))
                        .withHeader(ACCEPT.entity("application/json"));
                // With a null sync token, no If-None-Match header is sent, so the server has no
                // token to compare and answers with the page itself.
                return syncToken == null ? headers : headers.withHeader(IF_NONE_MATCH.entity(syncToken));
            }

            @Override
            public HttpRequestEntity requestEntity() {
                return EmptyHttpRequestEntity.INSTANCE;
            }

            @Override
            public HttpResponseHandler<HttpResponse> responseHandler(HttpResponse response) {
                // This identity handler does no status check of its own. The response, including
                // its open body, goes back to the caller as it arrived.
                return unhandled -> unhandled;
            }
        });
    }
}
