/*
 * Android service that builds one SyncAdapter pairing the CardDAV source factory with the device
 * contacts factory, and hands its binder to the sync framework on bind.
 */
package com.meltarix.davsync.syncservice.carddav;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.meltarix.davsync.syncframework.contracts.contacts.Addressbook;
import com.meltarix.davsync.syncservice.SyncAdapter;

/**
 * Hosts the contacts {@link SyncAdapter}, which syncs the address book on the CardDAV server (dominant) with the
 * contacts of the account on the device.
 */
public final class CardDavSyncService extends Service
{
    private SyncAdapter<Addressbook> syncAdapter;


    @Override
    public void onCreate()
    {
        super.onCreate();
        // onCreate always runs before onBind, so the adapter exists by the time its binder is
        // asked for.
        syncAdapter = new SyncAdapter<>(getApplicationContext(), new CardDavSourceFactory(), new ContactsContractSourceFactory());
    }


    @Override
    public IBinder onBind(Intent intent)
    {
        return syncAdapter.getSyncAdapterBinder();
    }
}
