/*
 * Each run builds a new PushController and always reports success.
 */
package com.meltarix.portal.push;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;

/**
 * Refreshes the IMAP pushers that are due and plans the next refresh.
 */
public class RefreshPushersJob extends Job {

    public static final String TAG = "refresh_pushers_job";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        PushController pushController = new PushController();
        pushController.refreshImapPushers();
        // Scheduling after the refresh keeps the cycle going, because each run plans the one after
        // it.
        pushController.scheduleRefreshImapPushers();
        return Result.SUCCESS;
    }
}
