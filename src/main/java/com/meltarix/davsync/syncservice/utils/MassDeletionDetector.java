/*
 * Decides before a contacts sync whether it may go on. It counts the account's raw contacts that
 * have a source id and are flagged deleted on the device, and compares them with all raw contacts
 * that have a source id. It then lets the sync proceed, undoes the deletions, or blocks the sync
 * and posts a notification. The sync extras choose the path: an override skips the check, a
 * discard flag undoes, and otherwise the thresholds decide.
 */
package com.meltarix.davsync.syncservice.utils;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SyncResult;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;

import androidx.core.app.NotificationCompat;

import com.meltarix.davsync.R;
import com.meltarix.davsync.syncframework.android.backend.RawContactsQuery;
import com.meltarix.davsync.syncframework.android.provideroperations.OperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.Row;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.BasicOperationsQueue;
import com.meltarix.davsync.syncframework.android.provideroperations.defaults.SingletonOperationsBatch;
import com.meltarix.davsync.syncservice.carddav.CardDavSource;
import com.meltarix.davsync.syncservice.ui.TooManyDeletesActivity;

import java.util.ArrayList;
import java.util.List;

import org.dmfs.android.syncstate.SyncState;

import timber.log.Timber;

/**
 * Stops a sync that would delete too many contacts on the server: more than {@value #MAX_DELETIONS} contacts, and more
 * than {@value #MAX_DELETION_PERCENT} percent of the synced contacts, deleted on the device. It then asks the user by a
 * notification whose {@link TooManyDeletesActivity} starts the sync again to delete them, or to undo the deletions.
 */
public final class MassDeletionDetector
{
    /**
     * Both limits must be exceeded to stop a sync; see the check in shouldStopSync.
     */
    private static final int MAX_DELETIONS = 5;
    private static final int MAX_DELETION_PERCENT = 20;
    /**
     * Notification channel id, passed to the builder on every Android version and registered as a
     * channel only where channels exist.
     */
    private static final String CHANNEL_ID = "davsync_sync";

    private final Context context;


    public MassDeletionDetector(Context context)
    {
        this.context = context;
    }


    /**
     * Returns true only when the sync must stop, and only then marks syncResult and posts the
     * notification. On the discard path it commits provider deletes and resets the sync token.
     */
    public boolean shouldStopSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult,
            SyncState syncState) throws RemoteException, OperationApplicationException
    {
        // With the override extra the check is skipped entirely, and the deletions proceed.
        if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_OVERRIDE_TOO_MANY_DELETIONS))
        {
            return false;
        }

        List<Row> deleted = new ArrayList<>();
        // Only rows with a source id exist on the server, so only their deletion would reach it.
        for (Row rawContact : new RawContactsQuery(provider, account,
                ContactsContract.RawContacts.SOURCE_ID + " is not null and " + ContactsContract.RawContacts.DELETED + "=1", null))
        {
            deleted.add(rawContact);
        }

        if (extras.getBoolean(ContentResolver.SYNC_EXTRAS_DISCARD_LOCAL_DELETIONS))
        {
            // undo: remove the deleted contacts from the device and read all contacts from the server again, which
            // brings them back
            OperationsQueue queue = new BasicOperationsQueue(provider);
            for (Row rawContact : deleted)
            {
                queue.enqueue(new SingletonOperationsBatch(rawContact.delete()));
            }
            // If the commit throws, the sync token is left untouched.
            queue.commit();
            syncState.set(CardDavSource.SYNC_TOKEN, null);
            return false;
        }

        int synced = 0;
        for (Row ignored : new RawContactsQuery(provider, account, ContactsContract.RawContacts.SOURCE_ID + " is not null", null))
        {
            synced++;
        }
        // Example: 10 deleted of 40 synced gives 1000 > 800, so the sync stops; 10 of 100 gives
        // 1000 <= 2000 and goes on, and 5 deleted never stops it. The integer products avoid a
        // division and its rounding.
        if (deleted.size() <= MAX_DELETIONS || deleted.size() * 100 <= synced * MAX_DELETION_PERCENT)
        {
            return false;
        }

        Timber.i("Stopping sync, it would delete %d of %d contacts.", deleted.size(), synced);
        // tooManyDeletions together with numDeletes tells the sync framework why this run was
        // stopped.
        syncResult.tooManyDeletions = true;
        syncResult.stats.numDeletes = deleted.size();
        notifyUser(account, authority, deleted.size());
        return true;
    }


    private void notifyUser(Account account, String authority, int deleteCount)
    {
        // The same account and authority always give the same id, so a new notification replaces
        // the old one; the id also serves as the request code of the pending intent.
        int notificationId = (account.name + authority).hashCode();
        Intent intent = new Intent(context, TooManyDeletesActivity.class)
                .putExtra(TooManyDeletesActivity.EXTRA_ACCOUNT, account)
                .putExtra(TooManyDeletesActivity.EXTRA_AUTHORITY, authority)
                .putExtra(TooManyDeletesActivity.EXTRA_DELETE_COUNT, deleteCount)
                .putExtra(TooManyDeletesActivity.EXTRA_NOTIFICATION_ID, notificationId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String title = context.getString(R.string.contentServiceSyncNotificationTitle);
        // Notification channels exist from Android O on; creating the same channel again doesn't
        // add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // Tapping opens TooManyDeletesActivity. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing pending intent with the same request code, so the dialog gets the latest count,
        // and auto-cancel removes the notification on tap.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync_noanim)
                .setContentTitle(title)
                .setContentText(context.getString(R.string.sync_too_many_deletes_desc, deleteCount, account.name))
                .setContentIntent(PendingIntent.getActivity(context, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        notificationManager.notify(notificationId, notification);
    }
}
