/*
 * Modal dialog that runs FinalizeManualImapAccountSetupCommand for one account, looked up by the
 * UUID kept in its arguments. The command runs through RxCommandExecutor; on success the dialog
 * closes and the hosting activity gets the account id through FinalAccountSetupListener, and on
 * failure the error is logged, a toast is shown and the dialog closes. The subscription is kept in
 * finalization and disposed in onDestroy. onCreate runs again when the fragment is recreated,
 * which starts the command again.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Shows progress while a hand-made account setup is finished (FinalizeManualImapAccountSetupCommand).
 */
public class FinalAccountSetupProgressFragment extends DialogFragment {

    /**
     * Argument key for the account UUID; keeping it in the arguments rather than in a field lets
     * it survive recreation of the fragment.
     */
    private static final String ACCOUNT_UUID = "account_uuid";

    @Inject
    Preferences preferences;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    /**
     * Subscription of the running command; it stays null when no account was found.
     */
    private Disposable finalization;

    /**
     * Implemented by the activity that shows the progress.
     */
    public interface FinalAccountSetupListener {
        /**
         * The hosting activity must implement this; the success callback casts requireActivity()
         * to it and would throw ClassCastException otherwise.
         */
        void onAccountSetupFinished(long accountId);
    }

    public static FinalAccountSetupProgressFragment newInstance(String accountUuid) {
        final Bundle arguments = new Bundle();
        arguments.putString(ACCOUNT_UUID, accountUuid);
        final FinalAccountSetupProgressFragment fragment = new FinalAccountSetupProgressFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        // The user cannot close the dialog by tapping outside or pressing back while the account
        // is being finished.
        setCancelable(false);
        // Reads the account again from Preferences, so the caller must have saved it before
        // showing this dialog.
        final Account account = preferences.getAccount(requireArguments().getString(ACCOUNT_UUID));
        if (account != null) {
            finalization = rxCommandExecutor.execute(new FinalizeManualImapAccountSetupCommand(account),
                    accountId -> {
                        // dismissAllowingStateLoss avoids an exception when the result arrives
                        // after the activity has saved its state, and the dialog is closed before
                        // the activity moves on.
                        dismissAllowingStateLoss();
                        ((FinalAccountSetupListener) requireActivity()).onAccountSetupFinished(accountId);
                    },
                    throwable -> {
                        Timber.e(throwable, "Account setup could not be finished");
                        // requireContext() throws if the fragment is detached by the time the
                        // error arrives.
                        Toast.makeText(requireContext(), R.string.account_setup_final_failed, Toast.LENGTH_LONG).show();
                        dismissAllowingStateLoss();
                    });
        }
    }

    /**
     * The dialog shows only the progress layout, with no buttons.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setView(R.layout.account_setup_final_progress)
                .create();
    }

    @Override
    public void onDestroy() {
        // Disposing the subscription keeps its callbacks from reaching the fragment once it has
        // been destroyed.
        if (finalization != null) {
            finalization.dispose();
        }
        super.onDestroy();
    }
}
