/*
 * Stand-in for the MaterialScrollBar library (not served by the registry): only the members that
 * the cloud module's file list calls. It passes the scroll listeners on to the list beside it
 * (the first RecyclerView of its parent) and keeps the indicator that names the element at the top.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A scroll bar beside a list.
 */
public class MaterialScrollBar extends View {

    private Indicator<?> indicator;

    /**
     * This stub adds no handle or bar and draws nothing, unlike the library's scroll bar, which
     * shows a handle that can be dragged to scroll the list.
     */
    public MaterialScrollBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        RecyclerView recyclerView = findRecyclerView();
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(listener);
        }
    }

    public void setIndicator(Indicator<?> indicator, boolean addSpace) {
        this.indicator = indicator;
    }

    public Indicator<?> getIndicator() {
        return indicator;
    }

    private RecyclerView findRecyclerView() {
        if (getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof RecyclerView) {
                    return (RecyclerView) parent.getChildAt(i);
                }
            }
        }
        return null;
    }
}
