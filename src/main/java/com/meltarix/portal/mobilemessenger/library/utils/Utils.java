/*
 * Resolves attributes of the context's current theme into a resource id or a raw value.
 */
package com.meltarix.portal.mobilemessenger.library.utils;

import android.content.Context;
import android.util.TypedValue;

import androidx.annotation.AttrRes;

public final class Utils {

    private Utils() {
    }

    /**
     * @return the resource that the theme's attribute points to
     */
    public static int getThemeResId(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        // With resolveRefs set to true, chains of references are followed to the end. The boolean
        // result, which tells whether the attribute was found, is not checked here.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * @return the colour that the theme's attribute holds
     */
    public static int getThemeColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // data is the packed ARGB colour only when the attribute resolves to a plain colour value.
        return value.data;
    }
}
