/*
 * Presents the headers of an OkHttp Response as http-essentials Headers, found by header name.
 * Lookup works, and adding a header wraps this object, but removing a header or iterating over all
 * of them throws.
 */
package com.meltarix.davsync.davclient.okhttp;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

import okhttp3.Response;

import org.dmfs.httpessentials.headers.Header;
import org.dmfs.httpessentials.headers.HeaderType;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.ListHeaderType;
import org.dmfs.httpessentials.headers.SingletonHeaderType;
import org.dmfs.httpessentials.headers.UpdatedHeaders;

public class OkHttpResponseHeaders implements Headers {
	private final Response response;

	public OkHttpResponseHeaders(Response response) {
		this.response = response;
	}
	
	@Override
	public boolean contains(HeaderType<?> type) {
		// The header is present when the response has at least one header of that name.
		return this.response.header(type.name()) != null;
	}

	@Override
	public <T> Header<T> header(SingletonHeaderType<T> type) {
		return type.entityFromString(this.response.header(type.name()));
	}

	@Override
	public <T> Header<List<T>> header(ListHeaderType<T> type) {
		// All values under the name are joined with commas before parsing, so two headers with
		// values 1 and 2 parse as "1,2".
		return type.entityFromString(TextUtils.join(",", this.response.headers(type.name())));
	}

	@Override
	public <T> Headers withoutHeaderType(HeaderType<T> type) {
		throw new UnsupportedOperationException("Not supported by this headers object.");
	}

	@Override
	public <T> Headers withHeader(Header<T> header) {
		// The added header is layered over this object, so the response's own headers stay as they
		// are.
		return new UpdatedHeaders(this, header);
	}

	@Override
	public Iterator<Header<?>> iterator() {
		// Iterating over all headers is not supported here, so callers must look headers up by
		// type.
		throw new UnsupportedOperationException("Not supported by this headers object.");
	}
}
