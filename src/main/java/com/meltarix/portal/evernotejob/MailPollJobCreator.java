/*
 * The job library calls this factory for polling tags. PollJob.TAG and ReschedulePollJob.TAG each
 * yield a new job, and every other tag yields null so another registered creator can handle it.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.poll.PollJob;
import com.meltarix.portal.poll.ReschedulePollJob;

/**
 * Creates the jobs of polling.
 */
public class MailPollJobCreator implements JobCreator {

    @Nullable
    @Override
    public Job create(String tag) {
        switch (tag) {
            case PollJob.TAG:
                return new PollJob();
            case ReschedulePollJob.TAG:
                return new ReschedulePollJob();
            default:
                return null;
        }
    }
}
