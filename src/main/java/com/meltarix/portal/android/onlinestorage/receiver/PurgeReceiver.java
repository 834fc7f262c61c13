/*
 * Does no work in the receiver itself. The received intent, extras included, goes unchanged to
 * PurgeService.start together with the receiving context.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.android.onlinestorage.service.PurgeService;

/**
 * Hands the RestFS database's purge broadcast on to the service that deletes the downloaded files
 * of resources that are gone.
 */
public class PurgeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PurgeService.start(context, intent);
    }
}
