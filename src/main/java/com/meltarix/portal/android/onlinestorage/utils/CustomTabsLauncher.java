/*
 * Shows a URL in a Custom Tab with the default builder settings.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

/**
 * Opens a web page in a Chrome Custom Tab over the given activity.
 */
public class CustomTabsLauncher {

    public void launch(String url, Activity activity) {
        // Uri.parse does not check the string, so a malformed URL only fails when the tab is
        // opened.
        new CustomTabsIntent.Builder().build().launchUrl(activity, Uri.parse(url));
    }
}
