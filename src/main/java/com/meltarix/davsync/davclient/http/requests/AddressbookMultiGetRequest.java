/*
 * Sends a CardDAV addressbook-multiget REPORT. The method is the REPORT shared with
 * SyncCollectionRequest, the body is the given PropertyAddressbookMultiGet serialised as XML by
 * XmlRequestEntity, and Depth is fixed to 1. Only a 207 Multi-Status answer reaches a
 * MultistatusResponseHandler, which yields a reader over the response elements; every other status
 * is sent to FailResponseHandler.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.DavHeaders;
import com.meltarix.davsync.davclient.http.requestentities.XmlRequestEntity;
import com.meltarix.davsync.davclient.http.responsehandlers.MultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.carddav.PropertyAddressbookMultiGet;
import com.meltarix.davsync.davclient.model.webdav.Depth;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;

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
 * An addressbook-multiget REPORT that fetches the given resources of an address book at once.
 */
public final class AddressbookMultiGetRequest implements HttpRequest<MultistatusReader>
{
    private final PropertyAddressbookMultiGet multiGet;


    public AddressbookMultiGetRequest(PropertyAddressbookMultiGet multiGet)
    {
        this.multiGet = multiGet;
    }


    @Override
    public HttpMethod method()
    {
        // Reuses the package-private REPORT method so both REPORT requests share one definition.
        return SyncCollectionRequest.REPORT;
    }


    @Override
    public Headers headers()
    {
        // Depth 1 is always sent, whatever the number of hrefs in the body.
        return new SingletonHeaders(DavHeaders.DEPTH.entity(Depth.ONE.toString()));
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return new XmlRequestEntity(multiGet);
    }


    @Override
    public HttpResponseHandler<MultistatusReader> responseHandler(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        if (HttpStatus.MULTISTATUS.equals(response.status()))
        {
            return new MultistatusResponseHandler();
        }
        // Any other status, even 200, counts as a failure, because only a multistatus body can be
        // parsed here.
        return FailResponseHandler.getInstance();
    }
}
