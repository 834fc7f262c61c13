/*
 * Shows an OK and cancel dialog. OK runs FileUtils.deleteAllFiles for every account, then asks the
 * GeneralPreferenceFragment, found by its tag, to recompute the used space it shows.
 */
package com.meltarix.portal.android.onlinestorage.preferences.general;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;

/**
 * Asks before the files that the app keeps on the device (cache and offline copies of all
 * accounts) are deleted, deletes them on yes and shows the space used again.
 */
public class ConfirmDeleteDialogFragment extends DialogFragment {

    public static ConfirmDeleteDialogFragment newInstance() {
        return new ConfirmDeleteDialogFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The negative button has a null listener, so it only closes the dialog and nothing is
        // deleted.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.clear_local_files_title)
                .setMessage(R.string.clear_local_files_message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> deleteLocalFiles())
                .setNegativeButton(R.string.alert_abort, null)
                .create();
    }

    private void deleteLocalFiles() {
        // The accounts are read from the application component at click time, so every account
        // known then is cleared; with no accounts, nothing is deleted.
        for (OnlineStorageAccount account : ComponentProvider.getApplicationComponent()
                .getOnlineStorageAccountManager().getListOfAccounts()) {
            FileUtils.deleteAllFiles(account.getAccountId());
        }
        // getFragmentManager can be null once the dialog is detached. The lookup then yields null
        // and no refresh happens.
        Fragment preferences = getFragmentManager() != null
                ? getFragmentManager().findFragmentByTag(GeneralPreferenceFragment.TAG) : null;
        // The instanceof check also covers a missing fragment, or a fragment of another type under
        // that tag.
        if (preferences instanceof GeneralPreferenceFragment) {
            ((GeneralPreferenceFragment) preferences).updateUsedSpacePref();
        }
    }
}
