/*
 * Immutable monitoring endpoint and at-hint, built by Jackson through the annotated constructor; a
 * key missing from the JSON leaves its getter returning null.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The monitoring (APM) service of the mobile context.
 */
public class MonitoringContext {

    private final String baseUri;
    private final String atHint;

    /**
     * The at-hint is the key that ScopeResolver maps to a token scope.
     */
    @JsonCreator
    public MonitoringContext(@JsonProperty("baseURI") String baseUri,
                             @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.atHint = atHint;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
