/*
 * Describes a conditional PUT that replaces an existing resource with streamed content only while
 * its entity tag still matches the supplied one, and yields the new tag. The If-Match header
 * carries that tag. responseHandler accepts 200 OK or 204 No Content and passes any other status
 * to the library's failing handler. On success, the result is the ETag response header, or a fixed
 * quoted placeholder if the server sent none.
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
 * An HTTP request to update (put) a resource on the DAV server.
 *
 */
public final class UpdateRequest implements HttpRequest<String>
{

    private final StreamableContent data;

    /**
     * Sent unchanged as the If-Match value, so it has to be in the quoted form the server issued.
     */
    private final String currentEtag;


    public UpdateRequest(StreamableContent data, String etag)
    {
        this.data = data;
        this.currentEtag = etag;
    }


    @Override
    public HttpMethod method()
    {
        return HttpMethod.PUT;
    }


    @Override
    public Headers headers()
    {
        return new SingletonHeaders(DavHeaders.IF_MATCH.entity(currentEtag));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return new StreamableRequestEntity(data);
    }


    @Override
    public HttpResponseHandler<String> responseHandler(HttpResponse response)
        throws IOException, ProtocolError, ProtocolException
    {
        HttpStatus status = response.status();
        // 201 Created is not in this list, so a response reporting that the resource was created
        // goes to the failing handler.
        if (HttpStatus.OK.equals(status) || HttpStatus.NO_CONTENT.equals(status))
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
                // Same placeholder as in creation: the caller gets this constant instead of null
                // when no ETag header is present.
                return "\"com.meltarix.fake-etag\"";
            }
            return headers.header(DavHeaders.ETAG).value();
        }
    };

}
