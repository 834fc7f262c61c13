/*
 * Confirms deletion of one account and, on OK, asks the host API to delete it by its id string.
 * newInstance stores the id and display name in the arguments. onCreate injects the account
 * manager and reads both values back, and onCreateDialog builds the OK/cancel dialog. After a
 * deletion, if getListOfLucaAccounts() returns an empty list, all scheduled jobs are cancelled and
 * the media backup service is stopped.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

public class DeleteAccountConfirmationFragment extends DialogFragment {
    public static final String TAG = DeleteAccountConfirmationFragment.class.getSimpleName();
    private static final String ACCOUNT_UUID_EXTRA = "account.accountId";
    private static final String ACCOUNT_NAME_EXTRA = "account.name";

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    private String accountId;
    private String accountName;

    public static DeleteAccountConfirmationFragment newInstance(final AccountId accountId,
                                                                final String accountName) {
        final DeleteAccountConfirmationFragment deleteAccountConfirmationFragment =
                new DeleteAccountConfirmationFragment();
        final Bundle arguments = new Bundle();
        // Only the string value of the AccountId is kept, since the arguments Bundle stores plain
        // strings.
        arguments.putString(ACCOUNT_UUID_EXTRA, accountId.getValue());
        arguments.putString(ACCOUNT_NAME_EXTRA, accountName);
        deleteAccountConfirmationFragment.setArguments(arguments);
        return deleteAccountConfirmationFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Injection must happen before the dialog is built, because the OK handler reads
        // onlineStorageAccountManager.
        ComponentProvider.getApplicationComponent().inject(this);
        accountId = getArguments().getString(ACCOUNT_UUID_EXTRA);
        accountName = getArguments().getString(ACCOUNT_NAME_EXTRA);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(R.string.preferences_confirm_delete_account_title)
                .setMessage(getString(R.string.preferences_confirm_delete_account_message, accountName))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // A null or empty id skips both the deletion and the cleanup. The dialog is
                    // still dismissed.
                    if (!TextUtils.isEmpty(accountId)) {
                        ComponentProvider.getApplicationComponent().getHostApi().getModuleAccountEvents().deleteAccount(accountId);
                        // Checked right after deleteAccount. Cleanup runs only if the list is
                        // empty at that moment.
                        if (onlineStorageAccountManager.getListOfLucaAccounts().isEmpty()) {
                            cancelScheduledServices();
                        }
                    }
                    dialog.dismiss();
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss());

        return dialogBuilder.create();
    }

    private void cancelScheduledServices() {
        // Below API level 24 no jobs are cancelled, but the media backup service below is still
        // stopped on every version.
        if (Build.VERSION.SDK_INT >= 24) {
            JobScheduler scheduler = getContext().getSystemService(JobScheduler.class);
            // cancelAll cancels every job scheduled by this app, not only those tied to the
            // deleted account.
            scheduler.cancelAll();
        }
        MediaBackupService.stopService(getContext());
    }

}
