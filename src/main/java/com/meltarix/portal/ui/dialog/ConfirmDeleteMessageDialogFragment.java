/*
 * Confirms deleting the selected messages and offers the option, handled by
 * GenericDoNotShowAgainDialogFragment, to stop asking. newInstance records whether the message is
 * a draft, and onAttach finds the listener on the parent fragment or the activity.
 * onPositiveButtonClicked calls the listener, then passes either a draft key or a general key to
 * maybeDoNotShowAgain, so drafts and other messages keep separate settings.
 */
package com.meltarix.portal.ui.dialog;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.melvovel.mobile.android.mail.R;

/**
 * Show a confirm dialog for deleting a message.
 */
public class ConfirmDeleteMessageDialogFragment extends GenericDoNotShowAgainDialogFragment {

    private static final String EXTRA_MESSAGE_IS_DRAFT = "extra.messageIsDraft";

    public static final String TAG = "ConfirmDeleteMessageDialogFragment";

    private OnDeleteDialogListener listener;

    private boolean isDraft;

    public static ConfirmDeleteMessageDialogFragment newInstance(boolean isDraft) {
        ConfirmDeleteMessageDialogFragment fragment = new ConfirmDeleteMessageDialogFragment();
        Bundle args = getGenericArgsBundle(
            R.string.dialog_confirm_delete_title,
            R.string.dialog_confirm_delete_message,
            R.string.dialog_confirm_delete_confirm_button,
            R.string.dialog_confirm_delete_cancel_button,
            false
        );
        args.putBoolean(EXTRA_MESSAGE_IS_DRAFT, isDraft);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isDraft stays false when the argument is missing.
        if (getArguments() != null && getArguments().containsKey(EXTRA_MESSAGE_IS_DRAFT)) {
            isDraft = getArguments().getBoolean(EXTRA_MESSAGE_IS_DRAFT);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Fragment fragment = getParentFragment();
        // The parent fragment takes precedence over the activity. A host with neither fails when
        // the dialog attaches, not at the click.
        if (fragment instanceof OnDeleteDialogListener) {
            listener = (OnDeleteDialogListener) fragment;
        } else {
            if (activity instanceof OnDeleteDialogListener) {
                listener = (OnDeleteDialogListener) activity;
            } else {
                throw new IllegalArgumentException("OnDeleteDialogListener not implemented");
            }
        }
    }

    @Override
    protected void onPositiveButtonClicked() {
        super.onPositiveButtonClicked();

        // Deletion is requested first. The key chosen below only decides which setting
        // maybeDoNotShowAgain receives.
        listener.directlyDeleteSelectedMails();

        String doNotShowAgainKey;
        if (isDraft) {
            doNotShowAgainKey = "show_delete_draft_confirmation";
        } else {
            doNotShowAgainKey = "show_delete_confirmation";
        }
        maybeDoNotShowAgain(doNotShowAgainKey);
    }

    /**
     * OnDeleteDialogListener.
     */
    public interface OnDeleteDialogListener {

        /**
         * Method to be called when dialog was positively answered.
         */
        void directlyDeleteSelectedMails();

    }
}
