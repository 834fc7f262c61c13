/*
 * Supplies the server side of a contacts sync by building a CardDavSource from the context, the
 * authority config and the account.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;

import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncservice.SyncSource;
import com.meltarix.davsync.syncservice.SyncSourceFactory;
import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

/**
 * Builds the {@link CardDavSource} of a contacts sync, the address book on the server.
 */
public final class CardDavSourceFactory implements SyncSourceFactory<Addressbook>
{
    @Override
    public SyncSource<Addressbook> syncSource(Context context, ContentProviderClient providerClient, AuthorityConfig authorityConfig,
            Account account)
    {
        // The provider client goes unused, because this source works against the server and not
        // against the device's content provider.
        return new CardDavSource(context, authorityConfig, account);
    }
}
