/*
 * Writes a sorting path for each folder of one account into the mail content provider, one update
 * per folder, in list order. Two maps carry state across the loop: the path of each folder already
 * handled, and the number of children seen under each parent path, which gives the next sibling's
 * position.
 */
package com.meltarix.portal.ui.utils;

import android.content.ContentValues;
import android.content.Context;

import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stores the order of an account's folders as their sorting paths: one character per level, the
 * folder's position among its siblings after its parent's path. A folder whose parent comes later
 * in the list is placed at the top level.
 */
public class SaveFolderListPositions {

    public void savePositions(long accountId, List<MailFolder> folders, FolderProviderClient folderProviderClient) {
        Context context = ComponentProvider.getApplicationComponent().getApplicationContext();
        Map<Long, String> pathByFolderId = new HashMap<>();
        Map<String, Integer> childCountByParentPath = new HashMap<>();
        for (MailFolder folder : folders) {
            // Folders of other accounts are skipped and take no position.
            if (folder.getAccountId() != accountId) {
                continue;
            }
            Long parentId = folder.getParentFolderId();
            // Only a parent handled earlier in this loop counts. An unknown or later parent puts
            // the folder at the top level.
            String parentPath = parentId != null && pathByFolderId.containsKey(parentId) ? pathByFolderId.get(parentId) : "";
            Integer siblings = childCountByParentPath.get(parentPath);
            int position = siblings == null ? 1 : siblings + 1;
            childCountByParentPath.put(parentPath, position);
            // The position becomes a single char, so path order follows sibling order. For
            // example, the first top-level folder gets char 1, and its second child gets char 1
            // followed by char 2.
            String sortingPath = parentPath + (char) position;
            pathByFolderId.put(folder.getId(), sortingPath);

            ContentValues values = new ContentValues();
            values.put("sorting_path", sortingPath);
            context.getContentResolver().update(MailProvider.getSingleFolderUri(context, folder.getId()), values, null, null);
        }
    }
}
