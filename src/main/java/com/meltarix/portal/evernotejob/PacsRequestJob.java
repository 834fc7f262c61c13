/*
 * Background job that makes the mail communicator of one account request the PACS, passing true.
 * scheduleNow stores the account UUID in the extras and queues an immediate run. onRunJob reads
 * the UUID back, and any exception leads to a reschedule so the library tries again.
 */
package com.meltarix.portal.evernotejob;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Requests the account's personal agent context again after its smart inbox permissions changed,
 * so the server-side services work with the new permissions.
 */
public class PacsRequestJob extends Job {

    public static final String TAG = "pacs_request_job";

    static final String EXTRA_ACCOUNT_UUID = "accountUuid";

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    public PacsRequestJob() {
        // Injection happens in the constructor because MailJobCreator builds the job with this
        // no-argument constructor.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        // A request without the extra gives a null UUID, which goes unchanged to
        // getMailCommunicator.
        String accountUuid = params.getExtras().getString(EXTRA_ACCOUNT_UUID, null);
        try {
            mailCommunicatorProvider.getMailCommunicator(accountUuid).requestPAC(true);
            return Result.SUCCESS;
        } catch (Exception e) {
            Timber.e(e, "Requesting the PACS failed");
            // RESCHEDULE makes the library run the request again after its back-off instead of
            // dropping it.
            return Result.RESCHEDULE;
        }
    }

    public static void scheduleNow(String accountUuid) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(EXTRA_ACCOUNT_UUID, accountUuid);
        new JobRequest.Builder(TAG)
                .startNow()
                .setExtras(extras)
                .build()
                .scheduleAsync(HandledCrashJobScheduleCallback.CALLBACK);
    }
}
