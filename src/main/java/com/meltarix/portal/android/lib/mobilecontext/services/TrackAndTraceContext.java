/*
 * Immutable track and trace entry built by Jackson: endpoint, at-hint and the active flag, which
 * stays text, so callers must compare it themselves.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The track and trace service of the mobile context; isActive is the text "true" or "false".
 */
public class TrackAndTraceContext {

    private final String baseUri;
    private final String atHint;
    /**
     * Kept as the raw JSON value, never parsed into a boolean; null when the key is missing.
     */
    private final String isActive;

    @JsonCreator
    public TrackAndTraceContext(@JsonProperty("baseURI") String baseUri,
                                @JsonProperty("at-hint") String atHint,
                                @JsonProperty("isActive") String isActive) {
        this.baseUri = baseUri;
        this.atHint = atHint;
        this.isActive = isActive;
    }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }

    public String getIsActive() {
        return isActive;
    }
}
