/*
 * Turns an XML multistatus response into a lazy iterator over its response elements.
 * handleResponse accepts only application/xml or text/xml bodies. It sets up a namespace-aware
 * pull parser over the body stream, using the declared charset or UTF-8, and wraps it in
 * SimpleMultistatusReader. The reader pulls one response element at a time from under the
 * multistatus root: hasNext buffers an element and next hands it out. When no further element is
 * found, the reader skips the rest of the document and closes the body stream, after which hasNext
 * stays false.
 */
package com.meltarix.davsync.davclient.http.responsehandlers;

import com.meltarix.davsync.davclient.WebDav;
import com.meltarix.davsync.davclient.model.webdav.MultistatusReader;
import com.meltarix.davsync.davclient.model.webdav.Response;
import com.meltarix.davsync.davclient.xml.DavParserContext;

import java.io.IOException;
import java.util.NoSuchElementException;

import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StructuredMediaType;
import org.dmfs.xmlobjects.pull.XmlObjectPull;
import org.dmfs.xmlobjects.pull.XmlObjectPullParserException;
import org.dmfs.xmlobjects.pull.XmlPath;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * A ResponseReader that reads an usual Multistatus response.
 *
 */
public final class MultistatusResponseHandler extends XmlResponseHandler<MultistatusReader>
{

    private final static MediaType APPLICATION_XML = new StructuredMediaType("application", "xml");

    private final static MediaType TEXT_XML = new StructuredMediaType("text", "xml");


    @Override
    public MultistatusReader handleResponse(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {

        HttpResponseEntity entity = response.responseEntity();

        MediaType contentType = entity.contentType();
        // A missing content type, or any other one such as text/html, fails with ProtocolException
        // before any parsing starts.
        if (!APPLICATION_XML.equals(contentType) && !TEXT_XML.equals(contentType))
        {
            throw new ProtocolException(
                    String.format("Invalid Media Type %s, expected %s or %s.", contentType, APPLICATION_XML, TEXT_XML));
        }

        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(entity.contentStream(), contentType.charset("UTF-8"));
            XmlObjectPull xmlObjectPull = new XmlObjectPull(parser, new DavParserContext(response.responseUri()));
            return new SimpleMultistatusReader(xmlObjectPull, entity);
        }
        catch (XmlPullParserException e)
        {
            // Parser setup failures come from the parser factory, not from the response content,
            // and are reported unchecked.
            throw new RuntimeException("Can't initialize pull parser", e);
        }
    }

    private static final class SimpleMultistatusReader implements MultistatusReader
    {

        private final HttpResponseEntity entity;

        private final XmlObjectPull pullParser;

        /**
         * Holds one pulled but not yet returned element; null means nothing is buffered.
         */
        private Response nextResponse;

        /**
         * Set by close once the rest of the body has been skipped and the stream closed. From then
         * on, hasNext returns false without reading.
         */
        private boolean closed;


        public SimpleMultistatusReader(XmlObjectPull pullParser, HttpResponseEntity entity)
        {
            this.pullParser = pullParser;
            this.entity = entity;
        }


        @Override
        public boolean hasNext()
        {
            if (closed)
            {
                return false;
            }
            // A pull only happens when nothing is buffered, so calling hasNext several times in a
            // row does not skip elements.
            if (null == nextResponse)
            {
                try
                {
                    // Returns the next response element below multistatus, or null when the
                    // document has no more.
                    nextResponse = pullParser.pull(WebDav.RESPONSE, null, new XmlPath(WebDav.MULTISTATUS));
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
            if (!hasNext())
            {
                throw new NoSuchElementException(
                        "No other response found. Make sure you call hasNext() before calling next().");
            }
            // Clearing the buffer makes the next hasNext call pull a new element.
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
            pullParser.pull(WebDav.MULTISTATUS, null, new XmlPath());
            // The stream is closed only after the remaining document has been skipped. closed is
            // set last, so a failure in either step leaves the reader open and a later close tries
            // again.
            entity.contentStream().close();
            closed = true;
        }
    }

}
