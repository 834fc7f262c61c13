/*
 * Decides whether a pull gesture may start a refresh by asking only the view registered with
 * setView.
 */
package com.meltarix.portal.android.onlinestorage.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * A pull-to-refresh layout around a list and its empty view: whether the content can still scroll
 * up is asked of the list given by {@link #setView(View)}, not of the first child, so pulling
 * works on the empty view as well as on a list scrolled to its top.
 */
public class SwipeRefreshLayoutFixedEmptyView extends SwipeRefreshLayout {

    /**
     * Null until setView is called; while it is null, every pull can start a refresh.
     */
    private View view;

    public SwipeRefreshLayoutFixedEmptyView(Context context) {
        super(context);
    }

    public SwipeRefreshLayoutFixedEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setView(View view) {
        this.view = view;
    }

    @Override
    public boolean canChildScrollUp() {
        // A hidden or missing list counts as unable to scroll, so the pull always refreshes.
        // canScrollVertically(-1) is true while the list can still scroll towards its top.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            return view.canScrollVertically(-1);
        }
        return false;
    }
}
