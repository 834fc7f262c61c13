/*
 * Supplies the scroll bar label for the current section by asking the adapter for that element's
 * date and formatting it with the device's locale-dependent date-only format.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.indicator;

import android.content.Context;
import android.text.format.DateFormat;

import com.turingtechnologies.materialscrollbar.IDateableAdapter;
import com.turingtechnologies.materialscrollbar.Indicator;

/**
 * Scroll bar label of a list sorted by date: the element's date in the device's short format.
 */
public class CustomDateAndTimeIndicator extends Indicator<IDateableAdapter> {

    public CustomDateAndTimeIndicator(Context context) {
        super(context);
    }

    @Override
    protected String getTextElement(Integer currentSection, IDateableAdapter adapter) {
        // A new formatter is fetched for every label, so a changed date setting shows at the next
        // scroll; context is the Indicator's own field.
        return DateFormat.getDateFormat(context).format(adapter.getDateForElement(currentSection));
    }
}
