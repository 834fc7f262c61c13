/*
 * Runs as a scheduled background job that keeps local in-app messages in step with device state,
 * covering disabled notifications and accounts that are not synced automatically. Each run opens
 * the local message store and checks notifications first, then sync. For each check it saves a
 * message when the condition holds and deletes it by the same id when it does not. Messages are
 * keyed by id providers built from an account uuid or a fixed unified id, and carry a display
 * filter for the mail list. The companion schedules runs either at once or only when none is
 * pending.
 */
package com.meltarix.portal.evernotejob

import android.content.Context
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationManagerCompat

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.android.pcl.local.LocalPCLManager
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder
import com.meltarix.android.pcl.local.LocalPclIdProvider
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.notifications.NotificationChannelManager
import com.meltarix.portal.pcl.PCLDisplayFilter
import com.meltarix.portal.pcl.PclLocation
import com.meltarix.portal.pcl.local.AccountSyncDisabledIdProvider
import com.meltarix.portal.pcl.local.GenericDisplayFilterProvider
import com.meltarix.portal.pcl.local.NotificationsDisabledIdProvider

import de.melvovel.mobile.android.mail.R

import javax.inject.Inject

class LocalPCLJob : Job() {
    @Inject
    lateinit var notificationChannelManager: NotificationChannelManager

    @Inject
    lateinit var preferences: Preferences

