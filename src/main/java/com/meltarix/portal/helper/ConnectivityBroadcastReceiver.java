/*
 * Turns each received broadcast into exactly one callback call. It asks the connectivity wrapper
 * for the current state and ignores the intent's contents.
 */
package com.meltarix.portal.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hands connectivity changes on to a callback.
 */
public class ConnectivityBroadcastReceiver extends BroadcastReceiver {

    public interface NetworkStateChangedCallback {
        void onNetworkEnabled();

        void onNetworkDisabled();
    }

    private final NetworkStateChangedCallback callback;

    public ConnectivityBroadcastReceiver(NetworkStateChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh wrapper reads the state at delivery time. Every broadcast fires a callback, even
        // when the state did not change since the last one.
        if (new ConnectivityManagerWrapper(context).isConnectedToInternet()) {
            callback.onNetworkEnabled();
        } else {
            callback.onNetworkDisabled();
        }
    }
}
