/*
 * All three methods work through the shared JobManager by tag, and requestReschedulePollJob leaves
 * planning the next poll to ReschedulePollJob.
 */
package com.meltarix.portal.poll;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the poll job; there is at most one pending poll.
 */
public class PollJobScheduler {

    public void cancelPollJob() {
        JobManager.instance().cancelAllForTag(PollJob.TAG);
    }

    /**
     * Polls once after the given number of seconds; the poll then plans the next one.
     */
    public void requestPollJob(int intervalSeconds) {
        // setUpdateCurrent replaces a pending job with the same tag. The seconds are turned into
        // milliseconds, so 300 gives an exact start after 300000 ms.
        new JobRequest.Builder(PollJob.TAG)
                .setExact(TimeUnit.SECONDS.toMillis(intervalSeconds))
                .setUpdateCurrent(true)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }

    public void requestReschedulePollJob() {
        ReschedulePollJob.schedule();
    }
}
