/*
 * Jackson fills the two public fields from the reply and drops any other property. Either field
 * stays null when the reply omits it.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A page that the interception service wants shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InterceptionUrlResponse {

    @JsonProperty("interceptionFrontendUrl")
    public String interceptionFrontendUrl;
    @JsonProperty("interceptionType")
    public String interceptionType;
}
