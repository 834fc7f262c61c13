/*
 * Job that refreshes the rating dialog decision from the remote CoCoS config. onRunJob builds a
 * RatingCocosConfiguration from resources, device data, injected account state and the stored
 * rating properties. It gives this to RatingDialogRequestExecutor together with the same
 * RatingDialogStorage. schedule adds a daily connected-only run unless a request with the tag is
 * pending, while scheduleNow always adds an immediate one.
 */
package com.meltarix.portal.evernotejob

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.webkit.WebSettings

import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import com.evernote.android.job.JobRequest
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.rating.backend.RatingDialogPropertiesProvider
import com.meltarix.portal.android.rating.backend.RatingDialogRequestExecutor
import com.meltarix.portal.android.rating.backend.RatingDialogStorage
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.cocosconfig.MailCocosConfigProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.injection.ComponentProvider
import com.meltarix.portal.manager.PayMailManager
import com.meltarix.portal.stats.AppStats
import com.meltarix.portal.trackingcrashes.CrashManager
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb

import de.melvovel.mobile.android.mail.R

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import timber.log.Timber

/**
 * Asks the remote config whether the rating dialog should be shown, sending how the user reacted
 * to it so far and how often the app was started; the answer is kept in the dialog's storage.
 */
class RatingDialogJob : Job() {

    /**
     * Every lateinit property here is set by the component in init; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var payMailManager: PayMailManager

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var versionCodeProvider: VersionCodeProvider

    @Inject
    lateinit var appStats: AppStats

    @Inject
    lateinit var accountProviderClient: AccountProviderClient

    @Inject
    lateinit var crashManager: CrashManager

    @Inject
    lateinit var cocosBucketProvider: CocosBucketProvider

    init {
        ComponentProvider.getApplicationComponent().inject(this)
    }

    override fun onRunJob(params: Params): Result {
        crashManager.addBreadcrumb(GenericBreadcrumb(message = "Starting RatingDialogJob", category = "Job"))
        val storage = RatingDialogStorage(context)
        // One storage object feeds both the properties provider inside the configuration and the
        // executor. The job returns SUCCESS whatever the executor did, so the next attempt comes
        // from the periodic schedule; exceptions are not caught here.
        RatingDialogRequestExecutor().refreshRatingDialog(storage, createConfiguration(context, storage))
        return Result.SUCCESS
    }

    private fun createConfiguration(context: Context, storage: RatingDialogStorage): CocosConfiguration {
        // Flags 0 request only the basic package info. If the app's own package cannot be found,
        // the error is logged and null is passed on, which the PackageInfo? parameter accepts.
        val packageInfo: PackageInfo? = try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.e(e, "Could not retrieve package info of our app")
            null
        }
        // Endpoint, bundle id and device class come from string resources, the user agent from the
        // WebView defaults and the app header from HeaderProvider. The rest is injected state
        // passed through to MailCocosConfigProvider. The app start count is read here, once per
        // run.
        return RatingCocosConfiguration(
                WebSettings.getDefaultUserAgent(context),
                HeaderProvider(context).xuiAppHeader,
                context.getString(R.string.cocosLookUpURL),
                context.getString(R.string.ratingCocosBundleId),
                context.getString(R.string.deviceclass),
                payMailManager.isPayMailCustomer,
                preferences.accounts,
                packageInfo,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                cocosBucketProvider,
                RatingDialogPropertiesProvider(storage, appStats.appStartCount))
    }

    /**
     * The mail app's CoCoS context with the rating dialog's properties added.
     */
    private class RatingCocosConfiguration(
            override val defaultUserAgent: String,
            override val xUiAppHeader: String,
            override val cocosEndpointUrl: String,
            override val cocosBundleId: String,
            deviceClass: String,
            isPayCustomer: Boolean,
            accounts: Array<Account>,
            packageInfo: PackageInfo?,
            versionCodeProvider: VersionCodeProvider,
            accountProviderClient: AccountProviderClient,
            preferences: Preferences,
            cocosBucketProvider: CocosBucketProvider,
            private val propertiesProvider: RatingDialogPropertiesProvider
    ) : MailCocosConfigProvider(deviceClass, isPayCustomer, accounts, packageInfo, versionCodeProvider,
            accountProviderClient, preferences, cocosBucketProvider), CocosConfiguration {

        /**
         * Because this is a getter, every read calls preFilledBuilder and
         * createRatingDialogProperties again and builds a new context with the ratingDialog
         * property added. The start count inside it stays the value read when the configuration
         * was built.
         */
        override val cocosContext: CocosContext
            get() = preFilledBuilder
                    .apply { putGeneralProperty(PARAMETER_NAME_RATING_DIALOG, propertiesProvider.createRatingDialogProperties()) }
                    .build()
    }

    companion object {
        const val TAG = "rating_dialog_job"

        /**
         * Key under which the rating properties join the general properties of the context.
         */
        private const val PARAMETER_NAME_RATING_DIALOG = "ratingDialog"

        /**
         * Asks once a day; a pending request is kept.
         */
        @JvmStatic
        fun schedule() {
            // Any pending request with this tag counts, so repeated calls add no second daily job.
            // A pending request from scheduleNow also stops a daily one from being added.
            if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
                // An interval of one day with six hours of flex lets the library run the job
                // within the last six hours of each day-long period. The enforced requirements
                // hold it back until the device is connected.
                JobRequest.Builder(TAG)
                        .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                        .setRequirementsEnforced(true)
                        .setPeriodic(TimeUnit.DAYS.toMillis(1), TimeUnit.HOURS.toMillis(6))
                        .build()
                        .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
            }
        }

        @JvmStatic
        fun scheduleNow() {
            // Adds a request even when others are pending, and sets no network requirement.
            JobRequest.Builder(TAG)
                    .startNow()
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK)
        }
    }
}
