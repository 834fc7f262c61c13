/*
 * Immutable holder for three strings that Jackson fills through the annotated constructor. Each
 * value has a getter, and baseUri() and getBaseUri() return the same field.
 */
package com.meltarix.portal.android.lib.mobilecontext.services;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PermissionContext {

    private final String baseUri;
    private final String tntPermissionUri;
    private final String atHint;

    /**
     * The JSON keys differ from the field names ("baseURI", "TnTPermissionURI", "at-hint"). Under
     * Jackson's default settings, a missing key leaves its field null.
     */
    @JsonCreator
    public PermissionContext(@JsonProperty("baseURI") String baseUri,
                             @JsonProperty("TnTPermissionURI") String tntPermissionUri,
                             @JsonProperty("at-hint") String atHint) {
        this.baseUri = baseUri;
        this.tntPermissionUri = tntPermissionUri;
        this.atHint = atHint;
    }

    public String baseUri() {
        return baseUri;
    }

    public String getTntPermissionUri() { return tntPermissionUri; }

    public String getBaseUri() {
        return baseUri;
    }

    public String getAtHint() {
        return atHint;
    }
}
