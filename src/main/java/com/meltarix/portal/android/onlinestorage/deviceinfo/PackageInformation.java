/*
 * Reads the host app's own PackageInfo through the PackageManager on every call and derives the
 * version code from it, falling back to null or 0 when the package cannot be found.
 */
package com.meltarix.portal.android.onlinestorage.deviceinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

import timber.log.Timber;

/**
 * The installed package of the host app: its version and install times.
 */
public class PackageInformation {

    private final Context context;

    public PackageInformation(Context context) {
        this.context = context;
    }

    @Nullable
    public PackageInfo getPackageInfo() {
        try {
            // Flags 0 requests only the basic package fields, which include the version.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Timber.w(e, "Own package not found");
            // Callers must handle null; getVersionCode turns it into 0.
            return null;
        }
    }

    /**
     * @return the version code, 0 when the package can not be read
     */
    public int getVersionCode() {
        PackageInfo packageInfo = getPackageInfo();
        // With no package info the result is 0, which the upselling URLs then carry as their
        // version.
        return packageInfo != null ? packageInfo.versionCode : 0;
    }
}
