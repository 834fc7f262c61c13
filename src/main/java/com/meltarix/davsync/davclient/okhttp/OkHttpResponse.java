/*
 * Presents an OkHttp Response as an http-essentials HttpResponse. Each call to status, headers or
 * responseEntity builds a new adapter over the same response.
 */
package com.meltarix.davsync.davclient.okhttp;

import java.net.URI;

import okhttp3.Response;

import org.dmfs.httpessentials.HttpStatus;
import org.dmfs.httpessentials.client.HttpResponse;
import org.dmfs.httpessentials.client.HttpResponseEntity;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.status.SimpleHttpStatus;

public class OkHttpResponse implements HttpResponse
{
	private final Response response;
	private final URI uri;

	public OkHttpResponse(Response response, URI uri)
	{
		this.response = response;
		this.uri = uri;
	}
	
	@Override
	public HttpStatus status()
	{
		// The status keeps both the numeric code and the reason phrase from the response.
		return new SimpleHttpStatus(this.response.code(), this.response.message());
	}

	@Override
	public Headers headers()
	{
		return new OkHttpResponseHeaders(this.response);
	}

	@Override
	public HttpResponseEntity responseEntity()
	{
		return new OkHttpResponseEntity(this.response.body());
	}

	@Override
	public URI requestUri()
	{
		// The request URI is the one given when this object was built.
		return this.uri;
	}

	@Override
	public URI responseUri()
	{
		// This returns the same URI as requestUri, the one given to the constructor.
		return this.uri;
	}
}
