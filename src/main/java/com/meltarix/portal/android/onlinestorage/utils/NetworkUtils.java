/*
 * Answers connectivity questions from the active network that ConnectivityManager reports; with no
 * active network, every check returns false.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private final Context context;

    public NetworkUtils(Context context) {
        this.context = context;
    }

    public boolean hasActiveNetworkConnection() {
        final NetworkInfo networkInfo = getNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A typeToCheck of -1 accepts any network type, while any other negative value never matches
     * and gives false. Otherwise the active network must be of that type and connected.
     */
    public boolean hasActiveConnectionOfType(int typeToCheck) {
        final NetworkInfo networkInfo = getNetworkInfo();
        if (networkInfo != null) {
            int typeOfNetwork = networkInfo.getType();
            boolean hasActiveConnectionOfSpecifiedType = (typeToCheck >= 0 && typeOfNetwork == typeToCheck) || typeToCheck == -1;
            return hasActiveConnectionOfSpecifiedType && networkInfo.isConnected();
        }

        return false;
    }


    public boolean hasActiveWifiConnection() {
        return hasActiveConnectionOfType(ConnectivityManager.TYPE_WIFI);
    }

    private NetworkInfo getNetworkInfo() {
        return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
    }
}
