/*
 * Holds the uuid property read by Jackson. getUuid() returns null when the reply lacks that
 * property, and other properties are ignored.
 */
package com.meltarix.portal.network.responses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The statistics UUID of the account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MobstatResponse {

    @JsonProperty("uuid")
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
