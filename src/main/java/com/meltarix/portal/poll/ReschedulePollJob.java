/*
 * schedule queues this job to start now. When it runs, a new PollController works out the next
 * poll and schedules it.
 */
package com.meltarix.portal.poll;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;

/**
 * Plans the next poll from the accounts' check intervals.
 */
public class ReschedulePollJob extends Job {

    public static final String TAG = "ReschedulePollJob.TAG";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        new PollController().reschedulePoll();
        return Result.SUCCESS;
    }

    public static void schedule() {
        // With setUpdateCurrent, a call made while a reschedule is still pending replaces that
        // pending job, so repeated calls leave one queued reschedule.
        new JobRequest.Builder(TAG)
                .startNow()
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
