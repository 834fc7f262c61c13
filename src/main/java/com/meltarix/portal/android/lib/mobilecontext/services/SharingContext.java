/*
 * Immutable sharing endpoint and at-hint, read by Jackson from the "sharingURI" and "at-hint"
 * keys; either is null when its key is missing.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The cloud sharing service of the mobile context.
 */
public class SharingContext {

    private final String sharingUri;
    private final String atHint;

    /**
     * The at-hint maps to the token scope through ScopeResolver.
     */
    @JsonCreator
    public SharingContext(@JsonProperty("sharingURI") String sharingUri,
                          @JsonProperty("at-hint") String atHint) {
        this.sharingUri = sharingUri;
        this.atHint = atHint;
    }

    public String getSharingUri() {
        return sharingUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
