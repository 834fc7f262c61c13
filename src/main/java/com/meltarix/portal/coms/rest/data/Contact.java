/*
 * Holds one contact read from JSON: only the "uri" property is bound, and unknown properties are
 * skipped.
 */
package com.meltarix.portal.coms.rest.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A contact of the contacts (Coms) service, identified by its URI.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact {

    @JsonProperty("uri")
    private String uri;

    public String getUri() {
        return uri;
    }
}
