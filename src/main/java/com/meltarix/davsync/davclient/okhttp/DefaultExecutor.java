/*
 * Runs HTTP requests through an OkHttpExecutor whose user agent is branded with this application's
 * product data. When the server answers unauthorized, it invalidates the access token and sends
 * the request one more time.
 */
package com.meltarix.davsync.davclient.okhttp;

import android.content.Context;

import com.meltarix.davsync.syncservice.utils.AuthTokenOAuth2AccessToken;

import java.io.IOException;
import java.net.URI;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.client.HttpRequestExecutor;
import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.dmfs.httpessentials.exceptions.ProtocolException;
import org.dmfs.httpessentials.exceptions.RedirectionException;
import org.dmfs.httpessentials.exceptions.UnauthorizedException;
import org.dmfs.httpessentials.exceptions.UnexpectedStatusException;
import org.dmfs.httpessentials.executors.useragent.Branded;

public final class DefaultExecutor implements HttpRequestExecutor
{
	private final HttpRequestExecutor delegate;
	private final AuthTokenOAuth2AccessToken accessToken;
	
	public DefaultExecutor(Context context, AuthTokenOAuth2AccessToken token)
	{
		// Branded puts an ApplicationProduct, built from the package label, version and locale,
		// into the user agent of every request.
		this.delegate = new Branded(new OkHttpExecutor(), new ApplicationProduct(context));
		this.accessToken = token;
	}

	@Override
	public <T> T execute(URI uri, HttpRequest<T> request) throws IOException, ProtocolError, ProtocolException,
																 RedirectionException, UnexpectedStatusException
	{
    	try
    	{
    		return delegate.execute(uri, request);
    	}
		catch (UnauthorizedException e)
		{
			// invalidate the token and retry once
			if (this.accessToken != null)
			{
				// With a null token nothing is invalidated, but the request is still repeated.
				this.accessToken.invalidateToken();
			}
			// This retry is outside the try block, so a second UnauthorizedException or any other
			// failure reaches the caller.
			return delegate.execute(uri, request);
		}
	}

}
