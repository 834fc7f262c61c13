/*
 * Describes a PUT that uploads streamed content only if nothing exists at the target yet, and
 * yields the new entity tag. The If-None-Match: * header asks the server not to overwrite.
 * responseHandler accepts only 201 Created and routes every other status to the library's failing
 * handler. On success, the result is the ETag header value, or a fixed quoted placeholder when the
 * server sends none.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.StreamableContent;
import com.meltarix.davsync.davclient.http.requestentities.StreamableRequestEntity;

import java.io.IOException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaders;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * An HTTP request to create (put) a resource on the DAV server.
 *
 */
public final class CreateRequest implements HttpRequest<String>
{

    private final StreamableContent content;


    public CreateRequest(StreamableContent content)
    {
        this.content = content;
    }


    @Override
    public HttpMethod method()
    {
        return HttpMethod.PUT;
    }


    @Override
    public Headers headers()
    {
        // The wildcard matches any existing representation, so an existing resource makes the
        // server reject the PUT instead of replacing it.
        return new SingletonHeaders(DavHeaders.IF_NONE_MATCH.entity("*"));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        // Each call builds a new entity wrapper around the same content.
        return new StreamableRequestEntity(content);
    }


    @Override
    public HttpResponseHandler<String> responseHandler(HttpResponse response)
        throws IOException, ProtocolError, ProtocolException
    {
        // Only 201 is accepted. For example, a 200 or 204 response also goes to the failing
        // handler.
        if (HttpStatus.CREATED.equals(response.status()))
        {
            return PUT_RESPONSE_HANDLER;
        }
        return FailResponseHandler.getInstance();

    }

    private static final HttpResponseHandler<String> PUT_RESPONSE_HANDLER = new HttpResponseHandler<String>()
    {
        @Override
        public String handleResponse(HttpResponse response)
            throws IOException, ProtocolError, ProtocolException
        {
            Headers headers = response.headers();
            if (!headers.contains(DavHeaders.ETAG))
            {
                // Without an ETag header, the caller gets this constant instead of null. It is
                // quoted in the same form as a real entity tag value.
                return "\"com.meltarix.fake-etag\"";
            }
            return headers.header(DavHeaders.ETAG).value();
        }
    };

}
