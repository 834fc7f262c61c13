/*
 * Lets a view report its vertical scroll position to listeners it can add and remove;
 * MessageScrollView implements it.
 */
package com.meltarix.portal.ui.maildetails;

/**
 * A view that reports its vertical scroll position to listeners.
 */
public interface ScrollNotifier {

    void addScrollListener(ScrollListener listener);

    void removeScrollListener(ScrollListener listener);

    /**
     * Receives the new vertical scroll position.
     */
    interface ScrollListener {
        /**
         * MessageScrollView passes its new top scroll offset in pixels.
         */
        void onNotifierScroll(int y);
    }
}
