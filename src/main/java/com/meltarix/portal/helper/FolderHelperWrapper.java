/*
 * Gives code that gets its dependencies through injection an instance-based way to call
 * FolderHelper's static lookups. Each method passes its arguments unchanged to the FolderHelper
 * method of the same name and returns that result. It holds no state.
 */
package com.meltarix.portal.helper;

import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.database.orm.MailFolder;

import javax.inject.Inject;

public class FolderHelperWrapper {

    @Inject
    public FolderHelperWrapper() {
        // empty constructor
    }

    /**
     * The id overload queries the folder provider, while the MailFolder overload does not; both
     * fall back to custom (7).
     */
    public int getFolderServiceType(final long folderId) {
        return FolderHelper.getFolderServiceType(folderId);
    }

    public int getFolderServiceType(final MailFolder folder) {
        return FolderHelper.getFolderServiceType(folder);
    }

    /**
     * Falls back to unknown (6) when the id is not found.
     */
    public int getFolderType(final long folderId) {
        return FolderHelper.getFolderType(folderId);
    }

    public int getFolderEmptyTitleResId(final int folderType) {
        return FolderHelper.getFolderEmptyTitleResId(folderType);
    }

    public int getFolderEmptyTextResId(final int folderType) {
        return FolderHelper.getFolderEmptyTextResId(folderType);
    }

    public int getFolderEmptyImageResId(final int folderType) {
        return FolderHelper.getFolderEmptyImageResId(folderType);
    }

    public AdPlacementLocation getAdPlacementForFolder(final int folderType) {
        return FolderHelper.getAdPlacementForFolder(folderType);
    }

    public boolean hasFolderEmptyText(final int folderType) {
        return FolderHelper.hasFolderEmptyText(folderType);
    }

    /**
     * Special account ids return fixed ids; others trigger an inbox query.
     */
    public long getDefaultFolderId(long accountId) {
        return FolderHelper.getDefaultFolderId(accountId);
    }
}
