/*
 * A single check, answered by the dialog's host, that can stop the rating dialog from being shown.
 */
package com.meltarix.portal.android.rating.ui

/**
 * Conditions of the dialog's host that must hold, besides the stored ones, for the rating dialog to
 * be shown.
 */
interface RatingDialogConstraints {

    fun dialogHostConstraintsSatisfied(): Boolean
}
