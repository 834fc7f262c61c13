/*
 * Makes Activity.getCurrentFocus answer with the view focused in the activity's window.
 */
package com.meltarix.portal.ui;

import android.app.Activity;
import android.view.View;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric's activity answers getCurrentFocus with a view that only a test sets; a device answers
 * with the focused view of the activity's window, as this does.
 */
@Implements(Activity.class)
public class WindowFocusShadow extends ShadowActivity {

    @Implementation
    @Override
    protected View getCurrentFocus() {
        // realActivity is the activity that this shadow belongs to.
        return realActivity.getWindow().getCurrentFocus();
    }
}
