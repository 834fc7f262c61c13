/*
 * Immutable magazine endpoint and at-hint; Jackson matches the "baseURI" and "at-hint" keys named
 * on the constructor, not the field names, so renaming a field leaves parsing unchanged.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The magazine service of the mobile context.
 */
public class MagazineContext {

    private final String baseUri;
    private final String atHint;

    /**
     * A missing key leaves its getter returning null.
     */
    @JsonCreator
    public MagazineContext(@JsonProperty("baseURI") String baseUri,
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
