/*
 * Dialog built from a PIN check result. newInstance stores the validity in the arguments;
 * onCreateDialog reads it back, picks the message and wires the three buttons to the activity,
 * which must implement InvalidPermissionPasswordResolverListener.
 */
package com.meltarix.portal.android.onlinestorage.shares.detail;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Tells why the PIN of a changed share permission cannot be saved and offers to fix the PIN, to
 * leave without saving or to make the share read-only. The activity is the listener.
 */
public class InvalidPermissionPasswordResolverDialogFragment extends DialogFragment {

    private static final String ARG_VALIDITY = "validity";

    public static InvalidPermissionPasswordResolverDialogFragment newInstance(SharePermissionPinValidity validity) {
        InvalidPermissionPasswordResolverDialogFragment fragment = new InvalidPermissionPasswordResolverDialogFragment();
        Bundle args = new Bundle();
        // Kept in the arguments, so the dialog shows the same message when the system recreates
        // it.
        args.putSerializable(ARG_VALIDITY, validity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        SharePermissionPinValidity validity = (SharePermissionPinValidity) getArguments().getSerializable(ARG_VALIDITY);
        // Cast when the dialog is built; an activity without the listener interface fails here
        // with a ClassCastException.
        InvalidPermissionPasswordResolverListener listener = (InvalidPermissionPasswordResolverListener) requireActivity();
        int message;
        if (validity == SharePermissionPinValidity.WRONG_LENGTH_PIN) {
            message = R.string.sharing_pin_is_not_of_right_length;
        } else if (validity == SharePermissionPinValidity.NON_ALPHANUMERIC_PIN) {
            message = R.string.sharing_pin_is_not_alphanumeric;
        } else {
            message = R.string.sharing_pin_is_required;
        }
        // Positive fixes the PIN, neutral makes the share read-only and negative discards the
        // change; any of the three also closes the dialog.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.sharing_invalid_pin_dialog_title)
                .setMessage(message)
                .setPositiveButton(R.string.sharing_invalid_pin_fix, (dialog, which) -> listener.onFixPassword())
                .setNeutralButton(R.string.sharing_invalid_pin_read_only, (dialog, which) -> listener.onResetToReadableShare())
                .setNegativeButton(R.string.sharing_invalid_pin_discard, (dialog, which) -> listener.onIgnorePasswordChange())
                .create();
    }
}
