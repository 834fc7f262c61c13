/*
 * Builds the response elements of a multistatus while the XML is pulled. get starts an empty
 * BasicResponse, update files each child by kind (href, status or propstat), and finish rejects a
 * response without any href. Lookups of properties then walk the collected propstats in document
 * order, so the first propstat naming a type decides its status.
 */
package com.meltarix.davsync.davclient.model.builder;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.PropStat;
import com.meltarix.davsync.davclient.model.webdav.Property;
import com.meltarix.davsync.davclient.model.webdav.PropertyType;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;

/**
 * Builds a {@link Response} from its href, status and propstat children. Hrefs are resolved against the URI of the
 * response if the parser has a {@link DavParserContext}.
 */
public final class ResponseBuilder extends AbstractObjectBuilder<Response>
{
    @Override
    public Response get(ElementDescriptor<Response> descriptor, Response recycle, ParserContext context)
    {
        // Always a fresh object; recycle is ignored so earlier responses stay intact.
        return new BasicResponse();
    }


    @Override
    public <V> Response update(ElementDescriptor<Response> descriptor, Response object, ElementDescriptor<V> childDescriptor, V child,
            ParserContext context)
    {
        BasicResponse response = (BasicResponse) object;
        // Matched by identity with the shared WebDav.HREF descriptor; an href that parsed to null
        // is skipped and never reaches the list.
        if (childDescriptor == WebDav.HREF && child != null)
        {
            // With a DavParserContext the href is resolved now, at parse time, so relative hrefs
            // come out against the request URI; without one the URI is kept exactly as parsed and
            // may stay relative.
            response.hrefs.add(context instanceof DavParserContext ? ((DavParserContext) context).resolve((URI) child) : (URI) child);
        }
        else if (childDescriptor == WebDav.STATUS)
        {
            // The status of a response that carries no propstats; it stays HttpStatus.NONE when
            // the element is absent.
            response.status = (HttpStatus) child;
        }
        else if (child instanceof PropStat)
        {
            response.propStats.add((PropStat) child);
        }
        return object;
    }


    @Override
    public Response finish(ElementDescriptor<Response> descriptor, Response object, ParserContext context) throws XmlObjectPullParserException
    {
        // At least one href is required; several are allowed and kept in document order.
        if (((BasicResponse) object).hrefs.isEmpty())
        {
            throw new XmlObjectPullParserException("response without href");
        }
        return object;
    }


    private final static class BasicResponse implements Response
    {
        /**
         * Sized for the usual case of one href and one or two propstats.
         */
        private final List<URI> hrefs = new ArrayList<>(1);
        private final List<PropStat> propStats = new ArrayList<>(2);
        private HttpStatus status = HttpStatus.NONE;


        @Override
        public URI href() throws IllegalStateException
        {
            // E.g. a response with two hrefs throws "Response has 2 hrefs."; callers that expect
            // several use hrefs() instead.
            if (hrefs.size() != 1)
            {
                throw new IllegalStateException(String.format("Response has %d hrefs.", hrefs.size()));
            }
            return hrefs.get(0);
        }


        @Override
        public List<URI> hrefs()
        {
            return Collections.unmodifiableList(hrefs);
        }


        @Override
        public HttpStatus status()
        {
            return status;
        }


        @Override
        public <T> HttpStatus propertyStatus(PropertyType<T> type)
        {
            for (PropStat propStat : propStats)
            {
                // The first propstat that names the property wins, whatever its status; a property
                // listed under 404 yields 404.
                if (propStat.prop().property(type) != null)
                {
                    return propStat.status();
                }
            }
            // NONE tells the caller the response does not mention the property at all.
            return HttpStatus.NONE;
        }


        @Override
        public <T> T propertyValue(PropertyType<T> type)
        {
            for (PropStat propStat : propStats)
            {
                Property<T> property = propStat.prop().property(type);
                // Unlike propertyStatus, only propstats with a success status count, so a property
                // reported under 404 gives null here.
                if (property != null && propStat.status().isSuccess())
                {
                    return property.value();
                }
            }
            return null;
        }
    }
}
