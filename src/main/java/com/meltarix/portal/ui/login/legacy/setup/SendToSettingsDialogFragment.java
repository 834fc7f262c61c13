/*
 * Shows the login-failed dialog for the account named by uuid in the arguments. Preferences is
 * injected in onCreate and used in onCreateDialog to look up the account. The reason argument
 * picks between the locked text with only an OK button and the wrong-password text with a button
 * to settings. That button opens the incoming server screen for IMAP accounts and the
 * change-password screen for all others. On dismissal, the hosting activity is notified if it
 * implements the callback interface.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.login.ChangePasswordActivity;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Tells that the server refused an account's login and offers to enter the password again (for
 * an IMAP account in its incoming server settings).
 */
public class SendToSettingsDialogFragment extends DialogFragment {

    private static final String ACCOUNT_UUID = "account_uuid";
    private static final String REASON = "reason";
    /**
     * This is the only reason value told apart; any other value gets the wrong-password text and
     * the settings button.
     */
    private static final int REASON_ACCOUNT_LOCKED = 21;

    @Inject
    Preferences preferences;

    /**
     * Implemented by the activity that shows the dialog: told when the dialog is gone, so that the
     * next refused login may show it again.
     */
    public interface SendToSettingsDialogInterface {
        void resetWrongPasswordDialogInstance();
    }

    public static SendToSettingsDialogFragment newInstance(String accountUuid, int reason) {
        final Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_UUID, accountUuid);
        arguments.putInt(REASON, reason);
        final SendToSettingsDialogFragment fragment = new SendToSettingsDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateDialog, so preferences is set by the time the account is
        // looked up.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This is null when no stored account has this uuid, and then the dialog offers only OK.
        final Account account = preferences.getAccount(requireArguments().getString(ACCOUNT_UUID));
        final boolean locked = requireArguments().getInt(REASON) == REASON_ACCOUNT_LOCKED;
        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.notification_login_failed_title)
                .setMessage(locked ? R.string.send_to_settings_account_locked : R.string.login_activity_login_fail_text_pw_only);
        // A locked account or a missing one gets no way to settings, since there is nothing to
        // edit.
        if (locked || account == null) {
            builder.setPositiveButton(android.R.string.ok, null);
        } else {
            builder.setPositiveButton(R.string.send_to_settings_button, (dialog, which) -> {
                // Only IMAP accounts keep their password in the incoming server settings; every
                // other method goes to ChangePasswordActivity.
                if (account.getAuthenticationMethod() == Account.AuthenticationMethod.IMAP) {
                    AccountSetupIncomingActivity.actionEditIncomingSettings(requireActivity(), account);
                } else {
                    startActivity(ChangePasswordActivity.createIntent(requireContext(), account));
                }
            });
            builder.setNegativeButton(android.R.string.cancel, null);
        }
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs for every dismissal, whether by a button, back or touching outside. An
        // activity without the interface is simply not told.
        if (getActivity() instanceof SendToSettingsDialogInterface) {
            ((SendToSettingsDialogInterface) getActivity()).resetWrongPasswordDialogInstance();
        }
    }
}
