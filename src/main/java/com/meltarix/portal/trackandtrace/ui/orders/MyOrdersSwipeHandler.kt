/*
 * Lets list rows be swiped only to the left, with dragging disabled. Swipe events go to the
 * supplied callback. While a row moves, an eye icon is drawn at its right edge, and
 * showHiddenOrders picks which icon.
 */
package com.meltarix.portal.trackandtrace.ui.orders

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import de.melvovel.mobile.android.mail.R

class MyOrdersSwipeHandler(
    resources: Resources,
    val callback: MyOrdersSwipeCallback
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private val swipeIconMargin = resources.getDimension(R.dimen.track_and_trace_swipe_icon_margin).toInt()
    private val swipeIconSize = resources.getDimension(R.dimen.track_and_trace_swipe_icon_size).toInt()
    /**
     * Width the icon needs, with a margin on each side; for example, margin 16 and size 24 give
     * 56.
     */
    private val iconSpace = swipeIconMargin * 2 + swipeIconSize

    /**
     * A drawable that fails to load aborts construction, so neither icon is ever null later.
     */
    private val eyeOffIcon: VectorDrawableCompat =
        VectorDrawableCompat.create(resources, R.drawable.ic_visibility_off_grey_24dp, null)
            ?: throw IllegalAccessError("Right icon for order swiping cannot be loaded ")
    private val eyeOnIcon: VectorDrawableCompat =
        VectorDrawableCompat.create(resources, R.drawable.ic_visibility_on_grey_24dp, null)
            ?: throw IllegalAccessError("Left icon for order swiping cannot be loaded ")

    /**
     * Set by the owner; it only switches which icon onChildDraw paints.
     */
    var showHiddenOrders: Boolean = false

    /**
     * onMove doesn't need to be supported
     */
    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Drag flags are 0 in the constructor, so returning false simply rejects any move.
        return false
    }

    /**
     * We only allow swiping from right to left (ItemTouchHelper.LEFT)
     */
    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Fires onSwipeStarted whenever the directions are queried, before any swipe is confirmed.
        callback.onSwipeStarted()
        return ItemTouchHelper.LEFT
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // The direction is not checked, since only LEFT can occur.
        callback.onSwiped(viewHolder)
    }

    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        // Fires when the threshold is queried; 0.3 means a row must travel past 30% of its width
        // to count as swiped.
        callback.onSwipeAbortedOrFinished()
        return .3f
    }

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // super translates the row by dX, and the icon is then drawn over the uncovered area.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        val itemView = viewHolder.itemView
        drawIconInCanvas(c, itemView, dX)
    }

    private fun drawIconInCanvas(c: Canvas, itemView: View, dX: Float) {
        val itemHeight = itemView.height
        // Centres the icon vertically; for example, a row of height 72 and an icon of size 24 give
        // an offset of 24.
        val dYEyeIcon = (itemHeight - swipeIconSize) / 2
        val top = itemView.top + dYEyeIcon
        val bottom = itemView.bottom - dYEyeIcon

        val right = itemView.right
        // With margin 16 and size 24 (iconSpace 56), dX -30 gives left = right-14, so the icon
        // trails the row edge. dX -100 or any positive dX pins it at right-40, which dX -56 also
        // reaches.
        val left = right + if (-iconSpace > dX.toInt() || dX.toInt() > 0) {
            -swipeIconSize - swipeIconMargin
        } else {
            dX.toInt() + swipeIconMargin
        }
        // Eye-on is shown while hidden orders are visible, and eye-off otherwise.
        if (showHiddenOrders) {
            eyeOnIcon.bounds = Rect(left, top, left + swipeIconSize, bottom)
            eyeOnIcon.draw(c)
        } else {
            eyeOffIcon.bounds = Rect(left, top, left + swipeIconSize, bottom)
            eyeOffIcon.draw(c)
        }
    }
}
