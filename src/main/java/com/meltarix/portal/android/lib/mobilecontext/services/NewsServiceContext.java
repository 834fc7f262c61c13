/*
 * Immutable news endpoint plus at-hint; Jackson matches the "baseURI" and "at-hint" keys to the
 * constructor parameters, so field names do not affect parsing.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The news service of the mobile context.
 */
public class NewsServiceContext {

    private final String baseUri;
    private final String atHint;

    /**
     * Absent keys become null rather than failing the parse.
     */
    @JsonCreator
    public NewsServiceContext(@JsonProperty("baseURI") String baseUri,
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
