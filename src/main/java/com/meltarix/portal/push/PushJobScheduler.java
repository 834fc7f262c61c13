/*
 * Both methods reach the refresh job only through RefreshPushersJob.TAG, the tag that job runs
 * under.
 */
package com.meltarix.portal.push;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the refresh of the IMAP pushers.
 */
public class PushJobScheduler {

    public void cancelImapPusherJob() {
        JobManager.instance().cancelAllForTag(RefreshPushersJob.TAG);
    }

    public void requestRefreshPushersJob(int intervalSeconds) {
        // The delay is given in seconds and turned into milliseconds, and setUpdateCurrent
        // replaces a refresh that is already pending.
        new JobRequest.Builder(RefreshPushersJob.TAG)
                .setExact(TimeUnit.SECONDS.toMillis(intervalSeconds))
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
