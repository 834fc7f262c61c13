/*
 * Implements AccountEvents for the magazine module by logging each account callback as a warning.
 * Each method ignores a null account and has no other effect.
 */
package com.meltarix.portal.magazine;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;

import timber.log.Timber;

class AccountEventHandler implements AccountEvents {

    @Override
    public void onAccountDeleted(HostAccount account) {
        // Null accounts are skipped so that toString is never called on null.
        if (account != null) {
            Timber.w("Called onAccountDeleted - deleted account is " + account.toString());
        }
    }

    @Override
    public void onAccountAdded(HostAccount account) {
        if (account != null) {
            Timber.w("Called onAccountAdded - added account is " + account.toString());
        }
    }

    @Override
    public void onTokenRefreshed(HostAccount account) {
        if (account != null) {
            Timber.w("Called onTokenRefreshed - refreshed account is " + account.toString());
        }
    }

    @Override
    public void onAccountSelected(HostAccount account) {
        if (account != null) {
            Timber.w("Called onAccountSelected - refreshed account is " + account.toString());
        }
    }
}
