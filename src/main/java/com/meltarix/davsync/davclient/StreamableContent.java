/*
 * Pairs a media type with a way to write body bytes, so a request can both label and stream its
 * content.
 */
package com.meltarix.davsync.davclient;

import java.io.IOException;
import java.io.OutputStream;

import org.dmfs.httpessentials.types.MediaType;

/**
 * Content that can be written to a stream, e.g. the body of a PUT request.
 */
public interface StreamableContent
{
    MediaType contentType();

    void writeTo(OutputStream outputStream) throws IOException;
}
