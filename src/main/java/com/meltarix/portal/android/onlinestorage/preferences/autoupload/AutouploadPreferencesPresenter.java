/*
 * Drives the auto-upload settings screen by reading permission and backup state from the upload
 * manager and pushing switch states, the account with its remaining quota, and folder counts into
 * the view, while writing the user's changes back. Enabling backup resolves an account: the stored
 * one, the only one, or a prompt to choose. Disabling clears the account and cancels queued
 * auto-upload transfers. Moving to a different account first runs a clean-up command, then stores
 * the new account, resets the folder cache and media ids, and rescans folders. Folder scans run on
 * an IO thread and report counts on the main thread through the shared syncTask handle.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.QuotaDefinition;
import com.meltarix.portal.android.onlinestorage.presenter.Presenter;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * View calls go through getView(); most are guarded by isViewAttached() because scan results can
 * arrive after the view is gone, but setSwitchesState, setBackupAccount and
 * autoBackupAccountPreferenceClicked call it unguarded and expect an attached view.
 */
public class AutouploadPreferencesPresenter extends Presenter<AutouploadPreferencesView> {

    @Inject
    AutoUploadManager manager;

    @Inject
    SystemPermission systemPermission;

    @Inject
    Tracker tracker;

    @Inject
    SyncDatabaseHelper syncDatabaseHelper;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Context context;

    @Inject
    BackupFolderCache backupFolderCache;

    /**
     * Campaign and id come from the constructor and are used only for the tracking label; either
     * may be null.
     */
    private final String advertisingCampaign;
    private final String advertisingId;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    TransferQueueHelper transferQueueHelper;

    /**
     * Holds only the most recent folder-scan subscription, since initBackupFolders and
     * calculateNumberOfBackedUpFolders both assign it.
     */
    private Disposable syncTask;
    /**
     * Set when a scan finds no enabled folders while no view is attached, so the folder list opens
     * on the next attach; it is then cleared.
     */
    private boolean shouldShowFolderList = false;

    AutouploadPreferencesPresenter(String advertisingId, String advertisingCampaign) {
        // Injection happens before the final fields are set.
        ComponentProvider.getApplicationComponent().inject(this);
        this.advertisingCampaign = advertisingCampaign;
        this.advertisingId = advertisingId;
    }

    @Override
    protected void onViewAttached(AutouploadPreferencesView view) {
        super.onViewAttached(view);
        // Switches and account are refreshed before a deferred folder-list request is honoured; a
        // fresh scan then updates the folder subtext.
        initAutoUpload();
        if (shouldShowFolderList) {
            getView().showBackupFolderList();
            shouldShowFolderList = false;
        }
        calculateNumberOfBackedUpFolders();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        manager.toggleAutoBackup();
        // Disposed after the manager call, so a pending scan result no longer reaches this
        // presenter.
        unsubscribeFolderTask();
    }

    void initAutoUpload() {
        if (systemPermission.isReadPermissionGranted()) {
            boolean isAutoUploadEnabled = manager.isAutoUploadEnabled();
            setSwitchesState(isAutoUploadEnabled);
            handleAccountSelection(isAutoUploadEnabled);

        } else {
            // Without read permission the stored enabled flag is ignored and backup is switched
            // off, which also clears the backup account and cancels queued auto-upload items.
            setBackupEnabled(false);
        }
    }

    void trackPageImpression() {
        // A label is built only when a campaign is present; otherwise the impression is tracked
        // with a null label.
        String trackingInfoFormatted = null;
        if (advertisingCampaign != null) {
            trackingInfoFormatted = createAdvertisingTrackingLabel();
        }
        tracker.callTracker(TrackerSection.PI_AUTO_UPLOAD_SETTINGS, trackingInfoFormatted);
    }

    /**
     * Example: id "a1" and campaign "spring" give "id=a1&campaign=spring"; a null id gives
     * "campaign=spring"; a null campaign gives null.
     */
    private String createAdvertisingTrackingLabel() {
        if (advertisingId != null && advertisingCampaign != null) {
            return "id=" + advertisingId + "&campaign=" + advertisingCampaign;
        } else if (advertisingCampaign != null) {
            return "campaign=" + advertisingCampaign;
        }
        return null;
    }

    /**
     * An existing backup account is shown directly. With exactly one account, the selected account
     * becomes the backup account. With zero or several accounts, the user is asked to choose.
     * Nothing happens while the view is detached.
     */
    void handleAccountSelection(boolean isAutoUploadEnabled) {
        AutouploadPreferencesView view = getView();
        if (isViewAttached()) {
            if (isAutoUploadEnabled) {
                OnlineStorageAccount autobackupAccount = onlineStorageAccountManager.getAutobackupAccount();
                int numberOfAccounts = onlineStorageAccountManager.getListOfAccounts().size();
                if (autobackupAccount != null) {
                    setAccount(autobackupAccount);
                } else if (numberOfAccounts == 1) {
                    changeAutobackupAccount(onlineStorageAccountManager.getSelectedAccount());
                } else {
                    view.showAccountSelection();
                }
            } else {
                view.setPreferencesVisibility(false);
            }
        }
    }

