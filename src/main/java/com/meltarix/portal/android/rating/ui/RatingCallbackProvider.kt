/*
 * Exposes the callback to which the rating dialog fragment reports the user's actions.
 */
package com.meltarix.portal.android.rating.ui

/**
 * Implemented by the activity that hosts [RatingDialogFragment]; the fragment takes its callback
 * from it when attached.
 */
interface RatingCallbackProvider {

    val ratingCallback: RatingCallback
}
