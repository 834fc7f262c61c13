/*
 * Refreshes product communication layer messages in a background job. The constructor fills the
 * injected fields from the application component. onRunJob then builds a configuration from app
 * resources, package info, accounts and those fields, and hands it to a downloader that refreshes
 * the layers. schedule registers a periodic job that needs a network connection, but only when no
 * request with this tag exists yet. scheduleNow queues an immediate one-off run under the same tag
 * without that check.
 */
package com.meltarix.portal.pcl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebSettings;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import de.melvovel.mobile.android.mail.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

public class RequestPCLJob extends Job {

    /**
     * Shared by the periodic and immediate requests; any pending request under this tag, including
     * one from scheduleNow, makes schedule skip registration.
     */
    public static final String TAG = "request_pcl_job";

    @Inject
    SmartInboxViewCounter smartInboxViewCounter;

    @Inject
    PayMailManager payMailManager;

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    VersionCodeProvider versionCodeProvider;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    CocosBucketProvider cocosBucketProvider;

    @Inject
    CrashManager crashManager;

    public RequestPCLJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }
    @Override
    @SuppressWarnings("all")
    protected Result onRunJob(Params params) {

        // Records the breadcrumb before any work, so a crash during configuration or download
        // follows a trace of this job's start.
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RequestPCLJob", "Job"));

        CocosPCLConfiguration cocosPCLConfiguration = getPclConfiguration(context, payMailManager, preferences.getAccounts());

        new PCLDownloaderFactory().createCocosInstance(cocosPCLConfiguration, context)
                .refreshProductCommunicationLayers();

        // Reports success once the refresh call returns, whatever that refresh achieved.
        return Result.SUCCESS;
    }

    private CocosPCLConfiguration getPclConfiguration(Context context, PayMailManager payMailManager, Account[] accounts) {
        final String cocosUrl = context.getString(R.string.cocosLookUpURL);
        final String deviceClass = context.getResources().getString(R.string.deviceclass);

        // pInfo stays null if the package lookup fails; the error is logged and the null goes into
        // the configuration rather than ending the job.
        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.e(e, "Could not retrieve package info of our app");
        }

        return new MailPclConfiguration(
                WebSettings.getDefaultUserAgent(context),
                new HeaderProvider(context).getXuiAppHeader(),
                cocosUrl,
                deviceClass,
                payMailManager.isPayMailCustomer(),
                accounts,
                pInfo,
                versionCodeProvider,
                accountProviderClient,
                preferences,
                smartInboxViewCounter,
                cocosBucketProvider);
    }

    /**
     * intervalMs sets the period and flexMs the window at its end in which the job may run;
     * enforced requirements make the job wait for a connected network.
     */
    private static void schedule(long intervalMs, long flexMs) {
        if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {

            CrashManager crashManager = ComponentProvider.getApplicationComponent().getCrashManager();
            crashManager.addBreadcrumb(new GenericBreadcrumb("Schedule RequestPCLJob", "Job"));

            new JobRequest.Builder(TAG)
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .setPeriodic(intervalMs, flexMs)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
        }
    }

    public static void schedule() {
        // Three hours with a one-hour flex, that is a 10,800,000 ms period and a 3,600,000 ms
        // flex.
        schedule(TimeUnit.HOURS.toMillis(3), TimeUnit.HOURS.toMillis(1));
    }

    public static void scheduleNow() {
        // Has no network requirement and no duplicate check, so each call adds another request
        // under TAG.
        new JobRequest.Builder(TAG)
                .startNow()
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
