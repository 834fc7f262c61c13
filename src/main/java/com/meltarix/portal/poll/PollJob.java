/*
 * onRunJob only starts PollIntentService in the foreground and reports success right away, so the
 * result of the poll never reaches the job.
 */
package com.meltarix.portal.poll;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.evernote.android.job.Job;

/**
 * Runs a poll: the poll service fetches new mail in the foreground.
 */
public class PollJob extends Job {

    /**
     * The application checks for a pending poll under this literal tag.
     */
    public static final String TAG = "PollJob.TAG";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // From Android 8.0, a service started this way must call startForeground soon after it
        // starts, or the system stops it.
        ContextCompat.startForegroundService(getContext(), new Intent(getContext(), PollIntentService.class));
        return Result.SUCCESS;
    }
}
