/*
 * Lets OkHttp send an http-essentials request entity. It gives the entity's content type and
 * streams its content into OkHttp's sink.
 */
package com.meltarix.davsync.davclient.okhttp;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import org.dmfs.httpessentials.client.HttpRequestEntity;

public class OkHttpRequestBody extends RequestBody
{
	private final HttpRequestEntity requestEntity;

	public OkHttpRequestBody(HttpRequestEntity requestEntity)
	{
		this.requestEntity = requestEntity;
	}
	
	@Override
	public MediaType contentType()
	{
		// The media type is parsed from the entity type's string form. OkHttp's parse gives null
		// when that string is not well formed.
		return MediaType.parse(this.requestEntity.contentType().toString());
	}

	@Override
	public void writeTo(BufferedSink sink) throws IOException
	{
		// The entity writes to an OutputStream that feeds the sink OkHttp supplies.
		this.requestEntity.writeContent(new BufferedSinkOutputStream(sink));
	}
}
