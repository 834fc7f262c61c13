/*
 * A scroll view that calls one listener whenever a scroll leaves the bottom of its content at or
 * above the bottom of the visible area; with no listener set, nothing is called.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/**
 * A scroll view that tells when its content has been scrolled to the end.
 */
class EndDetectingScrollView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) :
    ScrollView(context, attributeSet) {

    private var endingListener: (() -> Unit)? = null

    fun setEndingListener(endingListener: () -> Unit) {
        this.endingListener = endingListener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        val content = getChildAt(childCount - 1) ?: return
        // Example: content bottom 2000, view height 800 and scrollY 1200 give 0, so the listener
        // fires, and it fires again on every later change at the end.
        if (content.bottom - (height + scrollY) <= 0) {
            endingListener?.invoke()
        }
    }
}
