/*
 * Callbacks the presenter uses to drive the screen: hand over a loaded list, switch the loading
 * state on or off, or show the empty message.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup.ui;

import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.view.MVPView;

import java.util.List;

public interface BackupFolderListView extends MVPView {

    /**
     * The presenter's observer calls this only with a non-empty list.
     */
    void fillAdapter(List<BackupFolder> backupFolders);

    void showLoadingIndicator();

    void hideLoadingIndicator();

    void showEmptyText();
}
