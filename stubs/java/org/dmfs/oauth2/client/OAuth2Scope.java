/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client;

/**
 * An OAuth2 scope; its string form is the space separated list of its tokens.
 */
public interface OAuth2Scope {

    boolean isEmpty();
}
