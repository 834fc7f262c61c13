/*
 * Sizes the testimonial pager to its tallest page and animates page changes in code. Measuring
 * gives each child the pager's width and an unbounded height, then fixes the pager at exactly the
 * largest height found. animatePagerTransition runs a 600 ms eased animator whose per-frame deltas
 * drive a ViewPager fake drag. The drag begins before the animator starts and ends when the
 * animator finishes or is cancelled.
 */
package com.meltarix.portal.trackandtrace.ui.onboarding

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.viewpager.widget.ViewPager

internal class TestimonialViewPager @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : ViewPager(context, attributeSet) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = getMaxChildHeight(widthMeasureSpec)
        super.onMeasure(
            widthMeasureSpec,
            if (height != 0) MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) else heightMeasureSpec
        )
    }

    private fun getMaxChildHeight(widthMeasureSpec: Int): Int {
        var maxHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val wrapContent = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            child.measure(widthMeasureSpec, wrapContent)
            if (child.measuredHeight > maxHeight) {
                maxHeight = child.measuredHeight
            }
        }
        return maxHeight
    }

    /**
     * Animates the view pager to the next or previous item.
     */
    fun animatePagerTransition(forward: Boolean) {

        // Drag distance is the width minus the left padding going forward, or minus the right
        // padding going back, e.g. width 1080 and paddingLeft 40 give 1040 px.
        val animator = ValueAnimator.ofInt(0, width - if (forward) paddingLeft else paddingRight)
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.duration = 600
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (isFakeDragging) endFakeDrag()
            }
            override fun onAnimationCancel(animation: Animator) {
                if (isFakeDragging) endFakeDrag()
            }
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            // Holds the previous animated value so fakeDragBy gets per-frame deltas rather than
            // the running total.
            var oldDragPosition = 0
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val dragPosition = animation.animatedValue as Int
                val dragOffset = dragPosition - oldDragPosition
                oldDragPosition = dragPosition
                // Forward drags negatively, pulling content toward the next page; the check skips
                // updates if beginFakeDrag failed or the drag already ended.
                if (isFakeDragging) fakeDragBy(dragOffset * if (forward) -1f else 1f)
            }
        })

        beginFakeDrag()
        animator.start()
    }

}
