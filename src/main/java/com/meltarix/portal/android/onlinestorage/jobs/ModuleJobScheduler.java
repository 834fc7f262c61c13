/*
 * Builds the module's JobRequests and hands each to schedule, which wraps request.schedule() in a
 * command for the injected RxCommandExecutor. The periodic config downloads and the clean-up use
 * setUpdateCurrent, so scheduling them again replaces the existing request of that tag. The tags
 * used here must have matching cases in ModuleJobCreator.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Schedules the module's background jobs; ModuleJobCreator builds them by tag.
 */
public class ModuleJobScheduler {

    /**
     * 12 hours, or 43,200,000 ms.
     */
    static final long CONFIG_DOWNLOAD_INTERVAL = TimeUnit.HOURS.toMillis(12);
    /**
     * The starting backoff is 5 minutes (300,000 ms); with the exponential policy it doubles per
     * retry, giving 5, 10 and then 20 minutes.
     */
    static final long INCREASE_QUOTA_BACKOFF = TimeUnit.MINUTES.toMillis(5);

    @Inject
    RxCommandExecutor commandExecutor;

    public ModuleJobScheduler() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The promo messages and the app settings are fetched from CoCoS twice a day.
     */
    public void scheduleConfigDownloadJobs() {
        schedule(periodic(DownloadPclConfigJob.TAG));
        schedule(periodic(AppSettingsCocosJob.TAG));
    }

    public void schedulePublicStorageCleanUpJob() {
        // startNow runs the job as soon as possible, with no network or charging condition.
        schedule(new JobRequest.Builder(PublicStorageCleanUpJob.TAG).startNow().setUpdateCurrent(true).build());
    }

    /**
     * Starts the transfer service of the tag again after the delay, once the network and charging
     * conditions of its items hold.
     */
    public void scheduleItemTransferJob(String jobTag, JobRequest.NetworkType networkType, boolean requiresCharging, long delay) {
        // Math.max keeps the window start at 1 ms or more even for a zero or negative delay. A
        // delay of 0 gives a window of 1 to 900,001 ms, and a delay of 60,000 gives 60,000 to
        // 960,000 ms. Enforced requirements keep the job waiting until its network type and
        // charging condition both hold.
        schedule(new JobRequest.Builder(jobTag)
                .setExecutionWindow(Math.max(1, delay), Math.max(1, delay) + TimeUnit.MINUTES.toMillis(15))
                .setRequiredNetworkType(networkType)
                .setRequiresCharging(requiresCharging)
                .setRequirementsEnforced(true)
                .setUpdateCurrent(true)
                .build());
    }

    /**
     * Raises the quota of the account once, retried with backoff until the server took it.
     */
    public void scheduleIncreaseQuotaJob(String accountUuid) {
        // The id travels in the job's persisted extras, which is the only way onRunJob receives
        // it.
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(IncreaseQuotaJob.EXTRA_ACCOUNT_UUID, accountUuid);
        // May start from 1 ms to 1 minute after scheduling, once connected. A RESCHEDULE result
        // then backs off exponentially from 5 minutes; without setUpdateCurrent, each call adds
        // another request.
        schedule(new JobRequest.Builder(IncreaseQuotaJob.TAG)
                .setExecutionWindow(1, TimeUnit.MINUTES.toMillis(1))
                .setBackoffCriteria(INCREASE_QUOTA_BACKOFF, JobRequest.BackoffPolicy.EXPONENTIAL)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExtras(extras)
                .build());
    }

    private static JobRequest periodic(String tag) {
        // Periodic requests have no execution window; each runs about once per 12 hours, only
        // while a network is connected.
        return new JobRequest.Builder(tag)
                .setPeriodic(CONFIG_DOWNLOAD_INTERVAL)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build();
    }

    private void schedule(JobRequest request) {
        // request.schedule() is not called directly; the injected executor decides when and on
        // which thread the command runs.
        commandExecutor.execute(() -> {
            request.schedule();
        });
    }
}
