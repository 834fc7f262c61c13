/*
 * A background job that runs the hide command for each order id in its extras, one after another.
 * The job library creates the job, so the constructor pulls commandFactory from the track and
 * trace component before onRunJob can use it. An order whose hide fails is logged and skipped, and
 * the remaining orders are still processed.
 */
package com.meltarix.portal.trackandtrace.command.job;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Hides the orders that the user swiped away, once the time to undo has passed. The extras name the account and the orders.
 */
public class HidePendingOrdersJob extends Job {

    /**
     * The tag and the extra keys have to match the values used when this job is scheduled, or the
     * extras come back empty.
     */
    public static final String TAG = "hide_pending_orders_job";
    public static final String EXTRA_ACCOUNT_ID = "accountId";
    public static final String EXTRA_ORDER_IDS = "orderIds";

    @Inject
    TrackAndTraceCommandFactory commandFactory;

    public HidePendingOrdersJob() {
        TrackAndTraceComponentProvider.getTrackAndTraceComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        PersistableBundleCompat extras = params.getExtras();
        // A missing account id becomes -1, and that value is still passed on to every hide
        // command.
        long accountId = extras.getLong(EXTRA_ACCOUNT_ID, -1);
        String[] orderIds = extras.getStringArray(EXTRA_ORDER_IDS);
        if (orderIds != null) {
            for (String orderId : orderIds) {
                try {
                    commandFactory.getHideOrderCommand(accountId, orderId).doCommand();
                } catch (CommandException e) {
                    Timber.w(e, "Order %s not changed", orderId);
                }
            }
        }
        // Success is returned even when some orders failed, so the job library has no reason to
        // run the job again.
        return Result.SUCCESS;
    }
}
