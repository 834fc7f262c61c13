/*
 * Lets mail list rows be swiped left and paints the strip the row uncovers. ItemTouchHelper asks
 * getSwipeDirs whether a row may move; it allows four view types, and only after
 * setCurrentStatus(true). onChildDraw fills the gap with a normal or action color based on the 30%
 * threshold and draws a delete icon that follows the row, then stays pinned near the edge. Swipe
 * start, threshold queries and completed swipes are reported through Callback.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import de.melvovel.mobile.android.mail.R;

public class SwipeHandler extends ItemTouchHelper.SimpleCallback {
    private final Callback callback;
    private final int listItemNormalBackgroundColor;
    private final int listItemActionBackgroundColor;

    private final int swipeIconSize;
    private final int swipeIconMargin;
    /**
     * Fraction of row width a swipe must pass to count; e.g. on a 1000 px row dX must go below
     * -300.
     */
    private static final float SWIPE_THRESHOLD = 0.3f;

    /**
     * Defaults to false, so no row can be swiped until setCurrentStatus(true) is called.
     */
    private boolean isEnabled;
    private Drawable deleteIcon;

    public SwipeHandler(Callback callback, Context context) {
        // No fixed drag or swipe directions; getSwipeDirs decides per row instead.
        super(0, 0);
        this.callback = callback;
        Resources resources = context.getResources();
        listItemNormalBackgroundColor = resources.getColor(R.color.swipeToDeleteNormalBackground);
        listItemActionBackgroundColor = resources.getColor(R.color.swipeToDeleteActionBackground);
        deleteIcon = VectorDrawableCompat.create(resources, R.drawable.ic_delete_white, null);
        swipeIconSize = (int) resources.getDimension(R.dimen.mail_list_swipe_icon_size);
        swipeIconMargin = (int) resources.getDimension(R.dimen.mail_list_swipe_icon_margin);
    }

    public void setCurrentStatus(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // The callback is told each time ItemTouchHelper queries the threshold, before the value
        // is returned.
        callback.onSwipeAbortedOrFinished();
        return SWIPE_THRESHOLD;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
            RecyclerView.ViewHolder target) {
        // Returning false refuses any reorder by dragging.
        return false;
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Notified on every direction query, before the row's view type is checked.
        callback.onSwipeStarted();
        final int viewType = viewHolder.getItemViewType();
        // Only mail list item view types can be swiped to delete.
        boolean swipeAvailable =
                viewType == 0
                        || viewType == 1
                        || viewType == 4
                        || viewType == 5;
        // Leftward only, and only when the view type is allowed and the flag is enabled; 0 blocks
        // the swipe.
        return swipeAvailable && isEnabled ? ItemTouchHelper.LEFT : 0;
    }

    @Override
    public void onChildDraw(Canvas c,
            RecyclerView recyclerView,
            RecyclerView.ViewHolder viewHolder,
            float dX,
            float dY,
            int actionState,
            boolean isCurrentlyActive) {
        // super moves the row by dX first, so the background and icon drawn next land in the strip
        // the row left behind.
        super.onChildDraw(
                c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        View itemView = viewHolder.itemView;
        drawBackground(c, itemView, dX);
        drawIconInCanvas(c, itemView, dX);
    }

    private void drawBackground(Canvas c, View itemView, float dX) {
        Drawable swipeBackground;
        // The color changes at the threshold. On a 1000 px row, dX -200 keeps the normal color and
        // dX -350 uses the action color.
        if (dX > -itemView.getWidth() * SWIPE_THRESHOLD) {
            //Reset the background to default.
            swipeBackground = new ColorDrawable(listItemNormalBackgroundColor);
        } else {
            swipeBackground = new ColorDrawable(listItemActionBackgroundColor);
        }

        // dX is negative on a left swipe, so the rectangle runs from the row's moved right edge to
        // its original right edge; at dX 0 it is zero wide.
        swipeBackground.setBounds(
                itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(),
                itemView.getBottom());
        swipeBackground.draw(c);
    }

    private void drawIconInCanvas(Canvas canvas, View itemView, float dX) {
        // Centers the icon vertically; e.g. a 120 px row and a 48 px icon leave 36 px above and
        // below.
        int iconMarginVertical = (itemView.getHeight() - swipeIconSize) / 2;
        int left;
        // With a 48 px icon and 16 px margin the cutoff is dX -80. Before it, the icon follows the
        // row edge one margin behind it. After it, the icon stays 16 px inside the right edge. At
        // dX -80 both formulas give right - 64, so there is no jump.
        if (dX > -(swipeIconSize + (swipeIconMargin * 2))) {
            left = itemView.getRight() + (int) dX + swipeIconMargin;
        } else {
            left = itemView.getRight() - swipeIconMargin - swipeIconSize;
        }
        deleteIcon.setBounds(left,
                itemView.getTop() + iconMarginVertical,
                left + swipeIconSize,
                itemView.getBottom() - iconMarginVertical);
        deleteIcon.draw(canvas);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // direction is ignored because getSwipeDirs only ever permits LEFT.
        callback.onSwiped(viewHolder);
    }

    interface Callback {
        void onSwipeAbortedOrFinished();

        void onSwipeStarted();

        void onSwiped(RecyclerView.ViewHolder viewHolder);
    }
}
