/*
 * Background job that runs the shared-storage clean-up command once per run and maps its outcome
 * to a job result. The constructor pulls the command from the application component, so that
 * component must be ready before the job library builds the job.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.utils.PublicStorageCleanUpCommand;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Removes the files of earlier versions from the device's shared storage.
 */
public class PublicStorageCleanUpJob extends Job {

    public static final String TAG = "public_storage_clean_up_job";

    @Inject
    PublicStorageCleanUpCommand cleanUpCommand;

    public PublicStorageCleanUpJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        try {
            cleanUpCommand.doCommand();
            return Result.SUCCESS;
        } catch (CommandException e) {
            Timber.w(e, "Public storage clean up failed");
            // FAILURE rather than RESCHEDULE, so the job library does not retry this failed run.
            return Result.FAILURE;
        }
    }
}
