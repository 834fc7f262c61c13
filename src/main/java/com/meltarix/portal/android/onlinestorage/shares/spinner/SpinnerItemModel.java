/*
 * Holds an immutable entry for a typed drop-down list, pairing display text and an icon resource
 * with the value of type T it stands for.
 */
package com.meltarix.portal.android.onlinestorage.shares.spinner;

import androidx.annotation.DrawableRes;

/**
 * One entry of a drop-down list: its text, its icon and the value that it stands for.
 */
public class SpinnerItemModel<T> {

    private final String title;
    @DrawableRes
    private final int iconRes;
    private final T item;

    public SpinnerItemModel(String title, @DrawableRes int iconRes, T item) {
        this.title = title;
        this.iconRes = iconRes;
        this.item = item;
    }

    /**
     * A text-only entry: icon 0, which is no valid resource ID, and a null value.
     */
    public SpinnerItemModel(String title) {
        this(title, 0, null);
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public T getItem() {
        return item;
    }
}
