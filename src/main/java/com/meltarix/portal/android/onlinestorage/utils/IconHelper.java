/*
 * Picks the list icons for files and folders.
 */
package com.meltarix.portal.android.onlinestorage.utils;

import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;

/**
 * The icons of files and folders in the lists.
 */
public final class IconHelper {

    private IconHelper() {
    }

    /**
     * Ignores both arguments and always returns the same file icon.
     */
    public static int getFileIconRes(String name, String mimeType) {
        return R.drawable.ic_file_dialog;
    }

    /**
     * Ignores the system folder and shared flag, returning the same folder icon for every folder.
     */
    public static int getFolderIconRes(Contract.SystemFolder systemFolder, boolean shared) {
        return R.drawable.ic_folder_dialog;
    }
}
