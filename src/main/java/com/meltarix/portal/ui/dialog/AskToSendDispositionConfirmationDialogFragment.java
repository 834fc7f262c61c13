/*
 * The target that hears the answer is found once in onCreate. Both button handlers use that stored
 * callback, so onCreate must have run before any click. The dialog refuses to be created unless
 * its parent fragment or its context can receive the answer.
 */
package com.meltarix.portal.ui.dialog;

import android.os.Bundle;

import de.melvovel.mobile.android.mail.R;

/**
 * Asks whether a disposition notification should be sent and reports the answer to the parent
 * fragment or, if it does not implement the callback, to the hosting context.
 */
public class AskToSendDispositionConfirmationDialogFragment extends GenericDialogFragment{

    public static final String TAG = "AskToSendDispositionConfirmationDialogFragment";

    /**
     * Set only in onCreate and never cleared.
     */
    private ConfirmationCallback confirmationCallback;

    public interface ConfirmationCallback {
        void onDenyDispositionNotification();
        void onSendDispositionNotification();
    }

    public static AskToSendDispositionConfirmationDialogFragment newInstance() {
        AskToSendDispositionConfirmationDialogFragment fragment = new AskToSendDispositionConfirmationDialogFragment();
        Bundle args = getGenericArgsBundle(
                R.string.disposition_confirmation_dialog_title,
                R.string.disposition_confirmation_dialog_text,
                R.string.dialog_yes,
                R.string.dialog_no,
                false);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Without retention the fragment is rebuilt on configuration changes, so onCreate finds the
     * callback again against the new parent or context.
     */
    public AskToSendDispositionConfirmationDialogFragment() {
        setRetainInstance(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check fails only when neither the parent fragment nor the context implements the
        // callback.
        if (!(getParentFragment() instanceof ConfirmationCallback || getContext() instanceof ConfirmationCallback)) {
            throw new IllegalArgumentException("Caller must implement ConfirmationCallback");
        }
        // A parent fragment implementing the interface takes priority over the context.
        confirmationCallback = getParentFragment() instanceof ConfirmationCallback ? (ConfirmationCallback) getParentFragment() : (ConfirmationCallback) getContext();
    }

    /**
     * The answer goes straight to the callback without calling the base handler.
     */
    @Override
    protected void onNegativeButtonClicked() {
        confirmationCallback.onDenyDispositionNotification();
    }

    @Override
    protected void onPositiveButtonClicked() {
        confirmationCallback.onSendDispositionNotification();
    }
}
