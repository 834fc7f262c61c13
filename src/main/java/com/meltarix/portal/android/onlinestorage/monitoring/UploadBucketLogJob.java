/*
 * An android-job Job that drains BucketLogStore. It needs the selected account's monitoring base
 * URI, builds a RemoteLoggerRequestPerformer for it, and sends the stored JSON entries one by one,
 * removing each one after a Success result. Monitoring calls schedule() after every stored entry.
 * The job stops at the first failure and asks to be rescheduled, so unsent entries stay in the
 * store for the next run.
 */
package com.meltarix.portal.android.onlinestorage.monitoring;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.portal.android.lib.rest.PacExposer;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.remotelogger.RemoteLoggerRequestPerformer;
import com.meltarix.portal.android.remotelogger.RemoteLoggerResult;

import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Sends the stored monitoring logs to the remote logger that the account's mobile context names,
 * and removes each one that was taken; a log that is refused or not sent is kept and the job runs
 * again later.
 */
public class UploadBucketLogJob extends Job {

    public static final String TAG = "upload_bucket_log_job";

    @Inject
    BucketLogStore bucketLogStore;

    @Inject
    RemoteLoggerConfig remoteLoggerConfig;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * A plain mapper is enough here, because entries are read back as untyped maps.
     */
    private final ObjectMapper mapper = new ObjectMapper();

    public UploadBucketLogJob() {
        // The fields are filled from the application component during construction, so they are
        // set before onRunJob runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static void schedule() {
        // Runs between 1 ms and the default backoff after scheduling, and only with a network.
        // setUpdateCurrent replaces a pending request with this tag, so many calls leave a single
        // job.
        new JobRequest.Builder(TAG)
                .setExecutionWindow(1, JobRequest.DEFAULT_BACKOFF_MS)
                .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }

    public static void cancelAll() {
        JobManager.instance().cancelAllForTag(TAG);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        PacExposer pacExposer = account == null ? null : account.getSmartDriveCommunicator().getLoginSession().getPacExposer();
        // With no account, no PAC data or no monitoring URI yet, the entries are kept and the job
        // tries again later.
        if (pacExposer == null || StringUtils.isEmpty(pacExposer.getMonitoringBaseUri())) {
            return Result.RESCHEDULE;
        }
        RemoteLoggerRequestPerformer performer = new RemoteLoggerRequestPerformer(pacExposer.getMonitoringBaseUri(),
                remoteLoggerConfig.getUseAgent(), remoteLoggerConfig.getXUiAppHeader(),
                remoteLoggerConfig.getAppVersionCode(), null);
        // getAll returns a new map, so removing entries inside the loop does not disturb the
        // iteration. An empty store ends in SUCCESS at once.
        for (Map.Entry<String, String> log : bucketLogStore.getAll().entrySet()) {
            try {
                if (!(performer.formatResponse(performer.preformRemoteLoggerRequest(mapper.readValue(log.getValue(), Map.class))) instanceof RemoteLoggerResult.Success)) {
                    Timber.w("Monitoring log refused by the remote logger");
                    return Result.RESCHEDULE;
                }
                bucketLogStore.remove(log.getKey());
            } catch (Exception e) {
                Timber.w(e, "Monitoring log not sent");
                // Any exception, whether from JSON parsing or from the request, stops the run;
                // entries already removed stay removed.
                return Result.RESCHEDULE;
            }
        }
        return Result.SUCCESS;
    }
}
