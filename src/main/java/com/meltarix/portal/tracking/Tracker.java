/*
 * Base of the tracking API. The short callTracker and callEnhancedTracker overloads fill in a null
 * label and NO_ACCOUNT_ID, then funnel into the two abstract four-argument forms that subclasses
 * implement. Besides the pixel calls, it offers helpers that map folder types and module tabs to
 * labels and sections.
 */
package com.meltarix.portal.tracking;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.modules.ModuleType;

/**
 * Sink for the mail app's tracking pixels. The overloads without an account id track for the
 * default account; the enhanced calls also name the screen they come from.
 */
public abstract class Tracker {

    /**
     * Account id that stands for "no account given": the pixel goes out for the default account.
     */
    public static final long NO_ACCOUNT_ID = -1L;

    public void callTracker(HostTrackerSection trackerSection) {
        // A missing label is passed on as null.
        callTracker(trackerSection, null);
    }

    public void callTracker(HostTrackerSection trackerSection, String label) {
        callTracker(trackerSection, label, NO_ACCOUNT_ID);
    }

    public abstract void callTracker(HostTrackerSection trackerSection, String label, long accountId);

    public void callEnhancedTracker(String screenName, HostTrackerSection trackerSection) {
        callEnhancedTracker(screenName, NO_ACCOUNT_ID, trackerSection, null);
    }

    public void callEnhancedTracker(String screenName, long accountId, HostTrackerSection trackerSection) {
        callEnhancedTracker(screenName, accountId, trackerSection, null);
    }

    public void callEnhancedTracker(String screenName, HostTrackerSection trackerSection, String label) {
        callEnhancedTracker(screenName, NO_ACCOUNT_ID, trackerSection, label);
    }

    public abstract void callEnhancedTracker(String screenName, long accountId, HostTrackerSection trackerSection, String label);

    /**
     * Sends a pixel to a complete URL given by the caller, such as the tracking URL of an OTT jump.
     */
    public abstract void trackCustomUrl(String url);

    /**
     * Sends the index pixel with the parameters that describe the installed accounts.
     */
    public abstract void callIndexPixel(Context context);

    /**
     * Tracks the display of a trusted mail; the position is the mail's list position or its folder
     * type.
     */
    public abstract void trackingTrustedMail(String trustedLogoId, String trustedCheckId, boolean isDefaultLogo,
                                             TrackerSection trackerSection, int position, long accountId);

    /**
     * The label value for a folder service type, as sent with "foldername=".
     */
    public String folderTypeToPixelLabel(int folderType, long accountId) {
        // Types 0 to 5 and 9 have names; for example, 9 gives "favorites", while 6, 7, 8 or any
        // unknown value give "custom".
        switch (folderType) {
            case 0:
                return "inbox";
            case 1:
                return "drafts";
            case 2:
                return "sent";
            case 3:
                return "trash";
            case 4:
                return "outbox";
            case 5:
                return "spam";
            case 9:
                return "favorites";
            default:
                return "custom";
        }
    }

    /**
     * Builds a section from a format such as "event.smartinbox.wizard.%s.success" and its label.
     */
    public TrackerSection createTrackerSectionFromFormat(String format, String label) {
        // For that format and the label "done", the brain value is
        // "event.smartinbox.wizard.done.success", and the section has no trop value. A format with
        // more specifiers than arguments makes String.format throw.
        return new TrackerSection(String.format(format, label));
    }

    public TrackerSection getSectionByTabName(ModuleType moduleType) {
        // Switching on a null moduleType throws NullPointerException.
        switch (moduleType) {
            case ONLINE_STORAGE:
                return TrackerSection.TAB_CLOUD;
            case NEWS_READER:
                return TrackerSection.TAB_MAGAZINE;
            case MESSENGER:
                return TrackerSection.TAB_MESSENGER;
            default:
                // Every module type not listed, including mail itself, counts as the mail tab.
                return TrackerSection.TAB_MAIL;
        }
    }
}
