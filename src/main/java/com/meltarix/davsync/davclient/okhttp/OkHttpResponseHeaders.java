package com.meltarix.davsync.davclient.okhttp;

import java.util.Iterator;

import okhttp3.Response;

import org.dmfs.httpessentials.headers.Header;
import org.dmfs.httpessentials.headers.HeaderType;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaderType;
import org.dmfs.httpessentials.headers.UpdatedHeaders;

/**
 * Read-only view of the OkHttp response headers that supports lookup by name only.
 */
public class OkHttpResponseHeaders implements Headers {
	private final Response response;

	public OkHttpResponseHeaders(Response response) {
		this.response = response;
	}
	
	@Override
	public boolean contains(HeaderType<?> type) {
		return this.response.header(type.name()) != null;
	}

	@Override
	public <T> Header<T> header(SingletonHeaderType<T> type) {
		// When there are several headers with this name, only the value OkHttp returns for the
		// name is parsed.
		return type.entityFromString(this.response.header(type.name()));
	}

	@Override
	public <T> Headers withHeader(Header<T> header) {
		// Returns a new view; the wrapped response is left unchanged.
		return new UpdatedHeaders(this, header);
	}

	@Override
	public Iterator<Header<?>> iterator() {
		// Listing all headers is not supported, so callers must ask for a specific header type.
		throw new UnsupportedOperationException("Not supported by this headers object.");
	}
}
