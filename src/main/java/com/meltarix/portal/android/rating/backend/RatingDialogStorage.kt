/*
 * Persists rating dialog state in private SharedPreferences: when the dialog was last shown, when
 * its later, rate and dismiss actions were last used, whether it should be shown, and the hash of
 * the last backend document. Writes use apply, so they reach disk asynchronously but are visible
 * to reads at once. Showing the dialog clears the show flag and zeroes the click dates, so elapsed
 * times computed from those dates start over.
 */
package com.meltarix.portal.android.rating.backend

import android.content.Context
import android.content.SharedPreferences

import com.meltarix.portal.android.rating.RealTimeProvider
import com.meltarix.portal.android.rating.TimeProvider

import timber.log.Timber

/**
 * Storage for rating dialog data. Uses a preference file named after the package.
 */
class RatingDialogStorage(
    context: Context,
    private val timeProvider: TimeProvider = RealTimeProvider()
) {
    private val sharedPreferences = context.getSharedPreferences(context.packageName, Context.MODE_PRIVATE)

    internal val lastNegativeButtonClickDate: Long
        get() = sharedPreferences.getLong(PREF_NEGATIVE_BUTTON_CLICKED_DATE, 0)

    internal val lastPositiveButtonClickDate: Long
        get() = sharedPreferences.getLong(PREF_POSITIVE_BUTTON_CLICKED_DATE, 0)

    internal val lastDismissClickedDate: Long
        get() = sharedPreferences.getLong(PREF_DISMISS_CLICKED_DATE, 0)

    internal val lastDialogShownDate: Long
        get() = sharedPreferences.getLong(PREF_LAST_SHOWN_DATE, 0)

    /**
     * Records the show time, then clears the show flag so it stays off until setShouldShow
     * receives a different hash, and zeroes the click dates, which readers treat as never clicked.
     */
    internal fun setLastDialogShownDate() {
        sharedPreferences
                .edit()
                .putLong(PREF_LAST_SHOWN_DATE, currentTime)
                .apply()
        setDialogShown()
        resetClickEvents()
    }

    private fun resetClickEvents() {
        sharedPreferences
                .edit()
                .putLong(PREF_NEGATIVE_BUTTON_CLICKED_DATE, 0)
                .putLong(PREF_POSITIVE_BUTTON_CLICKED_DATE, 0)
                .putLong(PREF_DISMISS_CLICKED_DATE, 0)
                .apply()
    }

    private fun setDialogShown() {
        sharedPreferences
                .edit()
                .putBoolean(PREF_SHOULD_SHOW, false)
                .apply()
    }

    /**
     * Besides the later-click time, this replaces the stored hash with a fixed marker, so
     * setShouldShow will accept the next backend hash that differs from that marker, including the
     * hash that was stored before.
     */
    internal fun saveFeedbackClickedDate() {
        sharedPreferences
                .edit()
                .putString(PREF_COCOS_HASH, "laterClicked")
                .putLong(PREF_NEGATIVE_BUTTON_CLICKED_DATE, currentTime)
                .apply()
    }

    internal fun saveRateNowPressedDate() {
        sharedPreferences
                .edit()
                .putLong(PREF_POSITIVE_BUTTON_CLICKED_DATE, currentTime)
                .apply()
    }

    internal fun saveDismissPressedDate() {
        sharedPreferences
                .edit()
                .putLong(PREF_DISMISS_CLICKED_DATE, currentTime)
                .apply()
    }

    internal fun setShouldShow(shouldShow: Boolean, hash: String) {
        // Only a hash that differs from the stored one updates the flag; e.g. with abc stored, an
        // incoming abc leaves a shown dialog off, while an incoming def sets the flag to the
        // backend's value.
        if (sharedPreferences.getString(PREF_COCOS_HASH, "") != hash) {
            sharedPreferences
                    .edit()
                    .putString(PREF_COCOS_HASH, hash)
                    .putBoolean(PREF_SHOULD_SHOW, shouldShow)
                    .apply()

        } else {
            Timber.d("Rating Dialog has not been reset because hash didn't changed.")
        }
    }

    internal fun shouldShow(): Boolean {
        return sharedPreferences.getBoolean(PREF_SHOULD_SHOW, false)
    }

    private val currentTime
        get() = timeProvider.getCurrentTime()

    companion object {
        private const val PREF_LAST_SHOWN_DATE = "dialog_shown_timestamp"
        private const val PREF_SHOULD_SHOW = "should_show_rating"
        private const val PREF_COCOS_HASH = "rating_hash"
        private const val PREF_NEGATIVE_BUTTON_CLICKED_DATE = "later_clicked_timestamp"
        private const val PREF_POSITIVE_BUTTON_CLICKED_DATE = "rate_clicked_timestamp"
        private const val PREF_DISMISS_CLICKED_DATE = "dismiss_clicked_timestamp"
    }
}
