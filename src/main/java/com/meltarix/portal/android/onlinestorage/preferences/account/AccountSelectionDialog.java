/*
 * Builds a list dialog of login names from the account manager's accounts. On a tap, the matching
 * OnlineStorageAccount goes to the parent fragment if that fragment implements
 * AccountSelectionListener. The manager is injected in onCreate, which runs before onCreateDialog,
 * so the field is set by the time the list is built.
 */
package com.meltarix.portal.android.onlinestorage.preferences.account;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Lets the user pick one of the cloud accounts; the parent fragment is told the choice.
 */
public class AccountSelectionDialog extends DialogFragment {

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    public static AccountSelectionDialog newInstance() {
        return new AccountSelectionDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onCreateDialog, which reads onlineStorageAccountManager.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The accounts are copied into a list once, so the tapped index in the click handler still
        // points to the account whose name was shown.
        List<OnlineStorageAccount> accounts = new ArrayList<>(onlineStorageAccountManager.getListOfAccounts());
        String[] names = new String[accounts.size()];
        for (int i = 0; i < names.length; i++) {
            // names[i] and accounts.get(i) share an index. With no accounts, the dialog shows only
            // its title.
            names[i] = accounts.get(i).getLoginName();
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.account_selection_title)
                .setItems(names, (dialog, which) -> {
                    // Without a listening parent fragment, for example when the dialog is shown
                    // from an activity, the choice is dropped; the dialog still closes on the tap.
                    if (getParentFragment() instanceof AccountSelectionListener) {
                        ((AccountSelectionListener) getParentFragment()).onAccountSelected(accounts.get(which));
                    }
                })
                .create();
    }
}
