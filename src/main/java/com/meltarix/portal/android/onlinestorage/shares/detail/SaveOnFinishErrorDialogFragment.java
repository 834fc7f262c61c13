/*
 * Dialog without arguments whose two buttons call back into the activity, which must implement
 * Listener.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Tells that the changed share could not be saved on leaving, and offers to try again or to leave
 * without saving. The activity is the listener.
 */
public class SaveOnFinishErrorDialogFragment extends DialogFragment {

    /**
     * The answers of the dialog.
     */
    public interface Listener {
        void retrySaveAndFinish();

        void ignoreAndFinish();
    }

    public static SaveOnFinishErrorDialogFragment newInstance() {
        return new SaveOnFinishErrorDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read when the dialog is built, so the listener is the activity of that moment, also
        // after recreation.
        Listener listener = (Listener) requireActivity();
        // Leaving by back or by a tap outside calls neither method, so the screen stays open.
        return new AlertDialog.Builder(requireActivity())
                .setMessage(R.string.sharing_save_failed)
                .setPositiveButton(R.string.notification_action_retry, (dialog, which) -> listener.retrySaveAndFinish())
                .setNegativeButton(R.string.sharing_invalid_pin_discard, (dialog, which) -> listener.ignoreAndFinish())
                .create();
    }
}
