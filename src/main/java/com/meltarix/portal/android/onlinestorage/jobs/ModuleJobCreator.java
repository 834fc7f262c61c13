/*
 * Maps a job tag to a new job instance whenever the job library asks. Returning null tells the
 * library this creator does not know the tag. The tags are the constants on the job classes plus
 * two local ones for the service-starting jobs.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.monitoring.UploadBucketLogJob;

/**
 * Builds the module's jobs by their tag; tags of other modules are left to their creators.
 */
public class ModuleJobCreator implements JobCreator {

    /**
     * These must equal the jobTag passed to ModuleJobScheduler.scheduleItemTransferJob; a job
     * scheduled under any other string gets null here.
     */
    static final String DOWNLOAD_SERVICE_STARTING_JOB = "download_service_starting_job";
    static final String UPLOAD_SERVICE_STARTING_JOB = "upload_service_starting_job";

    public ModuleJobCreator() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Nullable
    @Override
    public Job create(@NonNull String tag) {
        // A switch on a String throws NullPointerException for null, hence the NonNull tag; each
        // known tag gets a fresh instance.
        switch (tag) {
            case DownloadPclConfigJob.TAG:
                return new DownloadPclConfigJob();
            case AppSettingsCocosJob.TAG:
                return new AppSettingsCocosJob();
            case PublicStorageCleanUpJob.TAG:
                return new PublicStorageCleanUpJob();
            case IncreaseQuotaJob.TAG:
                return new IncreaseQuotaJob();
            case UploadBucketLogJob.TAG:
                return new UploadBucketLogJob();
            case DOWNLOAD_SERVICE_STARTING_JOB:
                return new DownloadServiceStartingJob();
            case UPLOAD_SERVICE_STARTING_JOB:
                return new UploadServiceStartingJob();
            default:
                return null;
        }
    }
}
