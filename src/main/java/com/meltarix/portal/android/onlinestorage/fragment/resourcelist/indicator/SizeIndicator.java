/*
 * Supplies the scroll bar label for the current section as whatever text the adapter returns for
 * that element, so all formatting of sizes and folders is left to the adapter.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.indicator;

import android.content.Context;

import com.turingtechnologies.materialscrollbar.ICustomAdapter;
import com.turingtechnologies.materialscrollbar.Indicator;

/**
 * Scroll bar label of a list sorted by size: the element's size, or the folder label.
 */
public class SizeIndicator extends Indicator<ICustomAdapter> {

    public SizeIndicator(Context context) {
        super(context);
    }

    @Override
    protected String getTextElement(Integer currentSection, ICustomAdapter adapter) {
        return adapter.getCustomStringForElement(currentSection);
    }
}
