/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client.utils;

import java.util.Map;

/**
 * A key and a value, e.g. one parameter of a form.
 */
public final class ImmutableEntry implements Map.Entry<String, String> {

    private final String key;
    private final String value;

    public ImmutableEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public String setValue(String value) {
        throw new UnsupportedOperationException("ImmutableEntry can not be changed");
    }
}
