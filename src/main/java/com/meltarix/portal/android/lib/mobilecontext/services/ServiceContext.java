/*
 * Generic immutable service entry that accepts both the "baseURI" and "serviceURI" keys; whichever
 * the JSON lacks stays null, so callers have to check which getter holds a value.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A service of the mobile context: its base or service URI and the hint that names the OAuth scope of its access token.
 */
public class ServiceContext {

    private final String baseUri;
    private final String serviceUri;
    private final String atHint;

    /**
     * The at-hint goes to ScopeResolver to find the scope of this service's token.
     */
    @JsonCreator
    public ServiceContext(@JsonProperty("baseURI") String baseUri,
                          @JsonProperty("serviceURI") String serviceUri,
                          @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.serviceUri = serviceUri;
        this.atHint = atHint;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getServiceUri() {
        return serviceUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
