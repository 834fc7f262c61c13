package com.meltarix.android.androiddesign.ui;

import android.os.Build;
import android.view.View;

public class SystemUiDecorator {
    /**
     * Prepares the given view to handle system ui flags for fullscreen.
     *
     * @param view the view to handle the system ui flags.
     */
    public static void prepareForFullScreen(final View view) {
        // Below Lollipop the view is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The light status bar flag needs API 23 (M), so it is added only there.
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            view.setSystemUiVisibility(flags);
        }
    }
}
