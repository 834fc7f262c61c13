/*
 * Changes only how the view is torn down; everything else is DialogFragment's.
 */
package com.meltarix.portal.ui;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's dialog fragments. A retained dialog keeps its window across a configuration
 * change instead of being dismissed when its view is destroyed.
 */
public abstract class AbstractDialogFragment extends DialogFragment {

    @Override
    public void onDestroyView() {
        // With the dismiss message cleared, the dialog's dismissal during teardown no longer
        // notifies the fragment.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
