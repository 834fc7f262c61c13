/*
 * Adapts an Okio BufferedSink to the OutputStream API, so stream-writing code can write straight
 * into the sink.
 */
package com.meltarix.davsync.davclient.okhttp;

import java.io.IOException;
import java.io.OutputStream;

import okio.BufferedSink;

/**
 * An {@link OutputStream} that writes to an OkHttp {@link BufferedSink}. Closing it leaves the sink open, OkHttp
 * closes it.
 */
public final class BufferedSinkOutputStream extends OutputStream
{
    private final BufferedSink sink;


    public BufferedSinkOutputStream(BufferedSink sink)
    {
        this.sink = sink;
    }


    @Override
    public void write(int b) throws IOException
    {
        // writeByte keeps only the low eight bits of b, as the OutputStream contract expects.
        sink.writeByte(b);
    }


    @Override
    public void write(byte[] b, int off, int len) throws IOException
    {
        sink.write(b, off, len);
    }


    @Override
    public void flush() throws IOException
    {
        // close isn't overridden, and OutputStream's close does nothing, so closing this stream
        // leaves the sink untouched.
        sink.flush();
    }
}
