/*
 * Runs one job per folder, keyed by a tag built from the folder id. schedule stores the account
 * and folder ids as extras, cancels any job already queued for that folder, and books an exact run
 * after UNDO_DELAY_MS. onRunJob reads the ids back and hands them to
 * PersistentCommandEnqueuer.deletePendingHidden.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import java.util.concurrent.TimeUnit;

/**
 * Deletes the mails of a folder that were swiped away and hidden, once the time to undo is over.
 * Each folder has its own job; a new swipe in the folder starts its wait again.
 */
public class DeletePendingMailsJob extends Job {

    public static final String TAG = "delete_pending_mails_job";

    static final String EXTRA_ACCOUNT_ID = "accountId";
    static final String EXTRA_FOLDER_ID = "folderId";

    /**
     * Somewhat longer than the undo bar is shown.
     */
    static final long UNDO_DELAY_MS = TimeUnit.SECONDS.toMillis(10);

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // -1 stands for a missing extra and is passed on to the enqueuer without a check.
        long accountId = params.getExtras().getLong(EXTRA_ACCOUNT_ID, -1L);
        long folderId = params.getExtras().getLong(EXTRA_FOLDER_ID, -1L);
        new PersistentCommandEnqueuer().deletePendingHidden(accountId, folderId);
        // Reports success once the deletion has been handed to the enqueuer.
        return Result.SUCCESS;
    }

    public static void schedule(long accountId, long folderId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong(EXTRA_ACCOUNT_ID, accountId);
        extras.putLong(EXTRA_FOLDER_ID, folderId);
        // Cancelling first is what restarts the wait. A swipe at second 0 and another at second 6
        // give a single run at second 16, not two runs.
        cancel(folderId);
        new JobRequest.Builder(getTag(folderId))
                .setExact(UNDO_DELAY_MS)
                .setExtras(extras)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }

    public static void cancel(long folderId) {
        JobManager.instance().cancelAllForTag(getTag(folderId));
    }

    static String getTag(long folderId) {
        // For folder 42 the tag is delete_pending_mails_job_42. Because tags differ per folder,
        // cancelling one folder leaves other folders' pending deletions in place.
        return TAG + "_" + folderId;
    }
}
