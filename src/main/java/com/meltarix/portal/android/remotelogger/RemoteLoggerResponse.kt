package com.meltarix.portal.android.remotelogger

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response after having send a document to be appended to the index.
 *
 * @property result Result of the request, "created" when the document was written
 * @property index The index the document was added to
 * @property type Document type
 * @property id Id of the document
 * @property version Version of the document
 */
data class RemoteLoggerResponse(
        @JsonProperty("result")
        val result: String,
        @JsonProperty("_index")
        val index: String,
        @JsonProperty("_type")
        val type: String,
        @JsonProperty("_id")
        val id: String,
        @JsonProperty("_version")
        val version: Int
)
