/*
 * Stand-in for the OAuth2 client library org.dmfs:oauth2-essentials in the API generation that the app
 * calls (requests that build their own form entity, ImmutableEntry), which Maven Central does not serve;
 * it runs over http-client-essentials 0.9. Only the members that the app calls.
 */
package org.dmfs.oauth2.client.errors;

import org.dmfs.httpessentials.exceptions.ProtocolError;
import org.json.JSONObject;

/**
 * The error response of a token request; its message is the "error" code.
 */
public final class TokenRequestError extends ProtocolError {

    private final String description;

    public TokenRequestError(JSONObject errorResponse) {
        super(errorResponse.optString("error", "unknown"));
        this.description = errorResponse.optString("error_description", "");
    }

    public String error() {
        return getMessage();
    }

    public String description() {
        return description;
    }
}
