/*
 * Builds and sends a sync-collection REPORT and serialises its own XML body. The request parts
 * come from HttpRequest: no headers, the REPORT method, and this object wrapped in an
 * XmlRequestEntity as the body. The body parts come from Serializable and Serializer: the DAV
 * sync-collection element holding sync-token, sync-level and prop children. A 207 answer goes to a
 * SyncMultistatusResponseHandler, which yields the changed responses and the new sync token; any
 * other status goes to FailResponseHandler.
 */
package com.meltarix.davsync.davclient.http.requests;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.http.requestentities.XmlRequestEntity;
import com.meltarix.davsync.davclient.http.responsehandlers.SyncMultistatusResponseHandler;
import com.meltarix.davsync.davclient.model.webdav.PropTypes;
import com.meltarix.davsync.davclient.model.webdav.SyncLevel;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.davclient.xml.AttributeWriter;
import com.meltarix.davsync.davclient.xml.ChildWriter;
import com.meltarix.davsync.davclient.xml.Serializable;
import com.meltarix.davsync.davclient.xml.Serializer;

import java.io.IOException;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.methods.SafeMethod;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;
import org.dmfs.xmlobjects.QualifiedName;
import org.dmfs.xmlobjects.serializer.SerializerContext;
import org.dmfs.xmlobjects.serializer.SerializerException;

/**
 * A sync-collection REPORT (RFC 6578): the changes of a collection since the given sync token, all members if the
 * token is {@code null} or empty.
 */
public final class SyncCollectionRequest implements HttpRequest<SyncMultistatusReader>, Serializable<SyncCollectionRequest>,
        Serializer<SyncCollectionRequest>
{
    /**
     * Package-private so AddressbookMultiGetRequest can reuse the same REPORT method.
     */
    static final HttpMethod REPORT = new SafeMethod("REPORT", true);

    private final PropTypes properties;
    private final SyncLevel syncLevel;
    private final String syncToken;


    public SyncCollectionRequest(PropTypes properties, SyncLevel syncLevel, String syncToken)
    {
        this.properties = properties;
        this.syncLevel = syncLevel;
        this.syncToken = syncToken;
    }


    @Override
    public HttpMethod method()
    {
        return REPORT;
    }


    @Override
    public Headers headers()
    {
        // No headers are sent; how deep to look is given by the sync-level element in the body.
        return EmptyHeaders.INSTANCE;
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        // The request is its own body: XmlRequestEntity writes this object through qualifiedName,
        // serializer and serializeChildren below.
        return new XmlRequestEntity(this);
    }


    @Override
    public HttpResponseHandler<SyncMultistatusReader> responseHandler(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        if (HttpStatus.MULTISTATUS.equals(response.status()))
        {
            return new SyncMultistatusResponseHandler();
        }
        return FailResponseHandler.getInstance();
    }


    @Override
    public QualifiedName qualifiedName()
    {
        return QualifiedName.get("DAV:", "sync-collection");
    }


    @Override
    public Serializer<SyncCollectionRequest> serializer()
    {
        // Being its own Serializer avoids a separate class, since this object already holds
        // everything the body needs.
        return this;
    }


    @Override
    public void serializeChildren(ChildWriter writer, SerializerContext context) throws IOException, SerializerException
    {
        // A null token is written as an empty element, so null and empty ask for the same thing.
        // Children always come in the order sync-token, sync-level, prop; e.g. a null token with
        // SyncLevel.ONE writes an empty sync-token, then sync-level 1, then the requested
        // properties.
        writer.write(WebDav.SYNC_TOKEN, syncToken == null ? "" : syncToken, context);
        writer.write(WebDav.SYNC_LEVEL, syncLevel, context);
        writer.write(properties, context);
    }


    /**
     * The sync-collection element has no attributes.
     */
    @Override
    public void serializeAttributes(AttributeWriter writer, SerializerContext context)
    {
    }
}
