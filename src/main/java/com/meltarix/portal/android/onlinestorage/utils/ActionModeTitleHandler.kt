package com.meltarix.portal.android.onlinestorage.utils

import android.content.res.Resources

import androidx.appcompat.view.ActionMode

import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Sets the title of the [ActionMode] to the given selected count.
 */
fun ActionMode.selectedCount(selectionCount: Int, resources: Resources?) {
    // A null resources leaves the title null rather than failing; the count is passed twice, once
    // to pick the plural form and once as the format argument.
    title = resources?.getQuantityString(R.plurals.action_mode_selected, selectionCount, selectionCount)
}
