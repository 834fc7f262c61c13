/*
 * Immutable push registration endpoint and at-hint, one shape shared by every push entry, built by
 * Jackson from the "baseURI" and "at-hint" keys.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A push registration service (mail or news push) of the mobile context.
 */
public class PushServiceContext {

    private final String baseURI;
    private final String atHint;

    /**
     * A missing key leaves its value null.
     */
    @JsonCreator
    public PushServiceContext(@JsonProperty("baseURI") String baseURI,
                              @JsonProperty("at-hint") String atHint) {
        this.baseURI = baseURI;
        this.atHint = atHint;
    }

    public String getBaseURI() {
        return baseURI;
    }

    public String getAtHint() {
        return atHint;
    }
}
