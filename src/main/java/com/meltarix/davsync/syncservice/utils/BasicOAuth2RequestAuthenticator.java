/*
 * Adds an Authorization header of the form "Bearer <token>" to a request by wrapping the request
 * in a header decorator. The token comes from AuthTokenOAuth2AccessToken, so it is fetched once
 * and reused until invalidated.
 */
package com.meltarix.davsync.syncservice.utils;

import com.meltarix.davsync.davclient.http.headers.PlainStringHeaderConverter;

import java.io.IOException;

import org.dmfs.httpessentials.client.HttpRequest;
import org.dmfs.httpessentials.decoration.Decoration;
import org.dmfs.httpessentials.decoration.RequestHeaderDecorator;
import org.dmfs.httpessentials.headers.BasicSingletonHeaderType;
import org.dmfs.httpessentials.headers.Headers;
import org.dmfs.httpessentials.headers.SingletonHeaderType;

/**
 * Authenticates requests with a bearer token.
 */
public final class BasicOAuth2RequestAuthenticator implements OAuth2RequestAuthenticator
{
    private static final SingletonHeaderType<String> AUTHORIZATION = new BasicSingletonHeaderType<String>("Authorization",
            new PlainStringHeaderConverter());

    private final AuthTokenOAuth2AccessToken accessToken;


    public BasicOAuth2RequestAuthenticator(AuthTokenOAuth2AccessToken accessToken)
    {
        this.accessToken = accessToken;
    }


    @Override
    public <T> HttpRequest<T> authenticate(HttpRequest<T> request)
    {
        // The token is read inside the decoration, when the wrapped request's headers are built,
        // and not when authenticate is called.
        return new RequestHeaderDecorator<T>(request, new Decoration<Headers>()
        {
            @Override
            public Headers decorated(Headers original)
            {
                try
                {
                    return original.withHeader(AUTHORIZATION.entity("Bearer " + accessToken.accessToken()));
                }
                catch (IOException e)
                {
                    // Decoration.decorated can't throw checked exceptions, so a failed token fetch
                    // surfaces as a RuntimeException that carries the IOException.
                    throw new RuntimeException("Can't get an access token", e);
                }
            }
        });
    }
}
