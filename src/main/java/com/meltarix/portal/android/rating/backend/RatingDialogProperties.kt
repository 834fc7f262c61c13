package com.meltarix.portal.android.rating.backend

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Elapsed times since the rating dialog events and the app start count.
 */
@Keep
internal data class RatingDialogProperties(
    @JsonProperty("elapsedTimeSinceShown") var elapsedTimeSinceShown: Long,
    @JsonProperty("elapsedTimeSinceNegativeClicked") var elapsedTimeSinceNegativeClicked: Long,
    @JsonProperty("elapsedTimeSinceRateClicked") var elapsedTimeSinceRateClicked: Long,
    @JsonProperty("elapsedTimeSinceDismissClicked") var elapsedTimeSinceDismissClicked: Long,
    @JsonProperty("appStartCount") var appStartCount: Int
)
