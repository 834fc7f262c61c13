package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

/**
 * Posted by the debug menu to make the host download its rating dialog configuration now.
 */
public class DebugRatingDialogDownloadTriggerEvent {
}
