/*
 * Supplies the views of the fast scroll library: a handle and a bubble, both inflated unattached
 * for the library's container. On grab and release it shows or hides the bubble, then tells the
 * OnGrabListener.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * The handle and the month bubble of the timeline's fast scroller; the year legend is shown
 * while the handle is held.
 */
class CustomScrollerViewProvider(private val onGrabListener: OnGrabListener) : ScrollerViewProvider() {

    override fun provideHandleView(container: ViewGroup): View {
        return LayoutInflater.from(container.context).inflate(R.layout.cloud_fastscroll_handle, container, false)
    }

    override fun provideBubbleView(container: ViewGroup): TextView {
        // The bubble layout's root must be a TextView, or the cast fails.
        return LayoutInflater.from(container.context)
            .inflate(R.layout.cloud_fastscroll_bubble, container, false) as TextView
    }

    override fun onHandleGrabbed() {
        bubbleView?.visibility = View.VISIBLE
        onGrabListener.onHandleGrabbed()
    }

    override fun onHandleReleased() {
        // INVISIBLE hides the bubble but keeps its place in the layout.
        bubbleView?.visibility = View.INVISIBLE
        onGrabListener.onHandleReleased()
    }
}
