/*
 * Supplies the floating scroll bar label for the current section. It asks the adapter for the
 * element's character and shows it upper-cased, so "a" and "A" give the same label.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist.indicator;

import android.content.Context;

import com.turingtechnologies.materialscrollbar.INameableAdapter;
import com.turingtechnologies.materialscrollbar.Indicator;

/**
 * Scroll bar label of a list sorted by name: the first letter of the element, upper case.
 */
public class CustomAlphabetIndicator extends Indicator<INameableAdapter> {

    public CustomAlphabetIndicator(Context context) {
        super(context);
    }

    @Override
    protected String getTextElement(Integer currentSection, INameableAdapter adapter) {
        // The Character is unboxed for toUpperCase, so the adapter must not return null.
        Character character = adapter.getCharacterForElement(currentSection);
        return String.valueOf(Character.toUpperCase(character));
    }
}
