/*
 * CustomScrollerViewProvider calls these right after showing or hiding its bubble.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

/**
 * Told when the user takes hold of the fast scroll handle and lets it go.
 */
interface OnGrabListener {
    fun onHandleGrabbed()
    fun onHandleReleased()
}
