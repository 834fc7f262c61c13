/*
 * schedule stores replacePushers in the job's extras and queues the job. onRunJob reads the flag
 * back and passes it to PushController.setupPushers.
 */
package com.meltarix.portal.push;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.evernotejob.HandledCrashJobScheduleCallback;

import java.util.concurrent.TimeUnit;

/**
 * Sets up push for every account again, for example after the push token changed.
 */
public class RestartPushJob extends Job {

    public static final String TAG = "restart_push_job";

    /**
     * schedule and onRunJob must both use this key, or the flag is lost.
     */
    static final String EXTRA_REPLACE_PUSHERS = "replacePushers";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // A missing extra reads as false, so the pushers are not replaced.
        new PushController().setupPushers(params.getExtras().getBoolean(EXTRA_REPLACE_PUSHERS, false));
        return Result.SUCCESS;
    }

    /**
     * With replacePushers, the accounts' pushers are set up anew even where they run.
     */
    public static void schedule(boolean replacePushers) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putBoolean(EXTRA_REPLACE_PUSHERS, replacePushers);
        // The job waits for a connected network and runs between 1 ms and 10 minutes after
        // scheduling. setUpdateCurrent replaces a pending restart, so the later flag wins:
        // scheduling true and then false runs once with false.
        new JobRequest.Builder(TAG)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setExecutionWindow(1L, TimeUnit.MINUTES.toMillis(10))
                .setUpdateCurrent(true)
                .setExtras(extras)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
