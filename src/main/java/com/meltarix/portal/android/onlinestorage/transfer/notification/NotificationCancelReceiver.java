/*
 * Handles the broadcast fired by a notification's dismiss action and cancels that notification.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

/**
 * Removes a notification of an account when its dismiss action is tapped; the account is the
 * notification's tag.
 */
public class NotificationCancelReceiver extends BroadcastReceiver {

    /**
     * Package-visible so the code that builds the dismiss intent uses the same extra keys.
     */
    static final String EXTRA_ACCOUNT_ID = "NOTIFICATION_ACCOUNT_ID";
    static final String EXTRA_NOTIFICATION_KEY = "NOTIFICATION_KEY";

    @Override
    public void onReceive(Context context, Intent intent) {
        AccountId accountId = intent.getParcelableExtra(EXTRA_ACCOUNT_ID);
        // -1 stands for a missing id, so an intent without either extra is ignored.
        int notificationId = intent.getIntExtra(EXTRA_NOTIFICATION_KEY, -1);
        if (accountId == null || notificationId == -1) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels by tag and id, both of which must match how the notification was posted. The tag
        // is the account's value.
        notificationManager.cancel(accountId.getValue(), notificationId);
    }
}
