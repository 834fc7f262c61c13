/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client;

/**
 * The credentials that a client authenticates itself with at the token endpoint.
 */
public interface OAuth2ClientCredentials {

    String clientId();
}
