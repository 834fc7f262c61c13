/*
 * Turns hide and restore requests for an account's orders into background job requests of the job
 * library. Jobs are keyed by job tag plus the account id stored in the extras. Each schedule call
 * first cancels that account's job of the same tag, so the order ids of the latest call replace
 * earlier ones rather than adding to them.
 */
package com.meltarix.portal.trackandtrace.ui.orders.viewmodel;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;

import java.util.concurrent.TimeUnit;

/**
 * Schedules the jobs that hide or restore an account's swiped orders; one job per account and kind
 * covers all of its pending orders. Hiding waits until the undo bar is gone.
 */
public class OrdersJobWrapper {

    /**
     * 5 seconds, so setExact receives 5000 ms for every hide job.
     */
    static final long HIDE_DELAY_MS = TimeUnit.SECONDS.toMillis(5);

    public void scheduleHidePendingOrdersJob(long accountId, String[] orderIds) {
        schedule(HidePendingOrdersJob.TAG, HidePendingOrdersJob.EXTRA_ACCOUNT_ID, HidePendingOrdersJob.EXTRA_ORDER_IDS,
                accountId, orderIds, HIDE_DELAY_MS);
    }

    public void cancelHidePendingOrdersJob(long accountId) {
        cancel(HidePendingOrdersJob.TAG, HidePendingOrdersJob.EXTRA_ACCOUNT_ID, accountId);
    }

    public void scheduleUnHidePendingOrdersJob(long accountId, String[] orderIds) {
        schedule(UnhidePendingOrdersJob.TAG, UnhidePendingOrdersJob.EXTRA_ACCOUNT_ID, UnhidePendingOrdersJob.EXTRA_ORDER_IDS,
                accountId, orderIds, 0);
    }

    public void cancelUnHidePendingOrdersJob(long accountId) {
        cancel(UnhidePendingOrdersJob.TAG, UnhidePendingOrdersJob.EXTRA_ACCOUNT_ID, accountId);
    }

    private void schedule(String tag, String accountKey, String orderIdsKey, long accountId, String[] orderIds, long delayMs) {
        // Cancelling first keeps at most one pending job per tag and account, so callers must pass
        // every pending order id, not just the new one.
        cancel(tag, accountKey, accountId);
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putLong(accountKey, accountId);
        extras.putStringArray(orderIdsKey, orderIds);
        JobRequest.Builder builder = new JobRequest.Builder(tag).setExtras(extras);
        // A positive delay runs the job exactly that many ms later; 0, as used for restoring,
        // starts it at once.
        if (delayMs > 0) {
            builder.setExact(delayMs);
        } else {
            builder.startNow();
        }
        builder.build().schedule();
    }

    private void cancel(String tag, String accountKey, long accountId) {
        JobManager jobManager = JobManager.instance();
        for (JobRequest request : jobManager.getAllJobRequestsForTag(tag)) {
            // A request without the account extra reads as -1, so it matches only when accountId
            // is -1 as well.
            if (request.getExtras().getLong(accountKey, -1) == accountId) {
                jobManager.cancel(request.getJobId());
            }
        }
    }
}
