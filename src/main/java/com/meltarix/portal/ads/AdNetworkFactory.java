/*
 * Maps an ad placement to a network instance. Only ADITION placements yield an AditionNetwork,
 * built from the network id string resource and the placement id with debug mode off; every other
 * type gives null.
 */
package com.meltarix.portal.ads;

import android.app.Activity;
import android.content.Context;

import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.ads.network.adition.AditionNetwork;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

public class AdNetworkFactory {

    @Inject
    public AdNetworkFactory() {}

    public Network getAdNetwork(Context context, AdPlacement placement) {
        if (placement.getAdNetworkType() == AdNetworkType.ADITION) {
            // The context is cast to Activity, so any non-Activity context throws
            // ClassCastException.
            AditionNetwork network = new AditionNetwork((Activity) context, context.getString(R.string.adition_network_id), placement.getPlacementId());
            network.setDebugMode(false);

            return network;
        }

        return null;
    }
}
