package com.meltarix.portal.android.onlinestorage.monitoring.context.model

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The app standby buckets met around one upload: when the item was made and uploaded and which
 * buckets the app was in.
 */
@Keep
data class BucketInfo(
        @JsonProperty("uploaddate")
        val uploaddate: String,
        @JsonProperty("item_creation_date")
        val item_creation_date: String,
        @JsonProperty("item_creation_delta")
        val item_creation_delta: Long,
        @JsonProperty("rare_bucket_delta")
        val rare_bucket_delta: Long,
        @JsonProperty("best_bucket")
        val best_bucket: Int,
        @JsonProperty("worst_bucket")
        val worst_bucket: Int,
        @JsonProperty("current_bucket")
        val current_bucket: Int,
        @JsonProperty("previous_bucket")
        val previous_bucket: Int,
        @JsonProperty("upload_conditions_filled")
        val upload_conditions_filled: Boolean
)
