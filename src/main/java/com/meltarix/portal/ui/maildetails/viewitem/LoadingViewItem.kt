/*
 * Mutable loading state: a visibility flag plus an integer text value.
 */
package com.meltarix.portal.ui.maildetails.viewitem

data class LoadingViewItem(
    var showLoading: Boolean,
    var loadingViewText: Int
)
