/*
 * Adapts a StreamableContent into an HTTP request body. The media type and the bytes both come
 * from the wrapped content, and the length is always reported as unknown.
 */
package com.meltarix.davsync.davclient.http.requestentities;

import com.meltarix.davsync.davclient.StreamableContent;

import java.io.IOException;
import java.io.OutputStream;

import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.types.MediaType;

/**
 * An implementation of {@link HttpRequestEntity} that wraps a {@link StreamableContent}.
 *
 */
public final class StreamableRequestEntity implements HttpRequestEntity
{

    private final StreamableContent streamableContent;


    public StreamableRequestEntity(StreamableContent streamableContent)
    {
        // The content is stored without a null check, so a null only fails later, when the type or
        // the body is requested.
        this.streamableContent = streamableContent;
    }


    @Override
    public MediaType contentType()
    {
        return streamableContent.contentType();
    }


    @Override
    public long contentLength()
    {
        // unknown, the content is streamed
        return -1;
    }


    @Override
    public void writeContent(OutputStream outputStream) throws IOException
    {
        streamableContent.writeTo(outputStream);
    }
}
