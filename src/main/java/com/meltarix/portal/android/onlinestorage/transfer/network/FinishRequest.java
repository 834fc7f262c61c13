/*
 * Builds the JSON body that closes a chunked upload, with two string fields.
 */
package com.meltarix.portal.android.onlinestorage.transfer.network;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Ends a chunked upload: the cdash64 of the whole file and its length.
 */
public class FinishRequest {

    /**
     * Jackson reads this private final field through the annotation, so no setter is needed.
     */
    @JsonProperty("cdash64")
    private final String cdash64;
    /**
     * Declared as a String, so the length is sent as a JSON string rather than a number.
     */
    @JsonProperty("length")
    private final String length;

    public FinishRequest(String cdash64, String length) {
        this.cdash64 = cdash64;
        this.length = length;
    }

    public String getCdash64() {
        return cdash64;
    }

    public String getLength() {
        return length;
    }
}