    void backupFolderListPrefClicked() {
        if (isViewAttached()) {
            getView().showBackupFolderList();
        }
    }

    /**
     * Returns the state the switch should really take. An enable request without read permission,
     * with a view attached, asks for permission and returns false;
     * enableAutoBackupAfterGrantingPermission completes it later. With no view attached, the
     * permission check is skipped and backup is enabled.
     */
    boolean autoUploadPreferenceChanged(boolean autoUploadNewState) {
        if (autoUploadNewState) {
            if (!systemPermission.isReadPermissionGranted() && isViewAttached()) {
                getView().requestReadPermission();
                autoUploadNewState = false;
            } else {
                tracker.callTracker(TrackerSection.AUTO_UPLOAD_ENABLED, createAdvertisingTrackingLabel());
            }
        } else {
            tracker.callTracker(TrackerSection.AUTO_UPLOAD_DISABLED);
        }
        setBackupEnabled(autoUploadNewState);
        return autoUploadNewState;
    }


    /**
     * The view is updated first, then the account is resolved or cleared, and the manager flag is
     * written last. Disabling also marks queued auto-upload transfers cancelled.
     */
    void setBackupEnabled(boolean autoUpload) {
        if (isViewAttached()) {
            getView().setPreferencesVisibility(autoUpload);
            setSwitchesState(autoUpload);
        }

        if (autoUpload) {
            handleAccountSelection(true);
        } else {
            onlineStorageAccountManager.setAutobackupAccount(null);
            transferQueueHelper.markAutoUploadItemsCancelled();
        }

        manager.setBackupEnabled(autoUpload);
    }

    /**
     * A null account leaves an existing backup account in place; with none, preferences are hidden
     * and switches shown off, but the manager flag is not changed here.
     */
    void setBackupAccount(OnlineStorageAccount account) {
        if (account != null) {
            changeAutobackupAccount(account);
        } else if (onlineStorageAccountManager.getAutobackupAccount() == null) {
            getView().setPreferencesVisibility(false);
            setSwitchesState(false);
        }
    }

    /**
     * Any running scan is disposed first because its account may be replaced. A first account is
     * set at once. A different account runs CleanAutouploadCommand, and the callback passed with
     * it re-enables backup and sets the account. The same account does nothing.
     */
    private void changeAutobackupAccount(final OnlineStorageAccount account) {
        unsubscribeFolderTask();
        final OnlineStorageAccount currentAccount = onlineStorageAccountManager.getAutobackupAccount();
        if (currentAccount == null) {
            setNewAutoBackupAccount(account);
        } else if (!account.equals(currentAccount)) {
            rxCommandExecutor.execute(new CleanAutouploadCommand(), () -> {
                manager.setBackupEnabled(true);
                setNewAutoBackupAccount(account);
            });
        }
    }

    /**
     * The folder scan started here is asynchronous, so its result arrives after the media ids are
     * reset and the account is shown.
     */
    private void setNewAutoBackupAccount(OnlineStorageAccount account) {
        onlineStorageAccountManager.setAutobackupAccount(account.getAccountId());
        backupFolderCache.reset();
        initBackupFolders();
        syncDatabaseHelper.resetAllMediaIds();
        setAccount(account);
    }

    private void unsubscribeFolderTask() {
        if (syncTask != null && !syncTask.isDisposed()) {
            syncTask.dispose();
        }
    }

    /**
     * Quota text stays null when the account has no content-size quota definition; the login name
     * is passed either way, and preferences are made visible.
     */
    private void setAccount(OnlineStorageAccount account) {
        String loginName = account.getLoginName();

        QuotaDefinition spaceQuotaDefinition = account.getUserAccountInfoManager()
                .getQuotaDefinition(Contract.QUOTA_TYPES.CONTENT_SIZE, true);

        String quota = null;
        if (spaceQuotaDefinition != null) {
            quota = FileUtils.formatSpaceLeft(context, spaceQuotaDefinition.getRemaining(), spaceQuotaDefinition.getMax());
        }

        if (isViewAttached()) {
            getView().setAccount(loginName, quota);
            getView().setPreferencesVisibility(true);
        }
    }

    public void toggleAutoBackup() {
        manager.toggleAutoBackup();
    }

