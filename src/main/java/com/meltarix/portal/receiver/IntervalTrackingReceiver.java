/*
 * Runs the batched tracking send off the main thread, keeping the broadcast alive until the send
 * ends.
 */
package com.meltarix.portal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.tracking.BrainEndpoint;

import timber.log.Timber;

/**
 * Woken by the app's three-hourly alarm: sends the tracking events that were batched meanwhile,
 * so they do not wait for the batch to fill.
 */
public class IntervalTrackingReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.v("Interval tracking alarm");
        // goAsync lets onReceive return at once, and finish in the finally block releases the
        // broadcast even when forceSend throws.
        final PendingResult pendingResult = goAsync();
        new Thread(() -> {
            try {
                new BrainEndpoint().forceSend(context);
            } finally {
                pendingResult.finish();
            }
        }).start();
    }
}
