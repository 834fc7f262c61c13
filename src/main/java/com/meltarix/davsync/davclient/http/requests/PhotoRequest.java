/*
 * Fetches an image with a plain GET that has no headers and no body. A 200 answer is read fully
 * into a byte array by one shared handler; any other status goes to FailResponseHandler. The class
 * holds no state and no address, so one instance can be used for any image URI the caller sends it
 * to.
 */
package com.meltarix.davsync.davclient.http.requests;

import ezvcard.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;

import org.dmfs.httpessentials.HttpMethod;
import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestEntity;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseHandler;
import org.dmfs.httpessentials.entities.EmptyHttpRequestEntity;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.headers.EmptyHeaders;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.responsehandlers.FailResponseHandler;

/**
 * A GET of an image, e.g. the photo of a contact; the answer is the image data.
 */
public final class PhotoRequest implements HttpRequest<byte[]>
{
    @Override
    public HttpMethod method()
    {
        return HttpMethod.GET;
    }


    @Override
    public Headers headers()
    {
        return EmptyHeaders.INSTANCE;
    }


    @Override
    public HttpRequestEntity requestEntity()
    {
        return EmptyHttpRequestEntity.INSTANCE;
    }


    @Override
    public HttpResponseHandler<byte[]> responseHandler(HttpResponse response) throws IOException, ProtocolError, ProtocolException
    {
        if (HttpStatus.OK.equals(response.status()))
        {
            // The handler keeps no state, so one static instance serves every response.
            return PHOTO_RESPONSE_HANDLER;
        }
        return FailResponseHandler.getInstance();
    }


    /**
     * Declared below its use, which works because it is a static field set when the class loads.
     */
    private static final HttpResponseHandler<byte[]> PHOTO_RESPONSE_HANDLER = new HttpResponseHandler<byte[]>()
    {
        @Override
        public byte[] handleResponse(HttpResponse response) throws IOException, ProtocolError, ProtocolException
        {
            // try-with-resources closes the content stream even when reading fails.
            try (InputStream in = response.responseEntity().contentStream())
            {
                // Reads to the end of the stream, so the whole image is held in memory at once.
                return IOUtils.toByteArray(in);
            }
        }
    };
}
