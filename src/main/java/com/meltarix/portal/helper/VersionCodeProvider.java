/*
 * Injectable access to the app's version code.
 */
package com.meltarix.portal.helper;

import android.content.Context;

import javax.inject.Inject;

/**
 * The version code of the installed app.
 */
public class VersionCodeProvider {

    private final Context context;

    @Inject
    public VersionCodeProvider(Context context) {
        this.context = context;
    }

    public int provideVersionCode() {
        // Reads the package info anew on each call, and nothing is cached.
        return UiPackageInfo.fromContext(context).getVersionCode();
    }
}
