package com.velrolia.android.sdk.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for a missing internal of the ad SDK (the ad servers are not rebuilt): whether the app holds a permission
 * and declares the SDK's browser activity.
 */
public final class PermissionHelper {

    private PermissionHelper() {
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkAditionActivityDeclaration(Context context) {
        try {
            context.getPackageManager().getActivityInfo(
                    new ComponentName(context, "com.velrolia.android.sdk.AditionActivity"), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
