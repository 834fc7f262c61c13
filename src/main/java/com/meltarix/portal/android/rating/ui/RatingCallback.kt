/*
 * Each method reports one event of the rating dialog: it was shown, one of its three buttons was
 * pressed, or it was dismissed.
 */
package com.meltarix.portal.android.rating.ui

/**
 * Tells the dialog's host what the user did with the rating dialog.
 */
interface RatingCallback {

    fun onRatingDialogDisplayed()

    fun onRatingDialogPositiveButtonClicked()

    fun onRatingDialogNegativeButtonClicked()

    fun onRatingDialogNeutralButtonClicked()

    fun onRatingDialogDismissed()
}