    /**
     * Fills the injected fields when the job is constructed, so they are ready before onRunJob
     * reads the accounts and channel state.
     */
    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        // A store is opened on each run, and both checks below write to this same database.
        val localPclManager = LocalPCLManager(context, "mail_pcl.db")
        checkForDisabledNotifications(localPclManager)
        checkForDisabledAccountSync(localPclManager)
        // The result is success whatever the checks found, so no retry is requested.
        return Result.SUCCESS
    }

    /**
     * There are three cases. If notifications are off for the whole app, one message without an
     * account is stored. On Android O and later with app notifications on, the app-wide message is
     * removed and each account's channel is checked. On older versions, where notification
     * channels do not exist, only the app-wide message is removed.
     */
    private fun checkForDisabledNotifications(localPclManager: LocalPCLManager) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            localPclManager.saveLocalPclMessage(createNotificationDisabledPCL(null))
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider())
            // Example: with two accounts, where the channel is off for A and on for B, A's message
            // is saved and B's is deleted by its uuid-based id.
            for (account in preferences.accounts) {
                if (!notificationChannelManager.isNotificationChannelEnabled(account.uuid)) {
                    localPclManager.saveLocalPclMessage(createNotificationDisabledPCL(account))
                } else {
                    localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider(account.uuid))
                }
            }
        } else {
            localPclManager.deleteLocalPCLMessage(NotificationsDisabledIdProvider())
        }
    }

    private fun checkForDisabledAccountSync(localPclManager: LocalPCLManager) {
        // Counts accounts that received a per-account message; it decides whether the unified
        // summary is saved and picks its plural form.
        var disabledCount = 0
        // Fixed id shared by the summary message and its display filter, so that a later run can
        // delete the summary when no account is affected.
        val unifiedAccountId = "com.meltarix.portal.ui.database.MailProvider.unified_account"
        val unifiedProvider = AccountSyncDisabledIdProvider(unifiedAccountId)

        for (account in preferences.accounts) {
            val provider = AccountSyncDisabledIdProvider(account.uuid)

            // REST accounts without push are not synced automatically
            val accountSyncDisabled = !account.isUsingPush && account.isUsingRestStore
            if (accountSyncDisabled) {
                // Only the mail list location and this account's uuid are set on the filter.
                val filter = PCLDisplayFilter(
                    maxDisplayCount = null, currentAccountSupportsCloud = null, isAutoUploadEnabled = null, location = PclLocation.MAIL_LIST.locationName,
                    accountUuid = account.uuid
                )
                val filterProvider = GenericDisplayFilterProvider(filter)
                val notificationBuilder = LocalPCLMessageBuilder(context, provider)
                val title = context.getString(R.string.local_pcl_sync_disabled_title)
                notificationBuilder.setTitle(title)
                val msg = context.getString(R.string.local_pcl_sync_disabled_message)
                notificationBuilder.setMessage(msg)
                notificationBuilder.setFirstAction(openAccountSettingsAction(account.uuid))
                notificationBuilder.setFirstActionString(R.string.open_settings)
                notificationBuilder.setFirstActionHighlight(true)
                notificationBuilder.setSecondActionString(R.string.close)
                notificationBuilder.setSecondAction("close://")
                notificationBuilder.setImageDrawable(R.drawable.ic_sync_disabled)
                notificationBuilder.setDisplayFilterProvider(filterProvider)
                notificationBuilder.setImportant(true)
                notificationBuilder.setCampaign("syncdisabled_single")
                localPclManager.saveLocalPclMessage(notificationBuilder.build())
                disabledCount++
            } else {
                localPclManager.deleteLocalPCLMessage(provider)
            }
        }

        // Example: with three accounts, two of them using the REST store without push, the job
        // saves two per-account messages and a summary whose text uses the plural form for 2.
        if (disabledCount > 0) {
            val filter = PCLDisplayFilter(
                maxDisplayCount = null, currentAccountSupportsCloud = null, isAutoUploadEnabled = null, location = PclLocation.MAIL_LIST.locationName,
                accountUuid = unifiedAccountId
            )
            val filterProvider = GenericDisplayFilterProvider(filter)
            val notificationBuilder = LocalPCLMessageBuilder(context, unifiedProvider)
            val quantityString = context.resources.getQuantityString(R.plurals.local_pcl_sync_disabled_accounts, disabledCount)
            val title = context.getString(R.string.local_pcl_sync_disabled_title)
            notificationBuilder.setTitle(title)
            val msg = context.getString(R.string.local_pcl_sync_disabled_message_unified_account, quantityString)
            notificationBuilder.setMessage(msg)
            // The summary opens general settings rather than one account's settings, because it is
            // keyed to the unified id and not to a single account.
            notificationBuilder.setFirstAction(openSettingsAction())
            notificationBuilder.setFirstActionString(R.string.open_settings)
            notificationBuilder.setFirstActionHighlight(true)
            notificationBuilder.setSecondActionString(R.string.close)
            notificationBuilder.setSecondAction("close://")
            notificationBuilder.setImageDrawable(R.drawable.ic_sync_disabled)
            notificationBuilder.setDisplayFilterProvider(filterProvider)
            notificationBuilder.setImportant(true)
            notificationBuilder.setCampaign("syncdisabled_multi")

            localPclManager.saveLocalPclMessage(notificationBuilder.build())
        } else {
            localPclManager.deleteLocalPCLMessage(unifiedProvider)
        }
    }

    /**
     * With no account, or an account without a uuid, the message uses the app-wide id and a filter
     * with no account; otherwise both the id and the filter are keyed by the account uuid.
     */
    private fun createNotificationDisabledPCL(account: Account?): PCLMessage {
        var filter = PCLDisplayFilter(
            maxDisplayCount = null, currentAccountSupportsCloud = null, isAutoUploadEnabled = null, location = PclLocation.MAIL_LIST.locationName,
            accountUuid = null
        )
        var idProvider: LocalPclIdProvider = NotificationsDisabledIdProvider()
        var filterProvider = GenericDisplayFilterProvider(filter)

        if (account != null && account.uuid != null) {
            filter = PCLDisplayFilter(
                maxDisplayCount = null, currentAccountSupportsCloud = null, isAutoUploadEnabled = null, location = PclLocation.MAIL_LIST.locationName,
                accountUuid = account.uuid
            )
            idProvider = NotificationsDisabledIdProvider(account.uuid)
            filterProvider = GenericDisplayFilterProvider(filter)
        }

        val msg: String

        // The text names the account email when one is known and falls back to the app name
        // otherwise.
        if (account != null && account.email != null) {
            msg = context.getString(R.string.local_pcl_notifications_disabled_message, account.email)
        } else {
            msg = context.getString(R.string.local_pcl_notifications_disabled_message, context.getString(R.string.app_name))
        }

        val notificationBuilder = LocalPCLMessageBuilder(context, idProvider)
        notificationBuilder.setTitle(R.string.local_pcl_notifications_disabled_title)
        notificationBuilder.setMessage(msg)
        // A null account or uuid gives a settings link without a query parameter.
        notificationBuilder.setFirstAction(openNotificationSettingsAction(account?.uuid))
        notificationBuilder.setFirstActionString(R.string.open_settings)
        notificationBuilder.setFirstActionHighlight(true)
        notificationBuilder.setSecondActionString(R.string.close)
        notificationBuilder.setSecondAction("close://")
        notificationBuilder.setImageDrawable(R.drawable.ic_notifications_disabled)
        notificationBuilder.setDisplayFilterProvider(filterProvider)
        notificationBuilder.setImportant(true)
        notificationBuilder.setCampaign("notificationdisabled")
        return notificationBuilder.build()
    }

    private fun openNotificationSettingsAction(uuid: String?): String {
        val builder = Uri.Builder().scheme("android-intent").authority("LOCAL_PCL_OPEN_NOTIFICATION")
        if (uuid != null) {
            builder.appendQueryParameter("uuid", uuid)
        }
        return builder.build().toString()
    }

    private fun openSettingsAction(): String {
        return Uri.Builder().scheme("action").authority("OPEN_SETTINGS").build().toString()
    }

    private fun openAccountSettingsAction(uuid: String?): String {
        val builder = Uri.Builder().scheme("action").authority("OPEN_ACCOUNT_SETTINGS")
        if (uuid != null) {
            builder.appendQueryParameter("uuid", uuid)
        }
        return builder.build().toString()
    }

    companion object {
        /**
         * Tag under which requests are scheduled, and under which schedule() looks up pending
         * ones.
         */
        const val TAG = "create_local_pcl_job"

        /**
         * Schedules a run about 200 ms from now through the job library, even if a run is already
         * pending.
         */
        @JvmStatic
        fun scheduleNow() {
            JobRequest.Builder(TAG)
                .setExact(200)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }

        /**
         * Schedules the same run only when the job manager knows no request with this tag, so
         * repeated calls do not queue duplicates.
         */
        @JvmStatic
        fun schedule() {
            if (JobManager.instance()
                .getAllJobRequestsForTag(TAG)
                .isEmpty()
            ) {
                JobRequest.Builder(TAG)
                    .setExact(200)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
            }
        }
    }
}
