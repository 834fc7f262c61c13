/*
 * Parses the materialize answer into a map from chunk offset to a status string.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

/**
 * The server's answer per chunk offset: "REGISTERED" when it has the chunk, anything else when
 * the chunk must still be uploaded.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MaterializeResponse {

    /**
     * Stays null when the answer has no "result" field. Unknown fields are skipped by the class
     * annotation rather than failing the parse.
     */
    @JsonProperty("result")
    private Map<String, String> resultMap;

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
