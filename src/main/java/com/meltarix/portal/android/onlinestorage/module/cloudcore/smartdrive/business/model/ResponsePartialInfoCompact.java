/*
 * Adds headers, entity and upload uri to the status and message of a multi-status part. Jackson
 * fills all of these fields and ignores unknown ones.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A multi-status part about a created, copied or changed resource:
 * {"status": 201, "headers": {"Location": "../../resource/x"}, "entity": "../../resource/x",
 * "uploadURI": "..."}. The entity names the resulting resource; the upload uri is only given for a
 * created file.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponsePartialInfoCompact extends ResponsePartialMultiResource {

    /**
     * Starts as an empty Headers object, so getHeaders is not null when the part has no headers
     * field; an explicit null in the JSON would replace it.
     */
    @JsonProperty("headers")
    Headers headers = new Headers();

    @JsonProperty("entity")
    String entityString;

    @JsonProperty("uploadURI")
    String uploadUri;

    public Headers getHeaders() {
        return headers;
    }

    public String getEntityString() {
        return entityString;
    }

    /**
     * Lets an operation replace the server's entity path with an internal id after parsing.
     */
    public void setEntityString(String entityString) {
        this.entityString = entityString;
    }

    public String getUploadUri() {
        return uploadUri;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Headers {

        /**
         * These JSON names are capitalised as HTTP headers are, and they must be spelled exactly
         * like that to bind.
         */
        @JsonProperty("Location")
        String location;

        @JsonProperty("ETag")
        String eTag;

        public String getLocation() {
            return location;
        }

        public String getETag() {
            return eTag;
        }
    }
}
