/*
 * AccountSelectionDialog calls this on its parent fragment once for each tapped account.
 */
package com.meltarix.portal.android.onlinestorage.preferences.account;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;

/**
 * Told which account the user picked.
 */
public interface AccountSelectionListener {

    void onAccountSelected(OnlineStorageAccount selectedAccount);
}
