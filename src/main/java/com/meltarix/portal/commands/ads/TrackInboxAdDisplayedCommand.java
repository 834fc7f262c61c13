/*
 * Reports that a stored inbox ad was shown. It loads the ad by its uid and, only when the ad
 * reports that the tracker should be called, requests every display-tracking URL. It then stamps
 * the current time on the ad and in the database. A uid with no stored ad does nothing.
 */
package com.meltarix.portal.commands.ads;

import com.meltarix.portal.ads.inboxad.InboxAdResponse;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.tracking.Tracker;

/**
 * Command to track inbox ad display.
 */

public class TrackInboxAdDisplayedCommand implements CompletableCommand {

    private InboxAdsDatabase inboxAdsDatabase;

    private Tracker trackerHelper;

    private String nmaUid;

    /**
     * Constructor for TrackInboxAdDisplayedCommand.
     *
     * @param inboxAdsDatabase InboxAdsDatabase
     * @param trackerHelper Tracker
     * @param nmaUid String
     */
    public TrackInboxAdDisplayedCommand(final InboxAdsDatabase inboxAdsDatabase,
            final Tracker trackerHelper,
            final String nmaUid) {
        this.trackerHelper = trackerHelper;
        this.nmaUid = nmaUid;
        this.inboxAdsDatabase = inboxAdsDatabase;
    }

    /**
     * Method to do command.
     */
    @Override
    public void doCommand() throws CommandException {

        final InboxAdResponse response = inboxAdsDatabase.getNMAMessageByUuid(nmaUid);

        // The timestamp is written only after every URL has been requested, so an exception from
        // trackCustomUrl leaves the ad unmarked.
        if (response != null && response.shouldCallTracker()) {
            for (String displayTrackingUrl : response.getTrackingDisplay()) {
                trackerHelper.trackCustomUrl(displayTrackingUrl);
            }
            // Set on the object first, because markAsTracked is passed the value read back from
            // it, which keeps the object and the stored row equal.
            response.setLastTracked(System.currentTimeMillis());
            inboxAdsDatabase.markAsTracked(response.getUuid(), response.getLastTracked());
        }
    }
}
