/*
 * Upload modes, written to and read from JSON as simple, uri and chunked.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public enum UploadType {
    @JsonProperty("simple")
    SIMPLE,
    @JsonProperty("uri")
    URI,
    @JsonProperty("chunked")
    CHUNKED
}
