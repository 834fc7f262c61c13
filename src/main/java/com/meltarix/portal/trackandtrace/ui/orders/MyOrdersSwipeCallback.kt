/*
 * Three hooks that a swipe on an order row passes through: when it starts, when it completes (with
 * the swiped row), and when it ends, whether it was aborted or finished.
 */
package com.meltarix.portal.trackandtrace.ui.orders

import androidx.recyclerview.widget.RecyclerView

/**
 * Told by [MyOrdersSwipeHandler] when an order row is swiped.
 */
interface MyOrdersSwipeCallback {

    fun onSwipeStarted()

    fun onSwiped(viewHolder: RecyclerView.ViewHolder)

    fun onSwipeAbortedOrFinished()
}
