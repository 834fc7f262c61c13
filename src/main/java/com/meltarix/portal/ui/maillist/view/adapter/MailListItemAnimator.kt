/*
 * Keeps DefaultItemAnimator behaviour for list rows but never animates a MailListFooterViewHolder.
 * For a footer, each animate override calls the matching dispatch...Finished method at once and
 * returns false. The footer therefore appears in its final state, and the animator holds no
 * pending work for it.
 */
package com.meltarix.portal.ui.maillist.view.adapter

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView.ViewHolder

class MailListItemAnimator : DefaultItemAnimator() {

    init {
        // With change animations off, a changed row is normally rebound in its existing holder
        // instead of being cross-faded.
        supportsChangeAnimations = false
    }

    private fun shouldNotAnimate(viewHolder: ViewHolder) =
        viewHolder is MailListFooterViewHolder

    /**
     * Returning false for footers makes RecyclerView use a separate holder for a footer change.
     */
    override fun canReuseUpdatedViewHolder(viewHolder: ViewHolder, payloads: MutableList<Any?>): Boolean {
        return if (shouldNotAnimate(viewHolder)) {
            false
        } else {
            super.canReuseUpdatedViewHolder(viewHolder, payloads)
        }
    }

    override fun animateAdd(holder: ViewHolder): Boolean {
        return if (shouldNotAnimate(holder)) {
            dispatchAddFinished(holder)
            false
        } else {
            super.animateAdd(holder)
        }
    }

    override fun animateMove(holder: ViewHolder, fromX: Int, fromY: Int, toX: Int, toY: Int): Boolean {
        return if (shouldNotAnimate(holder)) {
            dispatchMoveFinished(holder)
            false
        } else {
            super.animateMove(holder, fromX, fromY, toX, toY)
        }
    }

    override fun animateChange(oldHolder: ViewHolder, newHolder: ViewHolder, fromLeft: Int, fromTop: Int, toLeft: Int, toTop: Int): Boolean {
        return if (shouldNotAnimate(newHolder)) {
            // Only the new holder is checked; both holders are finished here when they differ.
            if (oldHolder !== newHolder) {
                dispatchChangeFinished(oldHolder, true)
            }
            // Passing false marks newHolder as the new item, while the old holder above is passed
            // true.
            dispatchChangeFinished(newHolder, false)
            false
        } else {
            super.animateChange(oldHolder, newHolder, fromLeft, fromTop, toLeft, toTop)
        }
    }

    override fun animateRemove(holder: ViewHolder): Boolean {
        return if (shouldNotAnimate(holder)) {
            dispatchRemoveFinished(holder)
            false
        } else {
            super.animateRemove(holder)
        }
    }
}
