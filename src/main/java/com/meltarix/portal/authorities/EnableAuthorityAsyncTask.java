/*
 * Builds an authority task whose service operation turns sync on for one account. The operation is
 * handed to AbstractAuthorityAsyncTask with the context; when it runs, it resolves the account,
 * logs the authority and account name, and calls updateSyncEnabled with true.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.content.Context;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.utils.ServiceOperation;
import com.meltarix.portal.helper.Lazy;

import timber.log.Timber;

public final class EnableAuthorityAsyncTask extends AbstractAuthorityAsyncTask {
    public EnableAuthorityAsyncTask(Context context, final Lazy<Account> lazyAccount) {
        super(context, new ServiceOperation<SyncSetup>() {
            @Override
            public void executeOn(SyncSetup service) {
                // The account is resolved only when the operation runs, not when the task is
                // built.
                Account account = lazyAccount.get();
                Timber.i("Enabling authority %s of account %s.", service.authority(), account.name);
                service.updateSyncEnabled(account, true);
            }
        });
    }
}
