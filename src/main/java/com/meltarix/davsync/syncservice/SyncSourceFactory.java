/*
 * Factory that receives the context, provider client, authority config and account of one sync and
 * returns the source of the tree that sync works on.
 */
package com.meltarix.davsync.syncservice;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.content.Context;
import android.os.RemoteException;

import com.meltarix.davsync.syncservice.setup.AuthorityConfig;

/**
 * Builds a {@link SyncSource} for one sync of an account.
 *
 * @param <T>
 *            The node type of the synced tree.
 */
public interface SyncSourceFactory<T>
{
    SyncSource<T> syncSource(Context context, ContentProviderClient providerClient, AuthorityConfig authorityConfig, Account account)
            throws RemoteException;
}
