/*
 * Declares the object-graph contract used across the storage module. The getter methods hand graph
 * objects to code that asks for them directly. Each single-argument inject method fills the
 * @Inject fields and methods of an instance that already exists, such as activities, fragments,
 * services, jobs, receivers, view holders and helper objects built by other code.
 * LiveApplicationComponent extends this interface as the Dagger component, and ComponentProvider
 * stores the instance that callers reach. An object has to be passed to its inject method before
 * its injected fields are read, because they stay null until that call.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.os.Handler;

import com.squareup.picasso.Picasso;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.business.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.OfflineAvailableFilesListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.PublicStorageCleanUpJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediaviewer.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediaviewer.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediaviewer.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.monitoring.UploadBucketLogJob;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.account.AccountSelectionDialog;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesListFragment;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.TransferQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import okhttp3.OkHttpClient;

/**
 * Dagger chooses the members-injection method by the static type of the argument. It injects that
 * class and its superclasses but never subclasses, so an instance passed to a supertype's method
 * keeps its own subclass fields unset.
 */
public interface ApplicationComponent {

    /**
     * Exposes the presenter cache so views can fetch or drop their presenter by PresenterId.
     * Presenters are shared only among callers that reach the same PresenterProvider instance.
     */
    PresenterProvider getPresenterProvider();

    Tracker getTracker();

    NetworkUtils getNetworkUtils();

    OnlineStorageAccountManager getOnlineStorageAccountManager();

    OkHttpClient getOkHttpClient();

    ConfigHandler getConfigHandler();

    Picasso getThumbnailsPicasso();

    CustomTabsLauncher getCustomTabsLauncher();

    TransferQueueHelper getTransferQueueHelper();

    AutoUploadManager getAutoUploadManager();

    NetworkCommunicator getNetworkCommunicator();

    FileNotificationManager getFileNotificationManager();

    TransferDatabaseHelper getTransferDatabaseHelper();

    PCLProvider getPclProvider();

    Handler getMainThreadHandler();

    Directories getDirectories();

    Context getContext();

    FileModule getFileModule();

    CrashReporter getCrashReporter();

    HostApi getHostApi();

    RxCommandExecutor getRxCommandExecutor();

    /**
     * Activities are constructed by the system, not by the graph, so their fields can only be
     * filled by handing the finished instance to one of these inject methods.
     */
    void inject(AccountStateAwareActivity accountStateAwareActivity);

    void inject(ResourceBrowserActivity resourceBrowserActivity);

    void inject(TargetOperationActivity targetOperationActivity);

    void inject(GeneralPreferenceFragment generalPreferenceFragment);

    void inject(AboutPreferenceFragment aboutPreferenceFragment);

    void inject(NavigationManager navigationManager);

    /**
     * If the list fragments here extend BaseResourceListFragment, each still needs its own method,
     * because injecting through the base type's method leaves their subclass fields null.
     */
    void inject(ResourceListFragment resourceListFragment);

    void inject(TrashListFragment trashListFragment);

    void inject(TargetResourceListFragment targetResourceListFragment);

    void inject(BaseFileListActivity baseFileListActivity);

    void inject(BaseResourceListFragment baseResourceListFragment);

    void inject(OfflineAvailableFilesListFragment offlineAvailableFilesListFragment);

    /**
     * Services are created by the system, so they receive their dependencies only when they pass
     * themselves to this method.
     */
    void inject(MediaBackupService mediaBackupService);

    void inject(FullRestFSClientImpl fullRestFSClientImpl);

    void inject(VideoPreviewFragment videoPreviewFragment);

    void inject(ExoPlayerWrapper exoPlayerWrapper);

    /**
     * Helpers of the list screens, such as UiManager, ContentManager, FileActionsManager and
     * NavigationManager, get their members only from these calls. Anything their constructors read
     * from injected fields is therefore still null.
     */
    void inject(UiManager uiManager);

    void inject(UploadServiceStartingJob uploadServiceStartingJob);

    void inject(AccountInfoActivity accountInfoActivity);

    void inject(AutouploadPreferenceFragment autouploadPreferenceFragment);

    void inject(GeneralPreferencesActivity generalPreferencesActivity);

    void inject(MediaContentObserverJobService mediaContentObserverJobService);

    void inject(AutoUploadManager autoUploadManager);

    void inject(ContentManager contentManager);

    void inject(FileActionsManager fileActionsManager);

    void inject(ConfigHandler configHandler);

    /**
     * A FragmentManager can recreate a dialog fragment after a configuration change. The new
     * instance needs this call again, because injected fields are not part of the saved fragment
     * state.
     */
    void inject(TargetOperationConflictResolutionDialogFragment targetOperationConflictResolutionDialogFragment);

