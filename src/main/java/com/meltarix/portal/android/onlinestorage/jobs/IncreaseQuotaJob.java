/*
 * A job that reads the account id from its extras and runs the quota command with the
 * application's network communicator. It maps the outcome to a job result: success ends the job,
 * and a recoverable failure asks for a reschedule with the request's backoff. Any other outcome
 * fails the job for good.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.onlinestorage.account.quota.IncreaseQuotaCommand;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

/**
 * Runs the one-time quota increase of an account; a failure the server may get over is retried.
 */
public class IncreaseQuotaJob extends Job {

    public static final String TAG = "increase_quota_job";
    /**
     * Package-visible so ModuleJobScheduler writes the id under the same key; with the extra
     * missing, the command gets null.
     */
    static final String EXTRA_ACCOUNT_UUID = "accountUuid";

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        IncreaseQuotaCommand command = new IncreaseQuotaCommand(params.getExtras().getString(EXTRA_ACCOUNT_UUID, null),
                ComponentProvider.getApplicationComponent().getNetworkCommunicator());
        switch (command.doCommand()) {
            case SUCCESS:
                return Result.SUCCESS;
            case RECOVERABLE_FAILURE:
                return Result.RESCHEDULE;
            default:
                return Result.FAILURE;
        }
    }
}
