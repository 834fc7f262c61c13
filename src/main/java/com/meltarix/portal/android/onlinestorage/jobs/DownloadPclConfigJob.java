/*
 * Runs as an android-job Job. The no-argument constructor injects the context and the
 * configuration. onRunJob builds a downloader from them, asks it to refresh its communication
 * layers, and reports success without checking any result.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

/**
 * Downloads the module's promo messages from CoCoS into its message store.
 */
public class DownloadPclConfigJob extends Job {

    /**
     * Must match the case in ModuleJobCreator and the tag ModuleJobScheduler schedules, or the job
     * is never created.
     */
    public static final String TAG = "download_pcl_config_job";

    @Inject
    Context context;

    @Inject
    CocosPCLConfiguration pclConfiguration;

    public DownloadPclConfigJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        new PCLDownloaderFactory().createCocosInstance(pclConfiguration, context).refreshProductCommunicationLayers();
        return Result.SUCCESS;
    }
}
