/*
 * Shows an indeterminate progress dialog whose title and message travel in the fragment arguments,
 * so they are still there when the system recreates the fragment. The factories store the texts
 * and the cancelable flag, and onCreateDialog reads them back. A cancel listener set from outside
 * is called after DialogFragment's own cancel handling.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * A dialog with a spinning progress indicator, a title and a message.
 */
public class ProgressDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Kept only in a field and not in the arguments, so a fragment the system recreates has no
     * listener until setCancelListener is called again.
     */
    private DialogInterface.OnCancelListener cancelListener;

    /**
     * The plain "please wait" dialog, which cannot be cancelled.
     */
    public static ProgressDialogFragment newInstance(Resources resources) {
        return newInstance(null, resources.getString(R.string.txtPleaseWait), false);
    }

    public static ProgressDialogFragment newInstance(String title, String message, boolean cancelable) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        fragment.setArguments(args);
        // Set on the fragment, which applies it to the dialog it creates; with false, back presses
        // and outside taps do not close the dialog.
        fragment.setCancelable(cancelable);
        return fragment;
    }

    public void setCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(getArguments().getString(ARG_TITLE));
        dialog.setMessage(getArguments().getString(ARG_MESSAGE));
        // Indeterminate mode shows a spinner with no percentage, which fits because no progress
        // value is ever set.
        dialog.setIndeterminate(true);
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The listener is optional; without one, a cancel only closes the dialog.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }
}
