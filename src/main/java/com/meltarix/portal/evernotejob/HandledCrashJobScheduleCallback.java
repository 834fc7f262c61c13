/*
 * Shared completion callback that the jobs in this package pass to scheduleAsync. When scheduling
 * fails, the exception goes to HandledCrashCreator with the job tag in the message. On success
 * only a verbose log with tag and id is written.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.JobRequest;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;

import timber.log.Timber;

/**
 * Reports a job that could not be scheduled as a handled crash.
 */
public final class HandledCrashJobScheduleCallback implements JobRequest.JobScheduledCallback {

    public static final HandledCrashJobScheduleCallback CALLBACK = new HandledCrashJobScheduleCallback();

    private HandledCrashJobScheduleCallback() {
    }

    @Override
    public void onJobScheduled(int jobId, @NonNull String tag, @Nullable Exception exception) {
        if (exception != null) {
            HandledCrashCreator.submitHandledCrash(exception, "Scheduling job " + tag + " failed");
        } else {
            Timber.v("Scheduled job %s with id %d", tag, jobId);
        }
    }
}
