/*
 * Snapshot of the app's own package name, version name and version code, read once from the
 * package manager by fromContext and then only read through getters.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Name and version of the app's package.
 */
public final class UiPackageInfo {

    private final String packageName;
    private final String versionName;
    private final int versionCode;

    private UiPackageInfo(String packageName, String versionName, int versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public static UiPackageInfo fromContext(Context context) {
        try {
            // Flags 0 ask only for the base package fields.
            final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new UiPackageInfo(packageInfo.packageName, packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package manager cannot find the app's own package, the version name is empty
            // and the code is 0, so callers always get an object.
            return new UiPackageInfo(context.getPackageName(), "", 0);
        }
    }

    public String getPackageName() {
        return packageName;
    }

    public String getVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
