/*
 * Registers at most one connectivity-change broadcast receiver on the injected context and
 * unregisters it again, with the callback passed at subscribe time.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import javax.inject.Inject;

public class NetworkWatcherWrapper {

    private Context context;

    private ConnectivityBroadcastReceiver connectivityBroadcastReceiver;

    @Inject
    public NetworkWatcherWrapper(Context context) {
        this.context = context;
    }

    public void subscribeToNetworkChanges(ConnectivityBroadcastReceiver.NetworkStateChangedCallback networkStateChangedCallback){
        // While a receiver is registered, further subscribe calls are ignored, including their
        // callbacks.
        if(connectivityBroadcastReceiver == null) {
            connectivityBroadcastReceiver = new ConnectivityBroadcastReceiver(networkStateChangedCallback);
            context.registerReceiver(connectivityBroadcastReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public void unsubscribeToNetworkChanges() {
        if(context != null && connectivityBroadcastReceiver != null){
            context.unregisterReceiver(connectivityBroadcastReceiver);
        }
        // Cleared even when nothing was registered, so a later subscribe registers again.
        connectivityBroadcastReceiver = null;
    }

}
