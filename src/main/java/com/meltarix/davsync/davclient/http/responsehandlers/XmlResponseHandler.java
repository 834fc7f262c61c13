package com.meltarix.davsync.davclient.http.responsehandlers;

import org.dmfs.httpessentials.client.HttpResponseHandler;

/**
 * Base of the handlers of XML responses.
 *
 * @param <T>
 *            The type of the result.
 */
public abstract class XmlResponseHandler<T> implements HttpResponseHandler<T>
{
}
