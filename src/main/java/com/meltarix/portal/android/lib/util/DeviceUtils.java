/*
 * Converts density-independent pixels to pixels using the display density, rounded to the nearest
 * int; 10 dp at density 2.0 gives 20.
 */
package com.meltarix.portal.android.lib.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Display helpers.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
