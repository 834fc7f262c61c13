package com.meltarix.portal.android.rating

/**
 * Source of the current time, so that the rating dialog's stored dates can be computed against a
 * clock that tests may replace.
 */
interface TimeProvider {

    /**
     * @return the current time in milliseconds since the epoch
     */
    fun getCurrentTime(): Long
}
