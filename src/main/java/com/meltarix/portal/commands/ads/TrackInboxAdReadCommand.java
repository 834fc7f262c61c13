/*
 * Records that the user opened a stored inbox ad. It marks the ad as read in the local database
 * and in the UI controller, then requests its click-tracking URL. Unlike the display command, it
 * has no once-only check, so every run sends the click again.
 */
package com.meltarix.portal.commands.ads;

import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.tracking.Tracker;

/**
 * Command for tracking inbox ad read.
 */

public class TrackInboxAdReadCommand implements CompletableCommand {

    private InboxAdsDatabase inboxAdsDatabase;

    private Tracker trackerHelper;

    private String nmaUid;

    private RestUiController restUiController;

    /**
     * Constructor for TrackInboxAdReadCommand.
     *
     * @param restUiController RestUiController
     * @param inboxAdsDatabase InboxAdsDatabase
     * @param trackerHelper Tracker
     * @param nmaUid String
     */
    public TrackInboxAdReadCommand(final RestUiController restUiController,
            final InboxAdsDatabase inboxAdsDatabase,
            final Tracker trackerHelper,
            final String nmaUid) {
        this.inboxAdsDatabase = inboxAdsDatabase;
        this.trackerHelper = trackerHelper;
        this.nmaUid = nmaUid;
        this.restUiController = restUiController;
    }
    /**
     * do Command.
     */


    @Override
    public void doCommand() {
        InboxAdResponse response = inboxAdsDatabase.getNMAMessageByUuid(nmaUid);
        // With an unknown uid, nothing is marked or tracked, and no exception is raised.
        if (response != null) {

            // The database is updated before the UI controller, so a reload prompted by the UI
            // already sees the read state.
            inboxAdsDatabase.markAsRead(nmaUid);
            restUiController.markInboxAdAsRead(nmaUid);
            trackerHelper.trackCustomUrl(response.getTrackingClick());
        }

    }
}
