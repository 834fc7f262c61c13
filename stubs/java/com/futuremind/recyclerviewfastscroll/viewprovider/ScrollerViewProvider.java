/*
 * Stand-in for the recyclerview-fastscroll library (not served by the registry): only the members
 * that the cloud module's timeline calls.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the handle and the bubble of a fast scroller and reacts to the handle being held.
 */
public abstract class ScrollerViewProvider {

    private View handleView;
    private TextView bubbleView;

    public abstract View provideHandleView(ViewGroup container);

    public abstract TextView provideBubbleView(ViewGroup container);

    public abstract void onHandleGrabbed();

    public abstract void onHandleReleased();

    public View getHandleView() {
        return handleView;
    }

    public TextView getBubbleView() {
        return bubbleView;
    }

    /** Called by the scroller once: makes both views. */
    public void createViews(ViewGroup container) {
        handleView = provideHandleView(container);
        bubbleView = provideBubbleView(container);
    }
}
