/*
 * JobScheduler service triggered by changes under the external images content URI. Each run checks
 * read permission, hands the advertising check to the command executor and then schedules itself
 * again, because a content-triggered job fires once and must be registered anew to hear of later
 * changes. schedule is static so other code can arm the job before its first run.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.provider.MediaStore;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import javax.inject.Inject;

/**
 * Woken by the system when new photos are added (a content-triggered job), while no service of
 * the app runs: offers the media backup, and schedules itself again for the next photos.
 */
public class MediaContentObserverJobService extends JobService {

    /**
     * Fixed job id: scheduling again with the same id replaces the pending job instead of adding a
     * second one.
     */
    static final int JOB_ID = 4711;

    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    AutoBackupAdvertising autoBackupAdvertising;
    @Inject
    SystemPermission systemPermission;

    public static void schedule(Context context) {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // FLAG_NOTIFY_FOR_DESCENDANTS makes the job fire for URIs below the images collection as
        // well, such as single image rows.
        jobScheduler.schedule(new JobInfo.Builder(JOB_ID, new ComponentName(context, MediaContentObserverJobService.class))
                .addTriggerContentUri(new JobInfo.TriggerContentUri(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS))
                .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Injection happens here, before the system calls onStartJob, so the three fields are set
        // whenever a job runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        if (systemPermission.isReadPermissionGranted()) {
            rxCommandExecutor.execute(autoBackupAdvertising::onNewMediaFound);
        }
        // Re-arm after every trigger, whether or not permission was granted, so later photos still
        // wake the service.
        schedule(this);
        // false marks the job finished on return; the work passed to the executor is not tied to
        // the job's lifetime.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // false: if the system stops the job, no retry of this run is requested.
        return false;
    }
}
