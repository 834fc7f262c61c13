/*
 * Presents an OkHttp ResponseBody as an http-essentials response entity. Type, length and stream
 * all come straight from that body.
 */
package com.meltarix.davsync.davclient.okhttp;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.types.MediaType;
import org.dmfs.httpessentials.types.StringMediaType;

public class OkHttpResponseEntity implements HttpResponseEntity
{
	private final ResponseBody responseBody;

	public OkHttpResponseEntity(ResponseBody responseBody)
	{
		this.responseBody = responseBody;
	}
	
	@Override
	public MediaType contentType() throws IOException
	{
		okhttp3.MediaType mediaType = this.responseBody.contentType();
		// A body without a Content-Type gives a null media type rather than an exception.
		return mediaType == null ? null : new StringMediaType(mediaType.toString());
	}

	@Override
	public long contentLength() throws IOException
	{
		// OkHttp reports -1 here when the length is not known.
		return this.responseBody.contentLength();
	}

	@Override
	public InputStream contentStream() throws IOException
	{
		// This returns OkHttp's body stream itself, so reading it uses up the response body.
		return this.responseBody.byteStream();
	}
}
