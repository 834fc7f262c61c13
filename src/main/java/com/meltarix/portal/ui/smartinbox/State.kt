/*
 * Maps each state of a settings row to its widget values. Loading shows only the progress bar,
 * Disabled shows a greyed unchecked box, and Checked and Unchecked show an enabled box.
 */
package com.meltarix.portal.ui.smartinbox

import android.view.View

import com.meltarix.portal.permissions.api.model.PermissionStatus

/**
 * What a [SmartInboxSettingsView] shows: its progress bar, or its check box and whether it can be
 * used and is checked.
 */
sealed class State(
    val progressBarVisibility: Int,
    val checkBoxVisibility: Int,
    val checkBoxEnabled: Boolean,
    val checkBoxChecked: Boolean
) {

    /**
     * INVISIBLE rather than GONE keeps the check box's space, so the row does not shift while
     * loading.
     */
    object Loading : State(View.VISIBLE, View.INVISIBLE, false, false)

    object Disabled : State(View.GONE, View.VISIBLE, false, false)

    object Checked : State(View.GONE, View.VISIBLE, true, true)

    object Unchecked : State(View.GONE, View.VISIBLE, true, false)

    companion object {
        /**
         * A granted permission is checked; a refused one, or one never decided, is not.
         */
        @JvmStatic
        fun fromPermissionStatus(status: PermissionStatus): State =
            if (status == PermissionStatus.VALID) Checked else Unchecked
    }
}
