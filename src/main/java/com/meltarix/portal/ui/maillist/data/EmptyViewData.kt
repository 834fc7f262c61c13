/*
 * Groups one image ID, two text IDs and a content-text availability flag, compared by value.
 */
package com.meltarix.portal.ui.maillist.data

data class EmptyViewData(
    val emptyStateImageResId: Int,
    val emptyStateTitleTextId: Int,
    val emptyStateContentTextId: Int,
    val isContentTextAvailable: Boolean
)
