/*
 * Confirmation dialog for emptying the trash. Only the positive button acts: it asks the selected
 * account's REST client to empty the trash, and the abort button just dismisses.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

/**
 * Asks before the trash of the selected account is emptied for good, and empties it on yes.
 */
public class DeleteConfirmationFragment extends DialogFragment {

    public static DeleteConfirmationFragment newInstance() {
        return new DeleteConfirmationFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.empty_trash_dialog_title)
                .setMessage(R.string.empty_trash_dialog_message)
                .setPositiveButton(R.string.empty_trash_dialog_confirm, (dialog, which) -> {
                    // The account is looked up at click time, so a selection change while the
                    // dialog is open changes whose trash is emptied.
                    OnlineStorageAccount account = ComponentProvider.getApplicationComponent()
                            .getOnlineStorageAccountManager().getSelectedAccount();
                    // With no selected account, the click does nothing beyond closing the dialog.
                    if (account != null) {
                        account.getRestFsClient().requestEmptyTrash();
                    }
                })
                .setNegativeButton(R.string.alert_abort, null)
                .create();
    }
}
