/*
 * Maps a list position to the id of the row at that position.
 */
package com.meltarix.portal.trackandtrace.ui.orders

/**
 * Implemented by an adapter whose rows [VisibleItemTracker] reports.
 */
interface ItemUuidCallback {

    fun getItemUuid(position: Int): String
}
