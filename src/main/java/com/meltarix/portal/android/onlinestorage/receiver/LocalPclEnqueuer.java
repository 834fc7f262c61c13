/*
 * Builds one local promo message and saves it through LocalPCLManager. The message carries a
 * display filter in the JSON form that PCLDisplayFilterValidator reads.
 */
package com.meltarix.portal.android.onlinestorage.receiver;

import android.content.Context;

import com.meltarix.android.pcl.local.LocalPCLManager;
import com.meltarix.android.pcl.local.LocalPCLMessageBuilder;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.pcl.PclLocation;

/**
 * Puts the module's own promo messages into its message store, where the file list finds them.
 */
class LocalPclEnqueuer {

    /**
     * The builder gets this fixed id through a supplier, so every call saves the message under the
     * same id.
     */
    static final String LIST_SELECTION_PCL_ID = "local_pcl_list_selection";

    private final Context context;

    LocalPclEnqueuer(Context context) {
        this.context = context;
    }

    /**
     * Teaches once that a long press selects several files; a stored message is kept as it is.
     */
    void enqueueListSelectionPcl() {
        // The message is saved into "OnlineStoragePcl.db", the name PclSetup also returns. Its
        // filter string becomes {"location":"RESOURCE_LIST","maxDisplayCount":1}, so
        // PCLDisplayFilterValidator passes it only on the resource list and only while its display
        // count is 0.
        new LocalPCLManager(context, "OnlineStoragePcl.db").saveLocalPclMessage(
                new LocalPCLMessageBuilder(context, () -> LIST_SELECTION_PCL_ID)
                        .setTitle(R.string.local_pcl_list_selection_title)
                        .setMessage(R.string.local_pcl_list_selection_message)
                        .setSecondActionString(R.string.ok)
                        .setSecondAction("close://")
                        .setDisplayFilterProvider(() -> "{\"location\":\"" + PclLocation.RESOURCE_LIST.getLocationName()
                                + "\",\"maxDisplayCount\":1}")
                        .setCampaign("listselection")
                        .build());
    }
}
