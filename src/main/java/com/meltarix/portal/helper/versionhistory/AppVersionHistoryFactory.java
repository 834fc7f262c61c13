/*
 * Contract for getting an AppVersionHistory, given a Context to read it from.
 */
package com.meltarix.portal.helper.versionhistory;

import android.content.Context;

/**
 * Source of the versions of the app that ran on this install.
 */
public interface AppVersionHistoryFactory {

    AppVersionHistory appVersionHistoryInfo(Context context);
}
