/*
 * Checks whether the runtime permissions to read and to write external storage are currently
 * granted, by asking ContextCompat about each permission name.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the app may read or write the shared storage of the device.
 */
public class SystemPermission {

    private final Context context;

    public SystemPermission(Context context) {
        this.context = context;
    }

    public boolean isReadPermissionGranted() {
        return isGranted(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public boolean isWritePermissionGranted() {
        return isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private boolean isGranted(String permission) {
        // Only PERMISSION_GRANTED counts; a denied permission, or one never requested, gives
        // false.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
