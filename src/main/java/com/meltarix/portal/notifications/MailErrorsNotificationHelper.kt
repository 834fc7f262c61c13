/*
 * Posts Android notifications for mail errors: one for messages that failed to send, which opens
 * the mail list or a single mail, and one for a failed login, which opens the account's
 * incoming-server settings. Each method builds an intent and wraps it in a PendingIntent. It then
 * builds the notification and posts it under an id, and that id decides which earlier notification
 * it replaces.
 */
package com.meltarix.portal.notifications

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color

import androidx.core.app.NotificationCompat

import com.meltarix.portal.account.Account
import com.meltarix.portal.helper.IntentBuilder
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

class MailErrorsNotificationHelper @Inject constructor(private val context: Context) {

    /**
     * Shows the send-failure notification for an account; the text comes from errorType, with
     * failedMailsCount as the plural quantity.
     */
    fun showErrorNotification(account: Account, openFolder: String, errorType: MessageSentErrorType, mailId: Long = -1, failedMailsCount: Int = 0) {
        // With more than one failed mail, no single mail is opened: failedMailsCount 3 and mailId
        // 42 give -1, the same as the default mailId, while a count of 1 keeps 42.
        val improvedMailId: Long = if (failedMailsCount > 1) -1L else mailId
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val title: String = context.getString(R.string.message_sent_failed_notification_title)
        val mainIntent: Intent = IntentBuilder.createIntentOpenFromIntentOrWidget(context, account, openFolder, improvedMailId)
        // The account number as request code with FLAG_UPDATE_CURRENT keeps one PendingIntent per
        // account, so a new error overwrites only the extras of that account's previous one.
        val mainPendingIntent: PendingIntent = PendingIntent.getActivity(context, account.accountNumber, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        val text: String = errorType.getErrorDescription(context, failedMailsCount)
        val builder = BaseNotificationBuilder()
                .configureNotificationBuilder(null, null, Color.RED, true, account.uuid, context)
                .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.ic_stat_notification)
                .setContentTitle(title) as NotificationCompat.Builder
        builder.setContentText(text)
                .setTicker(title)
                .setContentIntent(mainPendingIntent)
                .setAutoCancel(true)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))

        // The id depends only on the account, so account 3 gets -1503; a newer send error for that
        // account replaces its old notification, while other accounts keep theirs.
        notificationManager.notify(-1500 - account.accountNumber, builder.build())
    }

    /**
     * Returns the password-only login failure text to the caller, while the notification itself
     * shows the login-failed title and text strings.
     */
    fun showAuthenticationFailedNotification(account: Account): String {
        val text: String = context.getString(R.string.login_activity_login_fail_text_pw_only)
        val notificationManager: NotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val i = AccountSetupIncomingActivity.createIntentEditIncomingSettingsNewTask(context, account)
        i.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
        // Request code 0 is shared by all accounts, so with FLAG_UPDATE_CURRENT the latest call's
        // intent extras apply to any earlier pending intent of this kind.
        val pi = PendingIntent.getActivity(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT)
        val title = context.getText(R.string.notification_login_failed_title)
        val builder = NotificationCompat.Builder(context, account.uuid)
        builder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
        builder.setTicker(title)
        builder.setAutoCancel(true)
        builder.setContentTitle(context.getText(R.string.notification_login_failed_title))
        builder.setContentText(context.getText(R.string.notification_login_failed_text))
        builder.setContentIntent(pi)
        // Fixed id 1 keeps a single login-failure notification across all accounts, and the latest
        // call replaces the earlier one.
        notificationManager.notify(1, builder.build())
        return text
    }

}
