/*
 * A job that starts BulkDownloadService as a foreground service through ServiceStarter, using a
 * plain intent, and reports success at once without waiting for the service. ModuleJobCreator
 * builds it for the tag "download_service_starting_job", and its context is injected from the
 * application component in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.service.ServiceStarter;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;

import javax.inject.Inject;

/**
 * Starts the download service again for the queued items that waited for their network or
 * charging conditions.
 */
public class DownloadServiceStartingJob extends Job {

    @Inject
    Context context;

    public DownloadServiceStartingJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        ServiceStarter.startServiceAsForeground(context, new Intent(context, BulkDownloadService.class));
        return Result.SUCCESS;
    }
}
