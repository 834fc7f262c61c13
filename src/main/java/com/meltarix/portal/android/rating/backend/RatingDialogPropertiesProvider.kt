/*
 * Builds the RatingDialogProperties snapshot by reading the four event timestamps from
 * RatingDialogStorage and turning each into time elapsed up to the TimeProvider's current time,
 * together with the app start count fixed at construction.
 */
package com.meltarix.portal.android.rating.backend

import com.meltarix.portal.android.rating.RealTimeProvider
import com.meltarix.portal.android.rating.TimeProvider

/**
 * Provider for [RatingDialogProperties].
 */
internal class RatingDialogPropertiesProvider(
    private val ratingDialogStorage: RatingDialogStorage,
    private val appStartCount: Int,
    private val timeProvider: TimeProvider = RealTimeProvider()
) {
    /**
     * Calculates the time difference between the given [date] and actual time.
     */
    private fun timeDifferenceToCurrentTimeMillis(date: Long, valueToReturnIfDateIsZero: Long = 0): Long {
        // A stored 0 means the event is unrecorded, because storage reads default to 0 and showing
        // the dialog resets click dates to 0, so the fallback is returned instead of the whole
        // current time; e.g. now 5000 and date 2000 give 3000, while date 0 gives 0.
        return if (date != 0L) {
            timeProvider.getCurrentTime() - date
        } else {
            valueToReturnIfDateIsZero
        }
    }

    /**
     * Construct the [RatingDialogProperties] from the stored dates.
     *
     * @return [RatingDialogProperties]
     */
    fun createRatingDialogProperties(): RatingDialogProperties {
        // Each field makes its own time call, so the four values may be measured against slightly
        // different current times.
        val elapsedTimeSinceShown = timeDifferenceToCurrentTimeMillis(
            ratingDialogStorage.lastDialogShownDate
        )
        val elapsedTimeSinceNegativeClicked = timeDifferenceToCurrentTimeMillis(
            ratingDialogStorage.lastNegativeButtonClickDate
        )
        val elapsedTimeSinceRateClicked = timeDifferenceToCurrentTimeMillis(
            ratingDialogStorage.lastPositiveButtonClickDate
        )
        val elapsedTimeSinceDismissClicked = timeDifferenceToCurrentTimeMillis(
            ratingDialogStorage.lastDismissClickedDate
        )

        return RatingDialogProperties(
            elapsedTimeSinceShown = elapsedTimeSinceShown,
            elapsedTimeSinceNegativeClicked = elapsedTimeSinceNegativeClicked,
            elapsedTimeSinceRateClicked = elapsedTimeSinceRateClicked,
            elapsedTimeSinceDismissClicked = elapsedTimeSinceDismissClicked,
            appStartCount = appStartCount
        )
    }
}
