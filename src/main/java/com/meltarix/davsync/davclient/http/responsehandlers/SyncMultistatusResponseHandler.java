/*
 * Reads a sync-collection multistatus reply as an iterator of response elements plus the sync
 * token from the same document. handleResponse builds a namespace-aware pull parser over the body
 * and creates a SimpleMultistatusReader. In a new XmlContext, it registers a multistatus
 * descriptor built by that reader and a sync-token descriptor beneath it. The descriptors and the
 * root path are stored in this handler's fields, which the inner reader reads. When the library
 * passes a parsed child of multistatus to the reader's update method, response elements are queued
 * and the sync token is remembered.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.DavProperties;
import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.Multistatus;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.model.webdav.SyncMultistatusReader;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.xmlobjects.ElementDescriptor;
import org.dmfs.xmlobjects.XmlContext;
import org.dmfs.xmlobjects.builder.AbstractObjectBuilder;
import org.dmfs.xmlobjects.builder.StringObjectBuilder;
import org.dmfs.xmlobjects.pull.ParserContext;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A MultistatusReader that is optimized for sync Multistatus replies.
 *
 */
public final class SyncMultistatusResponseHandler extends XmlResponseHandler<SyncMultistatusReader>
{

    /**
     * These fields are set anew by every handleResponse call and read by the reader, so a second
     * call on the same handler changes what an earlier reader uses.
     */
    private ElementDescriptor<Multistatus> multistatusElementDescriptor;

    private ElementDescriptor<String> syncTokenElementDescriptor;

    private XmlPath path;


    /**
     * Creates a new SyncMultistatusReader from the given response. Note: Only one SyncMultistatusReader can read a
     * single response because of state that is kept by the XML parser. All attempts to create more than one reader for
     * the same response will lead to undefined behaviour.
     */
    @Override
    public SyncMultistatusReader handleResponse(HttpResponse response)
        throws IOException, ProtocolError, ProtocolException
    {

        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(response.responseEntity().contentStream(), response.responseEntity().contentType()
                    .charset("UTF-8"));
            XmlObjectPull xmlObjectPull = new XmlObjectPull(parser, new DavParserContext(response.responseUri()));
            XmlContext xmlContext = new XmlContext();
            xmlObjectPull.setContext(xmlContext);
            SimpleMultistatusReader multistatusReader =
                    new SimpleMultistatusReader(xmlObjectPull, response.responseEntity());
            // The reader itself builds the multistatus element, so its update method is the one
            // told about child elements parsed inside it.
            multistatusElementDescriptor =
                    ElementDescriptor.register(WebDav.MULTISTATUS.qualifiedName, multistatusReader, xmlContext);
            // The sync-token descriptor is registered with the multistatus descriptor as its
            // parent, and update recognises it by identity.
            syncTokenElementDescriptor =
                    ElementDescriptor.registerWithParents(DavProperties.SYNC_TOKEN.qualifiedName(),
                            StringObjectBuilder.INSTANCE, multistatusElementDescriptor);
            // Pulls for responses and the sync token search below this multistatus root.
            path = new XmlPath(multistatusElementDescriptor);
            return multistatusReader;
        }
        catch (XmlPullParserException e)
        {
            throw new RuntimeException("Can't initialize pull parser", e);
        }
    }

    private final class SimpleMultistatusReader extends AbstractObjectBuilder<Multistatus>
        implements SyncMultistatusReader
    {

        private final HttpResponseEntity entity;

        private final XmlObjectPull pullParser;

        /**
         * Response elements handed to update, for instance while syncToken() searched past them.
         * hasNext and next serve these first, in the order they were added.
         */
        private final List<Response> responses;

        private Response nextResponse;

        /**
         * Caches the token once update or syncToken() has found it, so it is read only once.
         */
        private String syncToken;

        private boolean closed;


        public SimpleMultistatusReader(XmlObjectPull pullParser, HttpResponseEntity entity)
        {
            this.pullParser = pullParser;
            this.entity = entity;
            responses = new LinkedList<>();
        }


        @Override
        public <V> Multistatus update(ElementDescriptor<Multistatus> parent, Multistatus current,
                ElementDescriptor<V> descriptor, V generated, ParserContext context) throws XmlObjectPullParserException
        {
            // Descriptors are compared by identity against the ones registered in handleResponse
            // and against WebDav.RESPONSE.
            if (descriptor == syncTokenElementDescriptor)
            {
                syncToken = generated.toString();
            }
            else if (descriptor == WebDav.RESPONSE)
            {
                responses.add((Response) generated);
            }
            // The Multistatus value itself is returned unchanged; results are kept in the reader's
            // own fields.
            return current;
        }


        @Override
        public boolean hasNext()
        {
            // Queued responses count even after close, so elements gathered during the sync-token
            // search are still delivered.
            if (!responses.isEmpty())
            {
                return true;
            }
            if (closed)
            {
                return false;
            }
            if (null == nextResponse)
            {
                try
                {
                    // Pulls the next response element below the stored multistatus path; null
                    // means the document has no more.
                    nextResponse = pullParser.pull(WebDav.RESPONSE, null, path);
                }
                catch (XmlPullParserException | XmlObjectPullParserException | IOException e)
                {
                    throw new RuntimeException("Can't read response", e);
                }
                finally
                {
                    try
                    {
                        // Because this runs in finally, the stream is closed after a failed pull
                        // too, as long as nothing was buffered.
                        if (nextResponse == null)
                        {
                            close();
                        }
                    }
                    catch (XmlPullParserException | XmlObjectPullParserException | IOException e)
                    {
                        throw new RuntimeException("Can't close input", e);
                    }
                }
            }
            return nextResponse != null;
        }


        @Override
        public Response next()
        {
            if (!responses.isEmpty())
            {
                // Queued responses are returned before any buffered pulled one, and no hasNext
                // call is made for them.
                return responses.remove(0);
            }
            if (!hasNext())
            {
                throw new NoSuchElementException(
                        "No other response found. Make sure you call hasNext() before calling next().");
            }
            Response currentResponse = nextResponse;
            nextResponse = null;
            return currentResponse;
        }


        @Override
        public void remove()
        {
            throw new UnsupportedOperationException("removing responses is not supported");
        }


        private void close() throws XmlObjectPullParserException, XmlPullParserException, IOException
        {
            if (closed)
            {
                // already closed
                return;
            }

            // skip remaining items
            pullParser.pull(multistatusElementDescriptor, null, new XmlPath());
            // Skipping happens first and closed is set last, so a failure in either step leaves
            // the reader open and a later close tries again.
            entity.contentStream().close();
            closed = true;
        }


        @Override
        public String syncToken() throws IOException, ProtocolException
        {
            if (syncToken != null)
            {
                return syncToken;
            }
            try
            {
                // Pulls below multistatus until a sync-token element appears. A null result means
                // the document ended without one.
                syncToken = pullParser.pull(syncTokenElementDescriptor, null, path);
            }
            catch (XmlPullParserException | XmlObjectPullParserException e)
            {
                // IOException propagates unchanged, while parser failures are reported as
                // ProtocolException.
                throw new ProtocolException("can't read xml", e);
            }
            if (syncToken == null)
            {
                // A reply without a sync-token is treated as a protocol error, not as a null
                // result.
                throw new ProtocolException("No sync-token in response.");
            }
            return syncToken;
        }
    }

}
