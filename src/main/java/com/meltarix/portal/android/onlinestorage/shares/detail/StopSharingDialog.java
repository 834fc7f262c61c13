/*
 * Confirmation dialog whose positive button calls the activity through ClickListener; show adds it
 * under a fixed tag.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Asks before a share link is removed. The activity is the listener.
 */
public class StopSharingDialog extends DialogFragment {

    private static final String TAG = "StopSharingDialog";

    /**
     * Told when the user confirms.
     */
    public interface ClickListener {
        void onDialogStopSharingClicked();
    }

    public static StopSharingDialog newInstance() {
        return new StopSharingDialog();
    }

    public void show(FragmentManager fragmentManager) {
        // The fixed tag lets the FragmentManager find this dialog with findFragmentByTag.
        show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The activity must implement ClickListener, or the cast fails when the dialog is built.
        ClickListener listener = (ClickListener) requireActivity();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.stop_sharing)
                .setMessage(R.string.sharing_stop_sharing_question)
                .setPositiveButton(R.string.stop_sharing, (dialog, which) -> listener.onDialogStopSharingClicked())
                .setNegativeButton(R.string.alert_abort, null)
                .create();
    }
}
