package com.meltarix.davsync.syncservice.utils;

import org.dmfs.httpessentials.client.HttpRequest;

/**
 * Adds the authentication by an OAuth2 access token to requests.
 */
public interface OAuth2RequestAuthenticator
{
    /**
     * @return The given request with an Authorization header. The token is read when the headers are, a failure to
     *         get it is thrown as a {@link RuntimeException} then.
     */
    <T> HttpRequest<T> authenticate(HttpRequest<T> request);
}
