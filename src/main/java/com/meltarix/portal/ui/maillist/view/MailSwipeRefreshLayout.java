/*
 * Lets the mail list's pull-to-refresh be switched off on demand. SwipeRefreshLayout starts a pull
 * only when its child can't scroll up, so answering "can scroll up" while pullBlocked is set stops
 * any pull from starting.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh of the mail list; a pull can be blocked, for example while a row is being swiped.
 */
public class MailSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean pullBlocked;

    public MailSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MailSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPullBlocked(boolean pullBlocked) {
        this.pullBlocked = pullBlocked;
    }

    @Override
    public boolean canChildScrollUp() {
        // While blocked this returns true whatever the list's position; otherwise the list's own
        // scroll state decides.
        return pullBlocked || super.canChildScrollUp();
    }
}
