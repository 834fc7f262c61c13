/*
 * Ties a GestureDetector's long press to the row's own long-click handling. The constructor
 * installs a long-click listener that sets a flag and reports the item. onLongPress triggers a
 * long click only if that listener has not already run, then clears the flag, so each press is
 * reported once whichever path fires first. All other gesture callbacks do nothing and return
 * false.
 */
package com.meltarix.portal.ui.maillist.view.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meltarix.portal.ui.maillist.data.MailListMailItem;

public class MailListLongPressGestureDetector implements GestureDetector.OnGestureListener {
    private final View itemView;
    private boolean onLongClickCalled = false;

    MailListLongPressGestureDetector(final MailListMailViewHolder viewHolder, final MailListMailItem mailListItem) {
        this.itemView = viewHolder.itemView;

        // Returning true consumes the long click.
        this.itemView.setOnLongClickListener(v -> {
            onLongClickCalled = true;
            viewHolder.setItemLongPressedForCurrentMail(mailListItem);
            return true;
        });
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(final MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
        // If the view's own long click already ran, this skips it; otherwise performLongClick
        // invokes the listener above, which sets the flag, and both paths then reach the reset
        // below.
        if (!onLongClickCalled) {
            itemView.performLongClick();
        }

        // Cleared here so the next press starts fresh.
        onLongClickCalled = false;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }
}
