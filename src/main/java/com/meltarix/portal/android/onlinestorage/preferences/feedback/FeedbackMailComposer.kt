/*
 * Builds a feedback mail from string resources, filling the body with a technical block about the
 * app, device, backup setting, crash reporter and accounts. compose is the only public entry, and
 * each call reads current state again, so the result reflects the settings at that moment.
 */
package com.meltarix.portal.android.onlinestorage.preferences.feedback

import android.content.Context
import android.os.Build

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager
import com.meltarix.portal.android.onlinestorage.module.R

import javax.inject.Inject

class FeedbackMailComposer @Inject constructor(
        val context: Context,
        val hostApi: HostApi,
        val autoUploadManager: AutoUploadManager,
        val accountManager: OnlineStorageAccountManager) {

    fun compose(): FeedbackMail {
        val receiver = context.getString(R.string.cloud_feedback_email_address)
        val subject = context.getString(R.string.cloud_feedback_email_subject, context.getString(R.string.app_name_branded))

        val feedbackBody = composeFeedbackBody()

        return FeedbackMail(
                receiver = receiver,
                subject = subject,
                message = feedbackBody
        )
    }

    private fun composeFeedbackBody(): String {
        // The body template takes two arguments, the branded app name and the technical block, in
        // that order.
        return context.getString(R.string.cloud_feedback_email_text,
                context.getString(R.string.app_name_branded), composeTechnicalData())
    }

    private fun composeTechnicalData(): String {
        return "App: ${context.getString(R.string.app_name)} 4.13.4" +
                "\nDevice: ${Build.MANUFACTURER} ${Build.MODEL}" +
                "\nOS API: ${Build.VERSION.SDK_INT}" +
                "\nOS Locale: ${context.resources.configuration.locale}" +
                "\nBackup: ${autoUploadManager.isAutoUploadEnabled()}" +
                "\nCrash reporter id: ${getCrashReporterIdEntry()}" +
                "\nAccounts: ${getAccountsEntry()}"
    }

    private fun getAccountsEntry(): String {
        val stringBuilder = StringBuffer()
        // The prefix is empty for the first account and a comma afterwards, so three accounts give
        // "a, b, c" with no leading separator, and no accounts give an empty string.
        var prefix = ""
        accountManager.listOfAccounts.forEach { account ->
            stringBuilder.append(prefix)
            stringBuilder.append(account.loginName)
            prefix = ", "
        }
        return stringBuilder.toString()
    }

    private fun getCrashReporterIdEntry(): String {
        val crashReporter = hostApi.crashReporter
        // Both flags must be true for the id to appear; otherwise the line ends empty after its
        // label.
        return when {
            crashReporter.isCrashReportingEnabled() && crashReporter.isAllowedToShowCrashReportingSettings() -> {
                crashReporter.crashReporterUserId!!
            }
            else -> {
                ""
            }
        }
    }
}
