/*
 * Opens TooManyDeletesActivity with the extras a stopped sync puts into its notification's intent,
 * then checks the do-nothing choice. The message must name the eight deleted contacts and the
 * account, and the neutral button must request no sync, cancel the notification whose id the
 * extras carry, and finish the activity. The notification is posted first, on a channel made for
 * it, so that its removal can be seen.
 */
package com.meltarix.davsync.syncservice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dialog that the notification of a sync stopped for too many deletions opens.
 */
@RunWith(RobolectricTestRunner.class)
public class TooManyDeletesActivityTest
{
    @Test
    public void doNothingClosesTheDialogWithoutSyncing()
    {
        Context context = ApplicationProvider.getApplicationContext();
        Account account = new Account("alice@example.com", "de.melvovel.mobile.android.mail.account");
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting needs the channel to exist first on current platform versions.
        notificationManager.createNotificationChannel(new NotificationChannel("sync", "sync", NotificationManager.IMPORTANCE_DEFAULT));
        // Id 7 is the one passed in EXTRA_NOTIFICATION_ID below, so the activity can cancel
        // exactly this notification.
        notificationManager.notify(7, new Notification.Builder(context, "sync").setSmallIcon(android.R.drawable.stat_notify_sync).build());

        TooManyDeletesActivity activity = Robolectric.buildActivity(TooManyDeletesActivity.class,
                new Intent(context, TooManyDeletesActivity.class)
                        .putExtra(TooManyDeletesActivity.EXTRA_ACCOUNT, account)
                        .putExtra(TooManyDeletesActivity.EXTRA_AUTHORITY, ContactsContract.AUTHORITY)
                        .putExtra(TooManyDeletesActivity.EXTRA_DELETE_COUNT, 8)
                        .putExtra(TooManyDeletesActivity.EXTRA_NOTIFICATION_ID, 7)).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // The count and account come only from the extras, so both must show up in the dialog's
        // text.
        assertTrue(message, message.contains("8 deleted contacts") && message.contains("alice@example.com"));

        // Neutral is the do-nothing button, as opposed to confirming or undoing the deletions.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Runs the work the click posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();

        // The true argument creates a status if none exists, so a sync that was never requested
        // reads as 0 requests instead of a null status.
        assertEquals(0, ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY, true).syncRequests);
        // No notification left means the activity cancelled the one with id 7.
        assertEquals(0, shadowOf(notificationManager).size());
        assertTrue(activity.isFinishing());
    }
}
