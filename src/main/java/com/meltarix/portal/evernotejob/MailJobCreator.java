/*
 * The job library calls this factory with the tag of a due request, and it returns a fresh job for
 * each mail sync tag. Unknown tags give null, which leaves the tag to any other registered creator
 * such as MailPollJobCreator.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.push.RefreshPushersJob;
import com.meltarix.portal.push.RestartPushJob;

/**
 * Creates the jobs of the mail sync: folder refresh, retry of queued operations, deletion of
 * swiped mails, push setup and the PACS request.
 */
public class MailJobCreator implements JobCreator {

    @Nullable
    @Override
    public Job create(String tag) {
        // The delete job has one tag per folder.
        if (tag.startsWith(DeletePendingMailsJob.TAG)) {
            return new DeletePendingMailsJob();
        }
        // Exact matching happens only after the prefix test, so every tag that starts with the
        // delete tag goes to DeletePendingMailsJob.
        switch (tag) {
            case RefreshFolderJob.TAG:
                return new RefreshFolderJob();
            case RetryOperationsJob.TAG:
                return new RetryOperationsJob();
            case PacsRequestJob.TAG:
                return new PacsRequestJob();
            case RestartPushJob.TAG:
                return new RestartPushJob();
            case RefreshPushersJob.TAG:
                return new RefreshPushersJob();
            default:
                return null;
        }
    }
}
