/*
 * Callbacks the presenter uses to drive the auto-upload settings screen: switch states, account
 * and quota text, visibility, prompts, progress and folder counts.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import com.meltarix.portal.android.onlinestorage.view.MVPView;

public interface AutouploadPreferencesView extends MVPView {

    /**
     * In the paired-boolean methods, the first flag tells whether backup is on, and the second is
     * that option's stored value.
     */
    void setCellularPhotoSwitchState(boolean enabled, boolean isUsePhotoCellular);

    void setCellularVideoSwitchState(boolean enabled, boolean isUseVideoCellular);

    void setAutoUploadChecked(boolean checked);

    void setBackupFolderPrefEnabled(boolean enabled);

    /**
     * spaceLeft is null when the account has no quota definition.
     */
    void setAccount(String accountName, String spaceLeft);

    void setPreferencesVisibility(boolean isVisible);

    void setUploadWhenChargingOnly(boolean isEnabled, boolean isUploadWhileChargingOnly);

    void setUploadWhenRoaming(boolean isEnabled, boolean isUploadWhileRoaming);

    void showAccountSelection();

    void showBackupFolderList();

    void showProgress();

    void hideProgress();

    void setupBackUpFoldersSubtext(int numberOfBackupFolders, int numberOfEnabledFolders);

    void requestReadPermission();
}
