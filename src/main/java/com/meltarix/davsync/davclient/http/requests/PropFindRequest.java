/*
 * Sends a PROPFIND whose body is the given PropFind, serialised as XML by XmlRequestEntity, with
 * the given depth in the Depth header. Only a 207 Multi-Status answer is handed to a
 * MultistatusResponseHandler, which yields a reader over the response elements; every other status
 * goes to FailResponseHandler. The depth and body are fixed at construction, so an instance always
 * repeats the same request.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.requestentities.XmlRequestEntity;
import com.meltarix.davsync.davclient.http.responsehandlers.MultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.PropFind;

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
import org.dmfs.httpessentials.methods.SafeMethod;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * A PROPFIND request of the given depth; the answer is a multistatus.
 */
public final class PropFindRequest implements HttpRequest<MultistatusReader>
{
    /**
     * PROPFIND is not among the standard methods of HttpMethod, so it is defined here as a
     * SafeMethod, one that does not change the server state.
     */
    private static final HttpMethod PROPFIND = new SafeMethod("PROPFIND", true);

    private final PropFind propFind;
    private final Depth depth;


    public PropFindRequest(PropFind propFind, Depth depth)
    {
        this.propFind = propFind;
        this.depth = depth;
    }


    @Override
    public HttpMethod method()
    {
        return PROPFIND;
    }


    @Override
    public Headers headers()
    {
        // Depth.ZERO asks for the resource itself and ONE also for its direct members; toString
        // gives the "0" or "1" that is sent.
        return new SingletonHeaders(DavHeaders.DEPTH.entity(depth.toString()));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return new XmlRequestEntity(propFind);
    }


    @Override
    public HttpResponseHandler<MultistatusReader> responseHandler(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        if (HttpStatus.MULTISTATUS.equals(response.status()))
        {
            return new MultistatusResponseHandler();
        }
        // Any other status, even 200, counts as a failure, because only a multistatus body can be
        // parsed.
        return FailResponseHandler.getInstance();
    }
}
