/*
 * A single callback that takes an item's uuid string for each row reported as visible.
 */
package com.meltarix.portal.trackandtrace.ui.orders

/**
 * Told by [VisibleItemTracker] which rows came into view.
 */
interface VisibleItemCallback {

    fun trackItem(itemUuid: String)
}
