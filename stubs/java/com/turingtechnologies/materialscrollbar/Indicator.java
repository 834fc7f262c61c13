/*
 * Stand-in for the MaterialScrollBar library (not served by the registry): only the members that
 * the cloud module's file list calls.
 */
package com.turingtechnologies.materialscrollbar;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The label that a scroll bar shows beside its handle for the element at the handle.
 */
public abstract class Indicator<T> {

    protected final Context context;

    protected Indicator(Context context) {
        this.context = context;
    }

    /**
     * @return the label of the element, read from the list's adapter
     */
    protected abstract String getTextElement(Integer currentSection, T adapter);

    /** The label for a position of the list, or an empty one when the adapter cannot name it. */
    @SuppressWarnings("unchecked")
    public String getText(int position, RecyclerView.Adapter<?> adapter) {
        try {
            return getTextElement(position, (T) adapter);
        } catch (ClassCastException e) {
            return "";
        }
    }
}
