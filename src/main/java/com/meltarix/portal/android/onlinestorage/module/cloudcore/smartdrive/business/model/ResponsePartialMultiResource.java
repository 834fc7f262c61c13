/*
 * Jackson maps a part's status and message into package-visible fields that subclasses and the
 * getters share, and it ignores unknown fields.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One part of a multi-status (207) answer: the outcome for one of the resources that a request
 * named, e.g. {"status": 409, "message": "FILE_NAME_CONFLICT"}.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialMultiResource {

    @JsonProperty("status")
    int statusCode;

    @JsonProperty("message")
    String message;

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
