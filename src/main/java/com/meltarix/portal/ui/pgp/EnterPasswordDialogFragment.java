/*
 * Non-cancelable dialog that asks for a private key password. The arguments set in newInstance
 * decide whether the error text shows and where the answer goes. OK and Cancel both go through
 * handlers that read the key-sync flag. With the flag set, the activity must implement
 * PublicKeySync; otherwise the parent fragment or the activity must implement
 * PrivateKeyPasswordHandler, or the cast throws ClassCastException. All state lives in the
 * arguments bundle, so it survives recreation.
 */
package com.meltarix.portal.ui.pgp;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.pgp.keychain.PublicKeySync;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Asks for the password of the account's private key. For a key sync the answer goes to the
 * activity's {@link PublicKeySync}, otherwise to the {@link PrivateKeyPasswordHandler} of the
 * parent fragment or the activity.
 */
public class EnterPasswordDialogFragment extends DialogFragment {

    /**
     * Keys of the arguments bundle: newInstance writes all four and the dialog code reads them
     * back.
     */
    private static final String ARG_ACCOUNT_ID = "accountId";
    private static final String ARG_SHOW_ERROR = "showError";
    private static final String ARG_KEY_SYNC = "keySync";
    private static final String ARG_FEEDBACK_REQUESTED = "feedbackRequested";

    @Inject
    Tracker trackerHelper;

    /**
     * Create the dialog through this method, not the constructor: the dialog code calls
     * requireArguments, which throws when no arguments were set.
     */
    public static EnterPasswordDialogFragment newInstance(long accountId, boolean showError, boolean keySync,
            boolean feedbackRequested) {
        EnterPasswordDialogFragment fragment = new EnterPasswordDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_ACCOUNT_ID, accountId);
        args.putBoolean(ARG_SHOW_ERROR, showError);
        args.putBoolean(ARG_KEY_SYNC, keySync);
        args.putBoolean(ARG_FEEDBACK_REQUESTED, feedbackRequested);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent, because setView below places the view in the dialog.
        View view = requireActivity().getLayoutInflater().inflate(R.layout.pgp_enter_password_dialog, null);
        EditText passwordView = view.findViewById(R.id.pgp_password);
        CheckBox rememberView = view.findViewById(R.id.pgp_password_remember);
        TextView errorView = view.findViewById(R.id.pgp_password_error);
        // The error text shows only when the caller asked for it; otherwise it is GONE and takes
        // no room.
        errorView.setVisibility(requireArguments().getBoolean(ARG_SHOW_ERROR) ? View.VISIBLE : View.GONE);
        // Back and outside taps can't dismiss, so the user always ends at OK or Cancel and one of
        // the handlers always hears back.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.pgp_enter_password_title)
                .setView(view)
                .setPositiveButton(android.R.string.ok,
                        (dialog, which) -> onPasswordEntered(passwordView.getText().toString(), rememberView.isChecked()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> onCancelled())
                .create();
    }

    private void onPasswordEntered(String password, boolean remember) {
        // The feedback flag is passed on only on the key-sync path.
        boolean feedbackRequested = requireArguments().getBoolean(ARG_FEEDBACK_REQUESTED);
        if (requireArguments().getBoolean(ARG_KEY_SYNC)) {
            PublicKeySync publicKeySync = (PublicKeySync) requireActivity();
            publicKeySync.onPasswordEntered(password, remember, feedbackRequested);
        } else {
            // rememberForAllAccounts is always false here. With PrivateKeyPasswordDelegate, a
            // remembered password is therefore saved only for that delegate's own account.
            getPasswordHandler().onPrivateKeyPasswordEntered(password, remember, false);
        }
    }

    private void onCancelled() {
        if (requireArguments().getBoolean(ARG_KEY_SYNC)) {
            ((PublicKeySync) requireActivity()).onCancelPrivateKeyPassword(requireArguments().getBoolean(ARG_FEEDBACK_REQUESTED));
        } else {
            // false, the same as the entered-password path.
            getPasswordHandler().onNoPrivateKeyPasswordEntered(false);
        }
    }

    private PrivateKeyPasswordHandler getPasswordHandler() {
        // The parent fragment is tried first, so a dialog shown from a fragment's child manager
        // answers that fragment even when the activity also implements the interface.
        Fragment parent = getParentFragment();
        return parent instanceof PrivateKeyPasswordHandler
                ? (PrivateKeyPasswordHandler) parent
                : (PrivateKeyPasswordHandler) requireActivity();
    }
}