    void inject(AutouploadPreferencesPresenter autouploadPreferencesPresenter);

    void inject(NotificationIntentHandlingService notificationIntentHandlingService);

    void inject(ImageDetailFragment imageDetailFragment);

    void inject(ExifDataManager exifDataManager);

    void inject(TrackerPrefs trackerPrefs);

    void inject(FileModule fileModule);

    void inject(DeleteAccountCommand deleteAccountCommand);

    /**
     * A view holder is created for each list item view, so this runs once per holder. Unscoped
     * dependencies are resolved anew for every holder, which matters in long or fast-scrolling
     * lists.
     */
    void inject(ResourceViewHolder resourceViewHolder);

    void inject(ResourceGridViewHolder resourceGridViewHolder);

    void inject(TargetViewHolder targetViewHolder);

    void inject(MediaBrowserActivity mediaBrowserActivity);

    void inject(TransferNotificationBuilder transferNotificationBuilder);

    void inject(TransferNotificationManager transferNotificationManager);

    void inject(ShareDetailActivity shareDetailActivity);

    void inject(SearchFragment searchFragment);

    void inject(SharingPickerActivity sharingPickerActivity);

    void inject(QueueWorkerService queueWorkerService);

    /**
     * Transfer queue items are plain objects that receive their dependencies individually when
     * they are passed here after creation.
     */
    void inject(UploadItem uploadItem);

    void inject(DownloadItem downloadItem);

    void inject(CGateDownloadTransfer cGateDownloadTransfer);

    void inject(CGateUploadTransfer cGateUploadTransfer);

    void inject(BulkUploadService bulkUploadService);

    void inject(SharesFragment sharesFragment);

    void inject(SharesListFragment sharesListFragment);

    /**
     * Broadcast receivers are built by the system, so their dependencies arrive only through this
     * call.
     */
    void inject(OnModuleAppUpdateReceiver onModuleAppUpdateReceiver);

    /**
     * Job and scheduler classes are constructed outside the graph, so they have to be injected
     * here before they use their dependencies.
     */
    void inject(ModuleJobCreator moduleJobCreator);

    void inject(DownloadServiceStartingJob downloadServiceStartingJob);

    void inject(ModuleJobScheduler moduleJobScheduler);

    void inject(SmartDriveFragment smartDriveFragment);

    void inject(ForceUpdateFragment forceUpdateFragment);

    void inject(SettingsFragment settingsFragment);

    void inject(BootReceiver bootReceiver);

    void inject(DownloadPclConfigJob downloadPclConfigJob);

    void inject(DownloadService downloadService);

    void inject(UploadBucketLogJob uploadBucketLogJob);

    void inject(BulkDownloadService bulkDownloadService);

    void inject(TransferService transferService);

    void inject(MediaUploader mediaUploader);

    void inject(AccountSelectionDialog accountSelectionDialog);

    void inject(TransferQueueFragment transferQueueFragment);

    void inject(UpsellingPerformer upsellingPerformer);

    void inject(DownloadQueueFragment downloadQueueFragment);

    void inject(UploadQueueFragment uploadQueueFragment);

    void inject(MediaStoreHelper mediaStoreHelper);

    void inject(NavigationDrawerFragment navigationDrawerFragment);

    void inject(BackupFolderListActivity backupFolderListActivity);

    void inject(SearchActivity searchActivity);

    void inject(RenameDialogFragment renameDialogFragment);

    void inject(PrepareFilesToUploadFragment prepareFilesToUploadFragment);

    void inject(ImageDetailActivity imageDetailActivity);

    void inject(ImagePreviewFragment imagePreviewFragment);

    void inject(BackupFolderManager backupFolderManager);

    void inject(AppSettingsModule appSettingsModule);

    void inject(LoadBackupFolderListCommand loadBackupFolderListCommand);

    void inject(PublicStorageCleanUpJob publicStorageCleanUpJob);

    void inject(CleanAutouploadCommand cleanAutouploadCommand);

    void inject(BackupFolderListPresenter backupFolderListPresenter);

    void inject(NetworkCommunicator networkCommunicator);

    void inject(DeleteAccountConfirmationFragment deleteAccountConfirmationFragment);

    void inject(BackupFolderHelperTools backupFolderHelperTools);

    void inject(PclDisplayer pclDisplayer);

    void inject(AppSettingsCocosJob appSettingsCocosJob);

    void inject(ApplyAppSettingsCommandProvider applyAppSettingsCommandProvider);

    void inject(UpsellingPreferences upsellingPreferences);

    void inject(TimelineFragment timelineFragment);
}
