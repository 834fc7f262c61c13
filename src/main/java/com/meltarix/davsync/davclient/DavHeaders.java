/*
 * Declares the WebDAV header types that the request classes put on their requests; each is a
 * singleton header whose value is handled as a String through PlainStringHeaderConverter, so
 * callers set raw values such as an ETag or a depth.
 */
package com.meltarix.davsync.davclient;

import com.meltarix.davsync.davclient.http.headers.PlainStringHeaderConverter;

import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.SingletonHeaderType;

/**
 * The HTTP headers of WebDAV requests and responses.
 */
public final class DavHeaders
{
    public static final SingletonHeaderType<String> ETAG = new BasicSingletonHeaderType<String>("ETag", new PlainStringHeaderConverter());

    /**
     * DeleteRequest sends its ETag in this header so the server removes the resource only while
     * its current ETag matches.
     */
    public static final SingletonHeaderType<String> IF_MATCH = new BasicSingletonHeaderType<String>("If-Match", new PlainStringHeaderConverter());

    public static final SingletonHeaderType<String> IF_NONE_MATCH = new BasicSingletonHeaderType<String>("If-None-Match",
            new PlainStringHeaderConverter());

    /**
     * The depth of a PROPFIND or REPORT request, see {@link com.meltarix.davsync.davclient.model.webdav.Depth}.
     */
    public static final SingletonHeaderType<String> DEPTH = new BasicSingletonHeaderType<String>("Depth", new PlainStringHeaderConverter());


    /**
     * Private, so the class only holds constants and is never instantiated.
     */
    private DavHeaders()
    {
    }
}
