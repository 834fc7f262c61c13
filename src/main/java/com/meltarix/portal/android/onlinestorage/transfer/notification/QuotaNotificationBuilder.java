/*
 * Shows and cancels a per-account notification warning that storage space is running out. Each
 * notification is tagged with the account's value under one fixed id, so one notification exists
 * per account. Tapping it or its upgrade button opens AccountInfoActivity. Its second button
 * broadcasts to NotificationCancelReceiver with the account and notification id so the receiver
 * can dismiss it. The pending intents use request codes derived from the account, so accounts do
 * not overwrite each other's intents.
 */
package com.meltarix.portal.android.onlinestorage.transfer.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

/**
 * Responsible to show or cancel the show upselling notification.
 */
public class QuotaNotificationBuilder {
    /**
     * Paired with the account value as tag in notify and cancel; public so the cancel receiver's
     * extras and other callers can match it.
     */
    public static final int UPSELLING_NOTIFICATION_ID = 1346;

    /**
     * Base values for the pending intent request codes; each is mixed with the account's hash code
     * below.
     */
    private static final int CANCEL_PENDING_INTENT_ID = 125;
    private static final int UPSELLING_PENDING_INTENT_ID = 124;
    private final FileNotificationManager fileNotificationManager;
    private final Context context;

    /**
     * Obtained once from the application context in the constructor.
     */
    protected final NotificationManager notificationManager;

    @Inject
    public QuotaNotificationBuilder(Context appContext, FileNotificationManager fileNotificationManager) {
        this.context = appContext;
        this.fileNotificationManager = fileNotificationManager;
        notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * percent selects the plural form and is also shown in the text, e.g. 90 becomes "90%".
     */
    public void showQuotaUpsellingNotification(AccountId accountId, int percent) {
        String title = context.getResources()
                .getQuantityString(R.plurals.notification_storage_space_running_out_title, percent);

        String text = context.getResources()
                .getQuantityString(R.plurals.notification_storage_space_running_out_text, percent, percent + "%");

        // The content intent and the upgrade button share a request code. They still stay separate
        // pending intents because their intent actions differ.
        Notification notification = fileNotificationManager.getFileNotificationBuilder()
                .setSmallIcon(R.drawable.ic_notification_icon)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(createUpsellingPendingIntent(accountId, "UPGRADE_STORAGE_NOTIFICATION"))
                .addAction(
                        R.drawable.ic_add_shopping_cart_black_24dp,
                        context.getString(R.string.notification_storage_space_running_out_button),
                        createUpsellingPendingIntent(accountId, "UPGRADE_STORAGE_BUTTON")
                )
                .addAction(
                        R.drawable.ic_close_black_24dp,
                        context.getString(R.string.notification_storage_space_running_out_button2),
                        createDismissPendingIntent(accountId)
                )
                .setAutoCancel(false)
                .setPriority(Notification.PRIORITY_HIGH)
                .build();

        // The tag is the account value, so showing it again for the same account replaces the
        // earlier notification instead of adding one.
        notificationManager.notify(accountId.getValue(), UPSELLING_NOTIFICATION_ID, notification);
    }

    /**
     * Example: the request code is 31 * 124 = 3844 plus the hash code of the account value.
     */
    private PendingIntent createUpsellingPendingIntent(AccountId accountId, String action) {
        Intent intent = new Intent(context, AccountInfoActivity.class);
        intent.putExtra("account_id", accountId);
        intent.putExtra("upselling_key", true);
        intent.setAction(action);

        // FLAG_CANCEL_CURRENT drops an earlier matching PendingIntent, so the extras always carry
        // the account from this call.
        // The request code includes the account, so another account's intents are not matched.
        return PendingIntent.getActivity(context, 31 * UPSELLING_PENDING_INTENT_ID + accountId.getValue().hashCode(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createDismissPendingIntent(AccountId accountId) {
        // The receiver is given the account and the notification id so it can cancel the matching
        // tag and id pair.
        Intent intent = new Intent(context, NotificationCancelReceiver.class);
        intent.setAction("com.meltarix.portal.android.onlinestorage.CANCEL_ACTION");
        intent.putExtra("NOTIFICATION_ACCOUNT_ID", accountId);
        intent.putExtra("NOTIFICATION_KEY", UPSELLING_NOTIFICATION_ID);

        // The request code includes the account, so another account's intents are not matched.
        return PendingIntent.getBroadcast(context, 31 * CANCEL_PENDING_INTENT_ID + accountId.getValue().hashCode(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Uses the same tag and id as notify, so only this account's quota notification is removed.
     */
    public void cancelNotifications(AccountId accountId) {
        notificationManager.cancel(accountId.getValue(), QuotaNotificationBuilder.UPSELLING_NOTIFICATION_ID);
    }
}
