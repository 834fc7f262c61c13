/*
 * Job that lets the operation queue retry its waiting operations on a connected network. schedule,
 * reached through RetryCommandsScheduler, keeps at most one request pending. onRunJob returns
 * early when there are no accounts; otherwise it records a breadcrumb and starts the retry.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Runs the queued mail operations that waited for the network, as soon as a connection is there.
 */
public class RetryOperationsJob extends Job {

    public static final String TAG = "retry_operations_job";

    @Inject
    OperationQueue operationQueue;

    @Inject
    Preferences preferences;

    @Inject
    CrashManager crashManager;

    public RetryOperationsJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // Without accounts there is nothing that could have been queued.
        if (preferences.getAccounts().length == 0) {
            // Returns SUCCESS even here, so the request ends and a later schedule call may add a
            // new one.
            return Result.SUCCESS;
        }
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RetryOperationsJob", "Job"));
        operationQueue.retryOperations();
        // Always SUCCESS: the job never asks the library to retry, and exceptions from the queue
        // are not caught.
        return Result.SUCCESS;
    }

    /**
     * Queues one run that waits for a connection; while one is pending, another is not added.
     */
    public static void schedule() {
        if (JobManager.instance().getAllJobRequestsForTag(TAG).isEmpty()) {
            // The window spans 1 ms to one hour after scheduling, and the enforced requirements
            // keep the job from running offline within it.
            new JobRequest.Builder(TAG)
                    .setExecutionWindow(1L, TimeUnit.HOURS.toMillis(1))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setRequirementsEnforced(true)
                    .build()
                    .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
        }
    }
}
