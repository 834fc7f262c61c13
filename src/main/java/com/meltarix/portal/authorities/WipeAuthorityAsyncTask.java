/*
 * Builds an AbstractAuthorityAsyncTask whose operation, for each authority, turns sync off for the
 * account. For the contacts authority only, it also deletes the account's raw contacts.
 */
package com.meltarix.portal.authorities;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;
import android.provider.ContactsContract;

import com.meltarix.davsync.syncservice.SyncSetup;
import com.meltarix.davsync.syncservice.utils.ServiceOperation;
import com.meltarix.portal.helper.Lazy;

import timber.log.Timber;

/**
 * Turns the sync of an authority off for the account and removes the account's contacts that the
 * sync wrote.
 */
public final class WipeAuthorityAsyncTask extends AbstractAuthorityAsyncTask {

    public WipeAuthorityAsyncTask(final Context context, final Lazy<Account> lazyAccount) {
        super(context, new ServiceOperation<SyncSetup>() {
            @Override
            public void executeOn(SyncSetup service) {
                // The account is fetched inside the operation, so it is obtained in the background
                // when the task runs, not when the task is built.
                Account account = lazyAccount.get();
                Timber.i("Wiping authority %s of account %s.", service.authority(), account.name);
                service.updateSyncEnabled(account, false);
                if (ContactsContract.AUTHORITY.equals(service.authority())) {
                    // CALLER_IS_SYNCADAPTER makes the contacts provider delete the rows outright
                    // instead of only marking them deleted. The account name and type limit the
                    // delete to this account's raw contacts.
                    Uri rawContacts = ContactsContract.RawContacts.CONTENT_URI.buildUpon()
                            .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account.name)
                            .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, account.type)
                            .build();
                    context.getContentResolver().delete(rawContacts, null, null);
                }
            }
        });
    }
}
