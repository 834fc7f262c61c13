/*
 * Job that refreshes one folder of one account once a connection exists. schedule stores both ids
 * in the extras and allows a run from 1 ms to 15 minutes later, only while connected. onRunJob
 * reads the ids back, lets the operation queue retry first, then runs the refresher for that
 * folder.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Refreshes a folder after a push that came while the device dozed, once it has a connection.
 */
public class RefreshFolderJob extends Job {

    public static final String TAG = "refresh_folder_job";

    static final String EXTRA_ACCOUNT_ID = "accountId";
    static final String EXTRA_FOLDER_ID = "folderId";

    @Inject
    MailRefresherProvider mailRefresherProvider;

    @Inject
    OperationQueue operationQueue;

    @Inject
    CrashManager crashManager;

    public RefreshFolderJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // Missing extras read as -1, and that value goes unchanged to getRefresher.
        long accountId = params.getExtras().getLong(EXTRA_ACCOUNT_ID, -1L);
        long folderId = params.getExtras().getLong(EXTRA_FOLDER_ID, -1L);
        crashManager.addBreadcrumb(new GenericBreadcrumb("Starting RefreshFolderJob", "Job"));
        // Operations that waited for the network go first, so the refresh sees their result.
        operationQueue.retryOperations();
        mailRefresherProvider.getRefresher(accountId, folderId, true).refresh();
        // Returns SUCCESS once the refresh returns. Nothing here asks for a reschedule, and
        // exceptions are not caught.
        return Result.SUCCESS;
    }

    public static void schedule(long accountId, long folderId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong(EXTRA_ACCOUNT_ID, accountId);
        extras.putLong(EXTRA_FOLDER_ID, folderId);
        // Every call adds a separate request without checking for pending ones, so two calls for
        // the same folder lead to two refreshes.
        new JobRequest.Builder(TAG)
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(15))
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setRequirementsEnforced(true)
                .setExtras(extras)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