    /**
     * Each option receives the overall enabled flag together with its own stored value from the
     * manager, so stored values are shown even while backup is off.
     */
    private void setSwitchesState(boolean isEnabled) {
        AutouploadPreferencesView view = getView();
        view.setCellularPhotoSwitchState(isEnabled, manager.isUsePhotoCellular());
        view.setCellularVideoSwitchState(isEnabled, manager.isUseVideoCellular());
        view.setAutoUploadChecked(isEnabled);
        view.setBackupFolderPrefEnabled(isEnabled);
        view.setUploadWhenChargingOnly(isEnabled, manager.isUploadWhileChargingOnly());
        view.setUploadWhenRoaming(isEnabled, manager.isUploadWhileRoaming());
    }

    void enableAutoBackupAfterGrantingPermission() {
        // Records the enable event that autoUploadPreferenceChanged skipped when it had to ask for
        // permission.
        tracker.callTracker(TrackerSection.AUTO_UPLOAD_ENABLED, createAdvertisingTrackingLabel());
        setBackupEnabled(true);
    }

    /**
     * This and the next three handlers store the value and always return true, unlike
     * autoUploadPreferenceChanged, which may return false.
     */
    boolean cellularPhotoUploadPreferenceChanged(boolean newValue) {
        manager.setUseCellularForPhoto(newValue);
        return true;
    }

    boolean cellularVideoUploadPreferenceChanged(boolean newValue) {
        manager.setUseCellularForVideo(newValue);
        return true;
    }

    boolean autoBackupWhileChargingOnlyPreferenceChanged(boolean newValue) {
        manager.setBackupWhileChargingOnly(newValue);
        return true;
    }

    boolean autoBackupWhileRoamingPreferenceChanged(boolean newValue) {
        manager.setBackupWhileRoaming(newValue);
        return true;
    }

    /**
     * Progress is shown before the scan. On success, switches are set on, progress is hidden and
     * the subtext updated; zero enabled folders opens the folder list, or defers it through
     * shouldShowFolderList when detached. Errors go to LogErrorAction.
     */
    void initBackupFolders() {
        if (isViewAttached()) {
            getView().showProgress();
        }

        syncTask = createSyncFoldersTask()
                .subscribe(rxCountHolder -> {
                    if (isViewAttached()) {
                        setSwitchesState(true);
                        getView().hideProgress();
                        int totalNumberOfFolders = rxCountHolder.totalNumberOfFolders;
                        getView().setupBackUpFoldersSubtext(totalNumberOfFolders, rxCountHolder.getNumberOfEnabledFolders());
                    }
                    if (rxCountHolder.getNumberOfEnabledFolders() <= 0) {
                        if (isViewAttached()) {
                            getView().showBackupFolderList();
                        } else {
                            shouldShowFolderList = true;
                        }
                    }
                }, new RxCommandExecutor.LogErrorAction(this));

    }

    /**
     * The subtext is updated only when at least one folder exists, so an empty scan leaves the
     * previous text unchanged.
     */
    private void calculateNumberOfBackedUpFolders() {
        syncTask = createSyncFoldersTask().subscribe(rxCountHolder -> {
                    if (rxCountHolder.getTotalNumberOfFolders() > 0 && isViewAttached()) {
                        getView().setupBackUpFoldersSubtext(rxCountHolder.getTotalNumberOfFolders(), rxCountHolder.getNumberOfEnabledFolders());
                    }
                },
                new RxCommandExecutor.LogErrorAction(this)
        );
    }

    /**
     * A new BackupFolderHelperTools syncs and counts folders inside the callable on an IO thread;
     * results are observed on the main thread so subscribers can touch the view.
     */
    Observable<BackUpFoldersCount> createSyncFoldersTask() {
        return rxCommandExecutor.create(() -> {
            BackupFolderHelperTools helperTools = new BackupFolderHelperTools();
            helperTools.syncBackupFolders();
            return new BackUpFoldersCount(helperTools.getTotalNumberOfFolders(),
                    helperTools.getNumberOfFoldersEnabledForBackup());
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns true only when more than one account exists and the selection is shown; with one or
     * none, it returns false and the caller handles the click.
     */
    boolean autoBackupAccountPreferenceClicked() {
        int numberOfAccounts = onlineStorageAccountManager.getListOfAccounts().size();
        if (numberOfAccounts > 1) {
            getView().showAccountSelection();

            //Click handled
            return true;
        }
        return false;
    }

    /**
     * Immutable counts from one scan, carried from the IO thread to the main-thread subscriber;
     * initBackupFolders reads totalNumberOfFolders directly.
     */
    static class BackUpFoldersCount {

        private final int totalNumberOfFolders;
        private final int numberOfEnabledFolders;

        BackUpFoldersCount(int totalNumberOfFolders, int numberOfEnabledFolders) {
            this.totalNumberOfFolders = totalNumberOfFolders;
            this.numberOfEnabledFolders = numberOfEnabledFolders;
        }

        int getTotalNumberOfFolders() {
            return totalNumberOfFolders;
        }

        int getNumberOfEnabledFolders() {
            return numberOfEnabledFolders;
        }
    }
}
