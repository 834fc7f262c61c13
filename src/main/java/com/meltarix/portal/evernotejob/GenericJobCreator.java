/*
 * Tells the job library which job class to build for a stored tag. Each known tag yields a new
 * instance of its class on every call, and tags this creator does not know give null.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.meltarix.portal.pcl.RequestPCLJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;

/**
 * Creates the jobs of the app's features: promo messages, the rating dialog and track and trace.
 */
public class GenericJobCreator implements JobCreator {

    @Nullable
    @Override
    public Job create(String tag) {
        // A switch on a String compares with equals, so a tag must match exactly; a null tag
        // throws.
        switch (tag) {
            case RequestPCLJob.TAG:
                return new RequestPCLJob();
            case LocalPCLJob.TAG:
                return new LocalPCLJob();
            case RatingDialogJob.TAG:
                return new RatingDialogJob();
            case HidePendingOrdersJob.TAG:
                return new HidePendingOrdersJob();
            case UnhidePendingOrdersJob.TAG:
                return new UnhidePendingOrdersJob();
            default:
                // Returning null is how a JobCreator declines a tag, so another registered creator
                // can take it.
                return null;
        }
    }
}
