/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client.scope;

import org.dmfs.oauth2.client.OAuth2Scope;

/**
 * A scope given as its string form.
 */
public final class StringScope implements OAuth2Scope {

    private final String scope;

    public StringScope(String scope) {
        this.scope = scope == null ? "" : scope.trim();
    }

    @Override
    public boolean isEmpty() {
        return scope.isEmpty();
    }

    @Override
    public String toString() {
        return scope;
    }
}
