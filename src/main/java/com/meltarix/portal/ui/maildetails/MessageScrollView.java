/*
 * A ScrollView that passes every scroll change to its registered listeners as the new top offset.
 * It decides which touch gestures it takes from its children. Callers name the inner scrollable
 * view and the non-interceptable view through the two setters. onInterceptTouchEvent then uses
 * isOn, which maps each view's bounds into this view's scrolled coordinates, to see whether a
 * multi-finger gesture lies on them.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls the mail header together with the mail body. A pinch on the body (the inner scrollable
 * view) is left to the body for zooming, unless it starts on the non-interceptable view, whose
 * gestures always stay with this scroll view.
 */
public class MessageScrollView extends ScrollView implements ScrollNotifier {

    /**
     * A list rather than a set, but addScrollListener rejects duplicates, so each listener is
     * called once per scroll.
     */
    private final List<ScrollListener> scrollListeners = new ArrayList<>();
    private View innerScrollableView;
    private View nonInterceptableView;

    public MessageScrollView(Context context) {
        super(context);
    }

    public MessageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addScrollListener(ScrollListener listener) {
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    @Override
    public void removeScrollListener(ScrollListener listener) {
        scrollListeners.remove(listener);
    }

    public void setInnerScrollableView(View innerScrollableView) {
        this.innerScrollableView = innerScrollableView;
    }

    public void setNonInterseptableView(View nonInterceptableView) {
        this.nonInterceptableView = nonInterceptableView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The loop iterates over a copy, so a listener may add or remove listeners from inside its
        // callback without a ConcurrentModificationException.
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onNotifierScroll(t);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Every new gesture clears the Touchable's flag, so wasTouched later reports only touches
        // from the current gesture onward.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && innerScrollableView instanceof Touchable) {
            ((Touchable) innerScrollableView).clearTouched();
        }
        // Returning false leaves a multi-finger gesture on the body to the child. A gesture that
        // also lies on the non-interceptable view falls through to ScrollView's own interception
        // instead.
        if (ev.getPointerCount() > 1 && isOn(innerScrollableView, ev) && !isOn(nonInterceptableView, ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isOn(View view, MotionEvent ev) {
        // A view that is not set or not visible never counts as hit.
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        Rect rect = new Rect();
        view.getDrawingRect(rect);
        // offsetDescendantRectToMyCoords requires the view to be a descendant of this scroll view
        // and throws IllegalArgumentException otherwise.
        offsetDescendantRectToMyCoords(view, rect);
        // Event coordinates are relative to the visible area, so the scroll offset is added to
        // compare them with the content-space rect. For example, a tap at y=100 with scrollY=400
        // is tested at y=500.
        return rect.contains((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
    }

    /**
     * A view that remembers whether it was touched since the last clearTouched().
     */
    public interface Touchable {
        boolean wasTouched();

        void clearTouched();
    }
}
