/*
 * Multiplies dp by the display density and rounds to the nearest pixel. At density 1.5, 3 dp gives
 * 4.5, which rounds to 5.
 */
package com.meltarix.portal.ui.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels into pixels of the device's screen.
 */
public class DpToPixelConverter {

    public int convertDpsToPixels(Context context, int dps) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps,
                context.getResources().getDisplayMetrics()));
    }
}
