/*
 * Deletes a resource on condition: the stored ETag goes into an If-Match header, the request has
 * no body, and a 200 or 204 answer ends as a null Void result. Any other status, such as 412 when
 * the ETag no longer matches, is handed to FailResponseHandler.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;

import java.io.IOException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaders;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;
import org.dmfs.httpessentials.responsehandlers.TrivialResponseHandler;

/**
 * A DELETE of a resource if it still has the given ETag ({@code "*"} for any).
 */
public final class DeleteRequest implements HttpRequest<Void>
{
    private final String etag;


    public DeleteRequest(String etag)
    {
        this.etag = etag;
    }


    @Override
    public HttpMethod method()
    {
        return HttpMethod.DELETE;
    }


    @Override
    public Headers headers()
    {
        // The etag is sent as given, so it must be the entity tag exactly as the server reported
        // it, or "*".
        return new SingletonHeaders(DavHeaders.IF_MATCH.entity(etag));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return EmptyHttpRequestEntity.INSTANCE;
    }


    @Override
    public HttpResponseHandler<Void> responseHandler(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        HttpStatus status = response.status();
        if (HttpStatus.OK.equals(status) || HttpStatus.NO_CONTENT.equals(status))
        {
            // Closes the body stream at once, since the result carries no content and the stream
            // would otherwise stay open.
            response.responseEntity().contentStream().close();
            // Void has no value but null, so the result is fixed.
            return new TrivialResponseHandler<Void>(null);
        }
        return FailResponseHandler.getInstance();
    }
}
