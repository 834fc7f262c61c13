/*
 * Builds and holds the application-wide object graph for the online storage code and hands its
 * objects out in two ways: getters that return them, and inject overloads that fill the fields of
 * objects created elsewhere, such as activities, fragments, services, view holders and jobs. The
 * Builder collects the three modules, and the private constructor keeps two of them and runs
 * initialize, which wires a chain of Provider fields in dependency order so that each factory
 * receives providers that are already assigned. Providers wrapped in DoubleCheck hand out one
 * shared instance for the life of the component, SingleCheck ones keep the first instance they
 * build, bare factories build a new object on each get, and the private get helpers near the end
 * build fresh objects on every call. Each public inject overload delegates to a private method
 * that calls the matching member injectors, superclass injectors first, and draws each value from
 * those providers or helpers.
 */
package com.meltarix.portal.android.onlinestorage.injection;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.squareup.leakcanary.RefWatcher;
import com.squareup.picasso.Picasso;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.CrashReporter;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.rest.HeaderProvider;
import com.meltarix.portal.android.lib.rest.RequestsInterceptor;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand;
import com.meltarix.portal.android.onlinestorage.account.DeleteAccountCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountInfoActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity;
import com.meltarix.portal.android.onlinestorage.activity.AccountStateAwareActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity;
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.TargetViewHolder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.business.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.business.FullRestFSClientImpl_MembersInjector;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig_Factory;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider_Factory;
import com.meltarix.portal.android.onlinestorage.database.TransferDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation_Factory;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment;
import com.meltarix.portal.android.onlinestorage.fragment.DeleteAccountConfirmationFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment;
import com.meltarix.portal.android.onlinestorage.fragment.ForceUpdateFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.NavigationDrawerFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment;
import com.meltarix.portal.android.onlinestorage.fragment.PrepareFilesToUploadFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.TargetOperationConflictResolutionDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.BaseResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ContentManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileActionsManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.NavigationManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.OfflineAvailableFilesListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.ResourceListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TargetResourceListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.TrashListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_PclConfigurationFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideApplicationContextFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideAutoUploadManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideBackupFolderCacheFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideCommandExecutorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideCrashReporterFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideDirectoriesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideEventBusNotificationsFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideFileModuleFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideFileNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideHeaderInterceptorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideHostApiFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideMainThreadHandlerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideModuleJobSchedulerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideNetworkUtilsFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideNotificationManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideOkHttpClientFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideOnlineStorageAccountManagerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvidePreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvidePresenterProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideRefWatcherFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideSharedPreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideSystemPermissionFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideThumbnailsPicassoFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideTransferServiceExecutorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideUpsellingPerformerFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProvideUpsellingPreferencesFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ProviderTransferQueueHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.ApplicationModule_ResourceHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideHeaderProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvidePCLProviderFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideSyncDatabaseAccessorFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.SmartDriveModule_ProvideTransferDatabaseHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerHelperFactory;
import com.meltarix.portal.android.onlinestorage.injection.module.TrackerModule_ProvideTrackerPrefsFactory;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadPclConfigJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.DownloadServiceStartingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.PublicStorageCleanUpJob;
import com.meltarix.portal.android.onlinestorage.jobs.PublicStorageCleanUpJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob;
import com.meltarix.portal.android.onlinestorage.jobs.UploadServiceStartingJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob;
import com.meltarix.portal.android.onlinestorage.jobs.config.AppSettingsCocosJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoBackupAdvertisingContentObserver_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderCache;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderHelperTools_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolderManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver;
import com.meltarix.portal.android.onlinestorage.mediabackup.BootReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.CameraFolderDetector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaBackupService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaContentObserverJobService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaObservingServiceController_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaStoreHelper_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader;
import com.meltarix.portal.android.onlinestorage.mediabackup.MediaUploader_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.SyncDatabaseHelper;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingMediaStore_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.AutoBackupAdvertisingNotification_Factory;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationIntentHandlingService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.LoadBackupFolderListCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaBrowserActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaPreviewBaseFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ExifDataManager;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ExifDataManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailActivity;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment;
import com.meltarix.portal.android.onlinestorage.mediaviewer.exif.ImageDetailFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.mediaviewer.image.ImagePreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediaviewer.video.ExoPlayerWrapper;
import com.meltarix.portal.android.onlinestorage.mediaviewer.video.VideoPreviewFragment;
import com.meltarix.portal.android.onlinestorage.mediaviewer.video.VideoPreviewFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.EventBusNotifications;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.FileModule;
import com.meltarix.portal.android.onlinestorage.modules.FileModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver;
import com.meltarix.portal.android.onlinestorage.modules.OnlineStorageIntentResolver_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.BucketLogStore;
import com.meltarix.portal.android.onlinestorage.monitoring.BucketLogStore_Factory;
import com.meltarix.portal.android.onlinestorage.monitoring.Installation;
import com.meltarix.portal.android.onlinestorage.monitoring.Monitoring;
import com.meltarix.portal.android.onlinestorage.monitoring.RemoteLoggerConfig;
import com.meltarix.portal.android.onlinestorage.monitoring.UploadBucketLogJob;
import com.meltarix.portal.android.onlinestorage.monitoring.UploadBucketLogJob_MembersInjector;
import com.meltarix.portal.android.onlinestorage.monitoring.context.StandbyBucketMonitoringContextProvider;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator_Factory;
import com.meltarix.portal.android.onlinestorage.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.pcl.OnlineStoragePclActionExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer_Factory;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.about.AboutPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.account.AccountSelectionDialog;
import com.meltarix.portal.android.onlinestorage.preferences.account.AccountSelectionDialog_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.AutouploadPreferencesPresenter_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand;
import com.meltarix.portal.android.onlinestorage.preferences.autoupload.CleanAutouploadCommand_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule;
import com.meltarix.portal.android.onlinestorage.preferences.debugmenu.AppSettingsModule_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.feedback.FeedbackMailComposer;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferenceFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.preferences.general.GeneralPreferencesActivity;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver;
import com.meltarix.portal.android.onlinestorage.receiver.OnModuleAppUpdateReceiver_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.EventBusToRxJavaConverter;
import com.meltarix.portal.android.onlinestorage.search.MonthlyAggregationResponseConverter;
import com.meltarix.portal.android.onlinestorage.search.RenameDialogEventBus;
import com.meltarix.portal.android.onlinestorage.search.RenameDialogEventBus_Factory;
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment;
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.SearchEvents;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment;
import com.meltarix.portal.android.onlinestorage.search.search.SearchFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.search.SearchViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineViewModelFactory;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.MonthlyAggregationConverter;
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineDataSource;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.service.DownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.RepositoryHelper;
import com.meltarix.portal.android.onlinestorage.shares.ShareExpirityDecider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLabelsProvider;
import com.meltarix.portal.android.onlinestorage.shares.ShareLink;
import com.meltarix.portal.android.onlinestorage.shares.ShareUrlConstructor;
import com.meltarix.portal.android.onlinestorage.shares.SharesRepository;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesListFragment;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesListFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.list.SharesViewModelFactory;
import com.meltarix.portal.android.onlinestorage.shares.picker.CompatibleAppsRetriever;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity_MembersInjector;
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerViewModelFactory;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerPrefs_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.DownloadUrlUpdater;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateDownloadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer;
import com.meltarix.portal.android.onlinestorage.transfer.network.CGateUploadTransfer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationBuilder_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager;
import com.meltarix.portal.android.onlinestorage.transfer.notification.TransferNotificationManager_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkUploadService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.DownloadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper;
import com.meltarix.portal.android.onlinestorage.transfer.service.QuotaHelper_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferServiceExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferServiceExecutor_Factory;
import com.meltarix.portal.android.onlinestorage.transfer.service.TransferService_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem;
import com.meltarix.portal.android.onlinestorage.transfer.service.UploadItem_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.DownloadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.TransferQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.TransferQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment;
import com.meltarix.portal.android.onlinestorage.transfer.ui.UploadQueueFragment_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPerformer_MembersInjector;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences_MembersInjector;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.utils.PublicStorageCleanUpCommand;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Each DoubleCheck provider caches per component object, so building a second component gives a
 * second copy of every cached object, for example a second OkHttpClient and a second
 * TransferQueueHelper beside the first ones.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * Cached Tracker; getTracker and every injection site that takes a tracker receive this one
     * instance, so anything it keeps in memory is visible to all of them.
     */
    private Provider<Tracker> provideTrackerHelperProvider;

    /**
     * Cached AutoUploadManager; the same instance feeds the transfer queue helper,
     * AutoBackupAdvertising, the backup presenters, BootReceiver, UploadItem and FileModule, so
     * its state is shared by all of them.
     */
    private Provider<AutoUploadManager> provideAutoUploadManagerProvider;

    /**
     * One RxCommandExecutor for the whole component, passed to presenters, list fragments,
     * FileModule, ModuleJobScheduler and the auto backup content observer.
     */
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;

    /**
     * Root of the graph: most other providers and nearly every helper take this Context, so
     * initialize assigns it before anything that depends on it.
     */
    private Provider<Context> provideApplicationContextProvider;

    /**
     * Built from the application context; within this file its only consumer is the OkHttpClient
     * provider.
     */
    private Provider<RequestsInterceptor> provideHeaderInterceptorProvider;

    /**
     * Single OkHttpClient handed to the thumbnails Picasso, the CGate upload and download
     * transfers, every NetworkCommunicator and getOkHttpClient.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    /**
     * Cached TransferDatabaseHelper; both the transfer queue helper and the sync database helper
     * are built on this same instance.
     */
    private Provider<TransferDatabaseHelper> provideTransferDatabaseHelperProvider;

    /**
     * CancellableExecutor from ApplicationModule, separate from transferServiceExecutorProvider:
     * MediaUploader, FileActionsManager, PrepareFilesToUploadFragment and the transfer queue
     * helper use this one, while TransferService and its subclasses get the other.
     */
    private Provider<CancellableExecutor> provideTransferServiceExecutorProvider;

    /**
     * TransferQueueHelper built from the transfer database helper, the context, the auto upload
     * manager and the cancellable executor, so those four providers have to exist before it is
     * created.
     */
    private Provider<TransferQueueHelper> providerTransferQueueHelperProvider;

    /**
     * Handler exposed only through getMainThreadHandler in this component.
     */
    private Provider<Handler> provideMainThreadHandlerProvider;

    /**
     * The most widely injected object; every AccountStateAwareActivity subtype receives it through
     * the shared superclass injector, and because it is cached they all hold the same manager.
     */
    private Provider<OnlineStorageAccountManager> provideOnlineStorageAccountManagerProvider;

    /**
     * Directories instance shared by the thumbnails Picasso, FullRestFSClientImpl and
     * PublicStorageCleanUpCommand.
     */
    private Provider<Directories> provideDirectoriesProvider;

    /**
     * Cached HostApi used by list fragments, preference screens, PclDisplayer, QuotaHelper and
     * several activities.
     */
    private Provider<HostApi> provideHostApiProvider;

    /**
     * PresenterProvider given to BackupFolderListActivity and AutouploadPreferenceFragment and
     * returned by getPresenterProvider.
     */
    private Provider<PresenterProvider> providePresenterProvider;

    /**
     * FileModule instance from ApplicationModule; NavigationDrawerFragment and getFileModule
     * receive it.
     */
    private Provider<FileModule> provideFileModuleProvider;

    /**
     * CrashReporter reachable only through getCrashReporter in this component.
     */
    private Provider<CrashReporter> provideCrashReporterProvider;

    /**
     * NetworkUtils built from the context and shared by services, list managers,
     * AutoBackupAdvertising and DownloadManagerDelegate.
     */
    private Provider<NetworkUtils> provideNetworkUtilsProvider;

    /**
     * PCLProvider from SmartDriveModule, shared by PclDisplayer, ResourceListFragment and
     * TimelineViewModelFactory.
     */
    private Provider<PCLProvider> providePCLProvider;

    /**
     * FileNotificationManager shared by transfer services, notification builders and
     * QuotaNotificationBuilder.
     */
    private Provider<FileNotificationManager> provideFileNotificationManagerProvider;

    /**
     * Picasso built from the context, Directories and the shared OkHttpClient; every view holder
     * and media preview fragment loads through this one Picasso instance.
     */
    private Provider<Picasso> provideThumbnailsPicassoProvider;

    /**
     * SyncDatabaseHelper wrapped around the transfer database helper provider, so sync and
     * transfer code reach the same TransferDatabaseHelper.
     */
    private Provider<SyncDatabaseHelper> provideSyncDatabaseAccessorProvider;

    /**
     * This is the mediabackup notification NotificationManager type, not the Android system
     * service; BackupFolderHelperTools, AppSettingsModule and NotificationIntentHandlingService
     * share it.
     */
    private Provider<NotificationManager> provideNotificationManagerProvider;

    /**
     * SystemPermission built from the context and shared by media backup, auto upload and search
     * screens.
     */
    private Provider<SystemPermission> provideSystemPermissionProvider;

    /**
     * TrackerPrefs from TrackerModule, shared by MediaUploader, AutoUploadManager and
     * TransferNotificationManager.
     */
    private Provider<TrackerPrefs> provideTrackerPrefsProvider;

    /**
     * LeakCanary RefWatcher handed to the resource list fragments.
     */
    private Provider<RefWatcher> provideRefWatcherProvider;

    /**
     * ResourceHelper whose only consumer in this component is SharesRepository.
     */
    private Provider<ResourceHelper> resourceHelperProvider;

    /**
     * EventBusNotifications shared by UploadItem, DownloadItem and DownloadService, so events
     * posted by one reach listeners on the same object.
     */
    private Provider<EventBusNotifications> provideEventBusNotificationsProvider;

    /**
     * UpsellingPreferences consumed only when a QuotaHelper is built.
     */
    private Provider<UpsellingPreferences> provideUpsellingPreferencesProvider;

    /**
     * SingleCheck, not DoubleCheck: after the first get it returns the same builder, but two
     * threads racing on that first get could each build one.
     */
    private Provider<QuotaNotificationBuilder> quotaNotificationBuilderProvider;

    /**
     * ModuleJobScheduler shared by TransferService subtypes, FileModule and QuotaHelper.
     */
    private Provider<ModuleJobScheduler> provideModuleJobSchedulerProvider;

    /**
     * BackupFolderCache shared by AutouploadPreferencesPresenter and BackupFolderManager.
     */
    private Provider<BackupFolderCache> provideBackupFolderCacheProvider;

    /**
     * TransferServiceExecutor created by its own factory with no module method; TransferService,
     * BulkUploadService and BulkDownloadService all get this cached instance.
     */
    private Provider<TransferServiceExecutor> transferServiceExecutorProvider;

    /**
     * Unscoped: every get builds a new preferences object; its only provider consumer is
     * AutoBackupAdvertising.
     */
    private Provider<AutoBackupAdvertisingPreferences> autoBackupAdvertisingPreferencesProvider;

    /**
     * Unscoped factory, read only by AutoBackupAdvertising when that object is first created.
     */
    private Provider<AutoBackupAdvertisingNotification> autoBackupAdvertisingNotificationProvider;

    /**
     * Unscoped factory, read only by AutoBackupAdvertising when that object is first created.
     */
    private Provider<AutoBackupAdvertisingMediaStore> autoBackupAdvertisingMediaStoreProvider;

    /**
     * Cached AutoBackupAdvertising; because it is built once, it keeps the single preferences,
     * notification and media store objects it received from the unscoped providers at that moment.
     */
    private Provider<AutoBackupAdvertising> autoBackupAdvertisingProvider;

    /**
     * Unscoped; every get builds a new PackageInformation from the context.
     */
    private Provider<PackageInformation> packageInformationProvider;

    /**
     * Unscoped, used only as an input to applyAppSettingsCommandProvider.
     */
    private Provider<CrashTrackingConfig> crashTrackingConfigProvider;

    /**
     * Unscoped; each MonitoringConfig built through monitoringConfigProvider gets its own
     * BucketLogStore from here.
     */
    private Provider<BucketLogStore> bucketLogStoreProvider;

    /**
     * Unscoped, used only as an input to applyAppSettingsCommandProvider.
     */
    private Provider<MonitoringConfig> monitoringConfigProvider;

    /**
     * Cached ApplyAppSettingsCommandProvider shared by AppSettingsModule and AppSettingsCocosJob.
     */
    private Provider<ApplyAppSettingsCommandProvider> applyAppSettingsCommandProvider;

    /**
     * SharedPreferences from ApplicationModule, shared by preference screens, FileModule,
     * TrackerPrefs, UpsellingPreferences and the public storage clean-up command.
     */
    private Provider<SharedPreferences> provideSharedPreferencesProvider;

    /**
     * UpsellingPerformer shared by AccountInfoActivity and UploadQueueFragment.
     */
    private Provider<UpsellingPerformer> provideUpsellingPerformerProvider;

    /**
     * Despite the field name, this provider yields a FileLoadSaveManager, whose only consumer here
     * is FullRestFSClientImpl.
     */
    private Provider<FileLoadSaveManager> providePreferencesProvider;

    /**
     * SingleCheck cache of OnlineStorageIntentResolver, read only by SmartDriveFragment.
     */
    private Provider<OnlineStorageIntentResolver> onlineStorageIntentResolverProvider;

    /**
     * One RenameDialogEventBus for the component: RenameDialogFragment and every SearchEvents
     * receive the same bus, which is what lets objects built on each side reach each other through
     * it.
     */
    private Provider<RenameDialogEventBus> renameDialogEventBusProvider;

    /**
     * Kept after initialize because getCocosPCLConfiguration calls this module directly on every
     * call, outside the provider chain.
     */
    private final ApplicationModule applicationModule;

    /**
     * Kept because getHeaderProvider calls this module directly on every call; TrackerModule is
     * not kept since only initialize uses it.
     */
    private final SmartDriveModule smartDriveModule;

    /**
     * Only Builder.build calls this, after it has filled in the default TrackerModule and
     * SmartDriveModule and checked that an ApplicationModule was supplied.
     */
    private DaggerLiveApplicationComponent(final TrackerModule builderTrackerModule,
            final ApplicationModule builderApplicationModule, final SmartDriveModule builderSmartDriveModule) {

        // The module fields are set before initialize runs, although initialize reads only its
        // parameters; the fields serve the helpers that call module methods later.
        this.applicationModule = builderApplicationModule;
        this.smartDriveModule = builderSmartDriveModule;
        // Every Provider field is null until this returns, so no getter or inject method may run
        // before construction ends.
        initialize(builderTrackerModule, builderApplicationModule, builderSmartDriveModule);
    }

    /**
     * Returns a new, empty Builder on each call; builders are not shared between components.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Order matters here: each factory receives the provider objects passed to create at that
     * moment, so a provider must be assigned before any line that passes it on; if the interceptor
     * line ran before the context line, the interceptor factory would receive a null provider.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final TrackerModule builderTrackerModule,
            final ApplicationModule builderApplicationModule, final SmartDriveModule builderSmartDriveModule) {
        // Tracker comes from TrackerModule and needs no other provider, so it can be first; later
        // lines such as the auto backup notification factory depend on it.
        this.provideTrackerHelperProvider =
                DoubleCheck.provider(TrackerModule_ProvideTrackerHelperFactory.create(builderTrackerModule));
        // No inputs from other providers, yet the transfer queue helper, AutoBackupAdvertising and
        // many injectors read this one.
        this.provideAutoUploadManagerProvider = DoubleCheck
                .provider(ApplicationModule_ProvideAutoUploadManagerFactory.create(builderApplicationModule));
        this.provideCommandExecutorProvider = DoubleCheck
                .provider(ApplicationModule_ProvideCommandExecutorFactory.create(builderApplicationModule));
        // Context must be assigned before the interceptor, database helper, network utils and
        // every other provider below that takes it.
        this.provideApplicationContextProvider = DoubleCheck
                .provider(ApplicationModule_ProvideApplicationContextFactory.create(builderApplicationModule));
        // Needs the context provider assigned just above; the resulting interceptor is then
        // consumed by the OkHttpClient provider on the next statement.
        this.provideHeaderInterceptorProvider = DoubleCheck.provider(ApplicationModule_ProvideHeaderInterceptorFactory
                .create(builderApplicationModule, provideApplicationContextProvider));
        // The client depends on the interceptor provider, so this line has to follow it; Picasso
        // further down depends in turn on this client.
        this.provideOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClientFactory
                .create(builderApplicationModule, provideHeaderInterceptorProvider));
        // Built from the context only; the sync database helper and the transfer queue helper both
        // take this provider later, so it is assigned ahead of them.
        this.provideTransferDatabaseHelperProvider = DoubleCheck.provider(SmartDriveModule_ProvideTransferDatabaseHelperFactory.create(builderSmartDriveModule, provideApplicationContextProvider));
        this.provideTransferServiceExecutorProvider = DoubleCheck.provider(ApplicationModule_ProvideTransferServiceExecutorFactory.create(builderApplicationModule));
        // Takes four providers, all assigned above: database helper, context, auto upload manager
        // and cancellable executor.
        this.providerTransferQueueHelperProvider = DoubleCheck.provider(ApplicationModule_ProviderTransferQueueHelperFactory.create(builderApplicationModule, provideTransferDatabaseHelperProvider, provideApplicationContextProvider, provideAutoUploadManagerProvider, provideTransferServiceExecutorProvider));
        this.provideMainThreadHandlerProvider = DoubleCheck
                .provider(ApplicationModule_ProvideMainThreadHandlerFactory.create(builderApplicationModule));
        // No provider inputs, so its position only matters relative to the consumers further down,
        // such as applyAppSettingsCommandProvider.
        this.provideOnlineStorageAccountManagerProvider = DoubleCheck.provider(
                ApplicationModule_ProvideOnlineStorageAccountManagerFactory.create(builderApplicationModule));
        this.provideDirectoriesProvider = DoubleCheck
                .provider(ApplicationModule_ProvideDirectoriesFactory.create(builderApplicationModule));
        this.provideHostApiProvider =
                DoubleCheck.provider(ApplicationModule_ProvideHostApiFactory.create(builderApplicationModule));
        this.providePresenterProvider =
                DoubleCheck.provider(ApplicationModule_ProvidePresenterProviderFactory.create(builderApplicationModule));
        this.provideFileModuleProvider =
                DoubleCheck.provider(ApplicationModule_ProvideFileModuleFactory.create(builderApplicationModule));
        this.provideCrashReporterProvider =
                DoubleCheck.provider(ApplicationModule_ProvideCrashReporterFactory.create(builderApplicationModule));
        this.provideNetworkUtilsProvider = DoubleCheck
                .provider(ApplicationModule_ProvideNetworkUtilsFactory.create(builderApplicationModule, provideApplicationContextProvider));
        this.providePCLProvider = DoubleCheck.provider(
                SmartDriveModule_ProvidePCLProviderFactory.create(builderSmartDriveModule, provideApplicationContextProvider));
        this.provideFileNotificationManagerProvider =
                DoubleCheck.provider(ApplicationModule_ProvideFileNotificationManagerFactory.create(builderApplicationModule, provideApplicationContextProvider));
        // Needs context, Directories and OkHttpClient, assigned above as providers 4, 12 and 6.
        this.provideThumbnailsPicassoProvider = DoubleCheck.provider(ApplicationModule_ProvideThumbnailsPicassoFactory.create(builderApplicationModule, provideApplicationContextProvider, provideDirectoriesProvider, provideOkHttpClientProvider));
        // Wraps the transfer database helper provider rather than the context, so both database
        // helpers resolve to the same cached TransferDatabaseHelper.
        this.provideSyncDatabaseAccessorProvider =
                DoubleCheck.provider(SmartDriveModule_ProvideSyncDatabaseAccessorFactory.create(builderSmartDriveModule, provideTransferDatabaseHelperProvider));
        this.provideNotificationManagerProvider = DoubleCheck.provider(ApplicationModule_ProvideNotificationManagerFactory.create(builderApplicationModule, provideApplicationContextProvider));
        this.provideSystemPermissionProvider =
                DoubleCheck.provider(ApplicationModule_ProvideSystemPermissionFactory.create(builderApplicationModule, provideApplicationContextProvider));
        this.provideTrackerPrefsProvider = DoubleCheck.provider(TrackerModule_ProvideTrackerPrefsFactory.create(builderTrackerModule));
        this.provideRefWatcherProvider = DoubleCheck.provider(ApplicationModule_ProvideRefWatcherFactory.create(builderApplicationModule));
        this.resourceHelperProvider = DoubleCheck.provider(ApplicationModule_ResourceHelperFactory.create(builderApplicationModule));
        this.provideEventBusNotificationsProvider = DoubleCheck.provider(ApplicationModule_ProvideEventBusNotificationsFactory.create(builderApplicationModule));
        this.provideUpsellingPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPreferencesFactory.create(builderApplicationModule));
        // Depends on the context and the file notification manager provider assigned above.
        this.quotaNotificationBuilderProvider = SingleCheck.provider(QuotaNotificationBuilder_Factory.create(provideApplicationContextProvider, provideFileNotificationManagerProvider));
        this.provideModuleJobSchedulerProvider = DoubleCheck.provider(ApplicationModule_ProvideModuleJobSchedulerFactory.create(builderApplicationModule));
        this.provideBackupFolderCacheProvider = DoubleCheck.provider(ApplicationModule_ProvideBackupFolderCacheFactory.create(builderApplicationModule));
        // Built by its own factory with no module argument.
        this.transferServiceExecutorProvider = DoubleCheck.provider(TransferServiceExecutor_Factory.create());
        // Bare factory, not wrapped: each get calls the constructor again.
        this.autoBackupAdvertisingPreferencesProvider = AutoBackupAdvertisingPreferences_Factory.create(provideApplicationContextProvider);
        this.autoBackupAdvertisingNotificationProvider = AutoBackupAdvertisingNotification_Factory.create(provideApplicationContextProvider, provideTrackerHelperProvider);
        this.autoBackupAdvertisingMediaStoreProvider = AutoBackupAdvertisingMediaStore_Factory.create(provideApplicationContextProvider);
        // Wraps five inputs, three of them unscoped; DoubleCheck means they are read once, when
        // the first get builds AutoBackupAdvertising.
        this.autoBackupAdvertisingProvider = DoubleCheck.provider(AutoBackupAdvertising_Factory.create(autoBackupAdvertisingPreferencesProvider, provideNetworkUtilsProvider, autoBackupAdvertisingNotificationProvider, provideAutoUploadManagerProvider, autoBackupAdvertisingMediaStoreProvider));
        // Bare factory; applyAppSettingsCommandProvider reads it once when its cached value is
        // first built.
        this.packageInformationProvider = PackageInformation_Factory.create(provideApplicationContextProvider);
        this.crashTrackingConfigProvider = CrashTrackingConfig_Factory.create(provideApplicationContextProvider);
        this.bucketLogStoreProvider = BucketLogStore_Factory.create(provideApplicationContextProvider);
        // Takes the unscoped bucketLogStoreProvider, so each MonitoringConfig made here gets its
        // own BucketLogStore.
        this.monitoringConfigProvider = MonitoringConfig_Factory.create(provideApplicationContextProvider, bucketLogStoreProvider);
        // Depends on six providers, including autoBackupAdvertisingProvider and
        // monitoringConfigProvider, so it must come after all of them.
        this.applyAppSettingsCommandProvider = DoubleCheck.provider(ApplyAppSettingsCommandProvider_Factory.create(provideApplicationContextProvider, provideOnlineStorageAccountManagerProvider, packageInformationProvider, crashTrackingConfigProvider, autoBackupAdvertisingProvider, monitoringConfigProvider));
        this.provideSharedPreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferencesFactory.create(builderApplicationModule));
        this.provideUpsellingPerformerProvider = DoubleCheck.provider(ApplicationModule_ProvideUpsellingPerformerFactory.create(builderApplicationModule));
        // The module method takes the context and yields a FileLoadSaveManager, as the field type
        // shows.
        this.providePreferencesProvider = DoubleCheck.provider(ApplicationModule_ProvidePreferencesFactory.create(builderApplicationModule, provideApplicationContextProvider));
        // SingleCheck with no inputs: the first get builds the resolver and later calls reuse it.
        this.onlineStorageIntentResolverProvider = SingleCheck.provider(OnlineStorageIntentResolver_Factory.create());
        // Last assignment; RenameDialogFragment injection and getSearchEvents both read this
        // cached bus.
        this.renameDialogEventBusProvider = DoubleCheck.provider(RenameDialogEventBus_Factory.create());
    }

    /**
     * Each public inject overload discards the instance returned by its private helper; the
     * caller's object is filled in place.
     */
    @Override
    public void inject(TransferQueueFragment fragment) {
        injectTransferQueueFragment(fragment);
    }

    @Override
    public void inject(ImageDetailActivity activity) {
        injectImageDetailActivity(activity);
    }

    @Override
    public void inject(MediaStoreHelper helper) {
        injectMediaStoreHelper(helper);
    }

    @Override
    public void inject(VideoPreviewFragment fragment) {
        injectVideoPreviewFragment(fragment);
    }

    @Override
    public void inject(AboutPreferenceFragment fragment) {
        injectAboutPreferenceFragment(fragment);
    }

    @Override
    public void inject(MediaBackupService service) {
        injectMediaBackupService(service);
    }

    @Override
    public void inject(DownloadPclConfigJob job) {
        injectDownloadPclConfigJob(job);
    }

    @Override
    public void inject(DownloadServiceStartingJob job) {
        injectDownloadServiceStartingJob(job);
    }

    @Override
    public void inject(UploadServiceStartingJob job) {
        injectUploadServiceStartingJob(job);
    }

    @Override
    public void inject(ModuleJobScheduler scheduler) {
        injectModuleJobScheduler(scheduler);
    }

    /**
     * ModuleJobCreator is accepted but left untouched, so any field it expects from injection
     * stays at its default value.
     */
    @Override
    public void inject(ModuleJobCreator creator) {
        // Nothing to inject.
    }

    @Override
    public void inject(DeleteAccountConfirmationFragment fragment) {
        injectDeleteAccountConfirmationFragment(fragment);
    }

    @Override
    public void inject(AppSettingsCocosJob job) {
        injectAppSettingsCocosJob(job);
    }

    @Override
    public void inject(SharesListFragment fragment) {
        injectSharesListFragment(fragment);
    }

    @Override
    public void inject(SharesFragment fragment) {
        injectSharesFragment(fragment);
    }

    @Override
    public void inject(MediaBrowserActivity activity) {
        injectMediaBrowserActivity(activity);
    }

    @Override
    public void inject(TimelineFragment fragment) {
        injectTimelineFragment(fragment);
    }

    @Override
    public void inject(SearchFragment fragment) {
        injectSearchFragment(fragment);
    }

    @Override
    public void inject(SearchActivity activity) {
        injectSearchActivity(activity);
    }

    @Override
    public void inject(RenameDialogFragment fragment) {
        injectRenameDialogFragment(fragment);
    }

    @Override
    public void inject(SharingPickerActivity activity) {
        injectSharingPickerActivity(activity);
    }

    @Override
    public void inject(PublicStorageCleanUpJob job) {
        injectPublicStorageCleanUpJob(job);
    }

    @Override
    public void inject(UploadBucketLogJob job) {
        injectUploadBucketLogJob(job);
    }

    /**
     * ConfigHandler gets no fields here; getConfigHandler instead builds new ones through its
     * constructor.
     */
    @Override
    public void inject(ConfigHandler configHandler) {
        // Nothing to inject.
    }

    @Override
    public void inject(ApplyAppSettingsCommandProvider configHandler) {
        // Nothing to inject.
    }

    @Override
    public void inject(NavigationManager manager) {
        // Nothing to inject.
    }

    /**
     * The account manager is a field of the AccountStateAwareActivity supertype and is set first,
     * then the activity's own presenter provider and tracker; all three values are the cached
     * shared instances.
     */
    private BackupFolderListActivity injectBackupFolderListActivity(BackupFolderListActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        BackupFolderListActivity_MembersInjector.injectPresenterProvider(instance, providePresenterProvider.get());
        BackupFolderListActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Only the shared sync database helper is injected, so the command reads the same backing
     * helper as the presenters and AutoUploadManager.
     */
    private LoadBackupFolderListCommand injectLoadBackupFolderListCommand(LoadBackupFolderListCommand instance) {
        LoadBackupFolderListCommand_MembersInjector.injectSyncDatabaseHelper(instance,
                provideSyncDatabaseAccessorProvider.get());
        return instance;
    }

    /**
     * The presenter gets the shared sync database helper, auto upload manager and command
     * executor, so any change it makes through them is seen by other users of those objects.
     */
    private BackupFolderListPresenter injectBackupFolderListPresenter(BackupFolderListPresenter instance) {
        BackupFolderListPresenter_MembersInjector.injectSyncDatabaseHelper(instance,
                provideSyncDatabaseAccessorProvider.get());
        BackupFolderListPresenter_MembersInjector.injectAutoUploadManager(instance,
                provideAutoUploadManagerProvider.get());
        BackupFolderListPresenter_MembersInjector.injectRxCommandExecutor(instance,
                provideCommandExecutorProvider.get());
        return instance;
    }

    /**
     * CameraFolderDetector is constructed with new for each injection and not shared, unlike the
     * context, database helper, notification manager and permission object set before it.
     */
    private BackupFolderHelperTools injectBackupFolderHelperTools(BackupFolderHelperTools instance) {
        BackupFolderHelperTools_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        BackupFolderHelperTools_MembersInjector.injectSyncDatabaseHelper(instance,
                provideSyncDatabaseAccessorProvider.get());
        BackupFolderHelperTools_MembersInjector.injectNotificationManager(instance,
                provideNotificationManagerProvider.get());
        BackupFolderHelperTools_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        BackupFolderHelperTools_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
        return instance;
    }

    /**
     * Receives the CancellableExecutor from provideTransferServiceExecutorProvider, not the
     * TransferServiceExecutor that TransferService subtypes get.
     */
    private MediaUploader injectMediaUploader(MediaUploader instance) {
        MediaUploader_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
        MediaUploader_MembersInjector.injectTransferServiceExecutor(instance, provideTransferServiceExecutorProvider.get());
        MediaUploader_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
        MediaUploader_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        MediaUploader_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        MediaUploader_MembersInjector.injectTrackerPrefs(instance, provideTrackerPrefsProvider.get());
        MediaUploader_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * BaseFileListActivity gets only the supertype's account manager field.
     */
    private BaseFileListActivity injectBaseFileListActivity(BaseFileListActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * Like BaseFileListActivity, only the account manager from the AccountStateAwareActivity
     * injector is set.
     */
    private TargetOperationActivity injectTargetOperationActivity(TargetOperationActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * Uses the CancellableExecutor, the same instance shared with MediaUploader and
     * FileActionsManager.
     */
    private PrepareFilesToUploadFragment injectPrepareFilesToUploadFragment(PrepareFilesToUploadFragment instance) {
        PrepareFilesToUploadFragment_MembersInjector.injectTransferServiceExecutor(instance, provideTransferServiceExecutorProvider.get());
        return instance;
    }

    /**
     * Used both by the public inject overload and by getPclDisplayer, which passes in a new
     * PclDisplayer; either way the provider and HostApi are the shared cached ones.
     */
    private PclDisplayer injectPclDisplayer(PclDisplayer instance) {
        PclDisplayer_MembersInjector.injectPclProvider(instance, providePCLProvider.get());
        PclDisplayer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        return instance;
    }

    /**
     * Sets the eight BaseResourceListFragment fields first, then four of its own; getShareLink and
     * getPclDisplayer each build a new object chain per injection, so one fragment holds a new
     * NetworkCommunicator, ShareUrlConstructor, RepositoryHelper, SharesRepository and
     * PclDisplayer.
     */
    private ResourceListFragment injectResourceListFragment(ResourceListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectRefWatcher(instance, provideRefWatcherProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        // PowerManagerHelper is rebuilt with new for each fragment and not shared.
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance, getPowerManagerHelper());
        ResourceListFragment_MembersInjector.injectPclProvider(instance,
                providePCLProvider.get());
        ResourceListFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
        ResourceListFragment_MembersInjector.injectShareLink(instance, getShareLink());
        ResourceListFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
        return instance;
    }

    /**
     * Each view holder gets its own ShareExpirityDecider but the shared tracker and thumbnails
     * Picasso.
     */
    private ResourceGridViewHolder injectResourceGridViewHolder(ResourceGridViewHolder instance) {
        ResourceGridViewHolder_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        ResourceGridViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
        ResourceGridViewHolder_MembersInjector.injectCachedPicasso(instance, provideThumbnailsPicassoProvider.get());
        return instance;
    }

    /**
     * The same eight base-class calls are written out again in the ResourceList, Trash,
     * OfflineAvailable and TargetResource methods, so a change to the base fragment's injected
     * fields has to be repeated in all five to keep them alike.
     */
    private BaseResourceListFragment injectBaseResourceListFragment(BaseResourceListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectRefWatcher(instance,
                provideRefWatcherProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance,
                provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance,
                providerTransferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance,
                provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance,
                provideCommandExecutorProvider.get());
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance,
                getPowerManagerHelper());
        return instance;
    }

    /**
     * Sets the base fields, then the subclass's own refWatcher field; both calls pass the same
     * cached RefWatcher, so the two fields end up referring to one object.
     */
    private TrashListFragment injectTrashListFragment(TrashListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectRefWatcher(instance,
                provideRefWatcherProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance,
                provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance,
                providerTransferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance,
                provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance,
                provideCommandExecutorProvider.get());
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance,
                getPowerManagerHelper());
        TrashListFragment_MembersInjector.injectRefWatcher(instance,
                provideRefWatcherProvider.get());
        return instance;
    }

    /**
     * Gets only the eight base-class fields; the fragment has no injector of its own in this
     * component.
     */
    private OfflineAvailableFilesListFragment injectOfflineAvailableFilesListFragment(OfflineAvailableFilesListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectRefWatcher(instance,
                provideRefWatcherProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance,
                provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance,
                providerTransferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance,
                provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance,
                provideCommandExecutorProvider.get());
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance,
                getPowerManagerHelper());
        return instance;
    }

    /**
     * Gets only the eight base-class fields, the same set as OfflineAvailableFilesListFragment.
     */
    private TargetResourceListFragment injectTargetResourceListFragment(TargetResourceListFragment instance) {
        BaseResourceListFragment_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectRefWatcher(instance,
                provideRefWatcherProvider.get());
        BaseResourceListFragment_MembersInjector.injectContext(instance,
                provideApplicationContextProvider.get());
        BaseResourceListFragment_MembersInjector.injectTransferQueueHelper(instance,
                providerTransferQueueHelperProvider.get());
        BaseResourceListFragment_MembersInjector.injectOnlineStorageAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        BaseResourceListFragment_MembersInjector.injectHostApi(instance,
                provideHostApiProvider.get());
        BaseResourceListFragment_MembersInjector.injectRxCommandExecutor(instance,
                provideCommandExecutorProvider.get());
        BaseResourceListFragment_MembersInjector.injectPowerManagerHelper(instance,
                getPowerManagerHelper());
        return instance;
    }

    /**
     * Only the MediaPreviewBaseFragment fields are set; unlike VideoPreviewFragment there is no
     * subclass injector.
     */
    private ImagePreviewFragment injectImagePreviewFragment(ImagePreviewFragment instance) {
        MediaPreviewBaseFragment_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        MediaPreviewBaseFragment_MembersInjector.injectOnlineStorageAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        MediaPreviewBaseFragment_MembersInjector.injectCachedPicasso(instance,
                provideThumbnailsPicassoProvider.get());
        return instance;
    }

    /**
     * getPackageInformation builds a new PackageInformation from the context for each fragment.
     */
    private ForceUpdateFragment injectForceUpdateFragment(ForceUpdateFragment instance) {
        ForceUpdateFragment_MembersInjector.injectAppContext(instance,
                provideApplicationContextProvider.get());
        ForceUpdateFragment_MembersInjector.injectPackageInformation(instance,
                getPackageInformation());
        return instance;
    }

    /**
     * The receiver gets the shared AutoUploadManager, the same one its other users hold.
     */
    private BootReceiver injectBootReceiver(BootReceiver instance) {
        BootReceiver_MembersInjector.injectManager(instance,
                provideAutoUploadManagerProvider.get());
        return instance;
    }

    /**
     * getQuotaHelper builds a new QuotaHelper per item, which in turn builds a new ConfigHandler
     * and through it a new PackageInformation; the other five QuotaHelper inputs are shared cached
     * objects.
     */
    private UploadItem injectUploadItem(UploadItem instance) {
        UploadItem_MembersInjector.injectEventBusNotifications(instance,
                provideEventBusNotificationsProvider.get());
        UploadItem_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        UploadItem_MembersInjector.injectQuotaHelper(instance, getQuotaHelper());
        UploadItem_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
        UploadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        return instance;
    }

    /**
     * Only the presenter provider is injected; the fragment's presenter itself is injected through
     * the separate AutouploadPreferencesPresenter overload.
     */
    private AutouploadPreferenceFragment injectAutouploadPreferenceFragment(AutouploadPreferenceFragment instance) {
        AutouploadPreferenceFragment_MembersInjector.injectPresenterProvider(instance, providePresenterProvider.get());
        return instance;
    }

    /**
     * Nine fields, all shared cached instances, so the presenter and AutoUploadManager act on the
     * same database helper, cache and queue helper.
     */
    private AutouploadPreferencesPresenter injectAutouploadPreferencesPresenter(AutouploadPreferencesPresenter instance) {
        AutouploadPreferencesPresenter_MembersInjector.injectManager(instance, provideAutoUploadManagerProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectBackupFolderCache(instance, provideBackupFolderCacheProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        AutouploadPreferencesPresenter_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        return instance;
    }

    /**
     * Three shared objects: network utils, account manager and file notification manager.
     */
    private QueueWorkerService injectQueueWorkerService(QueueWorkerService instance) {
        QueueWorkerService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        QueueWorkerService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        QueueWorkerService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }

    /**
     * getMonitoring builds a fresh Monitoring per service: it creates two BucketLogStore objects
     * (one direct, one inside MonitoringConfig) and two PackageInformation objects (one in the
     * standby context provider, one inside Installation's ConfigHandler).
     */
    private TransferService injectTransferService(TransferService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
        // The executor here is the cached TransferServiceExecutor, not the CancellableExecutor
        // used elsewhere.
        TransferService_MembersInjector.injectExecutor(instance, transferServiceExecutorProvider.get());
        TransferService_MembersInjector.injectMonitoring(instance, getMonitoring());
        return instance;
    }

    /**
     * Repeats the six TransferService calls for the supertype fields, then sets its own queue
     * helper; each call builds a separate Monitoring object graph.
     */
    private BulkUploadService injectBulkUploadService(BulkUploadService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
        TransferService_MembersInjector.injectExecutor(instance, transferServiceExecutorProvider.get());
        TransferService_MembersInjector.injectMonitoring(instance, getMonitoring());
        BulkUploadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        return instance;
    }

    /**
     * Same six supertype calls as BulkUploadService followed by its own queue helper field.
     */
    private BulkDownloadService injectBulkDownloadService(BulkDownloadService instance) {
        TransferService_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        TransferService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TransferService_MembersInjector.injectChannelManager(instance, provideFileNotificationManagerProvider.get());
        TransferService_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
        TransferService_MembersInjector.injectExecutor(instance, transferServiceExecutorProvider.get());
        TransferService_MembersInjector.injectMonitoring(instance, getMonitoring());
        BulkDownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        return instance;
    }

    /**
     * Receives the cached AutoBackupAdvertising, the same instance MediaContentObserverJobService
     * and AppSettingsModule get.
     */
    private NotificationIntentHandlingService injectNotificationIntentHandlingService(NotificationIntentHandlingService instance) {
        NotificationIntentHandlingService_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        NotificationIntentHandlingService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
        return instance;
    }

    /**
     * Queue helper and event notifications are the shared instances, so events posted here reach
     * DownloadService through the same object.
     */
    private DownloadItem injectDownloadItem(DownloadItem instance) {
        DownloadItem_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        DownloadItem_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
        return instance;
    }

    /**
     * Context and the shared FileNotificationManager only.
     */
    private TransferNotificationBuilder injectTransferNotificationBuilder(TransferNotificationBuilder instance) {
        TransferNotificationBuilder_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        TransferNotificationBuilder_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }

    /**
     * Four shared objects; TrackerPrefs and Tracker come from TrackerModule providers.
     */
    private TransferNotificationManager injectTransferNotificationManager(TransferNotificationManager instance) {
        TransferNotificationManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        TransferNotificationManager_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        TransferNotificationManager_MembersInjector.injectTrackerPrefs(instance, provideTrackerPrefsProvider.get());
        TransferNotificationManager_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Receives the same OkHttpClient instance that Picasso and NetworkCommunicator use.
     */
    private CGateUploadTransfer injectCGateUploadTransfer(CGateUploadTransfer instance) {
        CGateUploadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        CGateUploadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Mirrors the upload transfer: shared OkHttpClient plus context.
     */
    private CGateDownloadTransfer injectCGateDownloadTransfer(CGateDownloadTransfer instance) {
        CGateDownloadTransfer_MembersInjector.injectOkHttpClient(instance, provideOkHttpClientProvider.get());
        CGateDownloadTransfer_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Shares the BackupFolderCache with AutouploadPreferencesPresenter.
     */
    private BackupFolderManager injectBackupFolderManager(BackupFolderManager instance) {
        BackupFolderManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        BackupFolderManager_MembersInjector.injectBackupFolderCache(instance, provideBackupFolderCacheProvider.get());
        BackupFolderManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * getAutoBackupAdvertisingPreferences builds a new preferences object here, separate from the
     * one held inside the cached AutoBackupAdvertising set on the next call; DevelopmentConfig and
     * CocosPCLConfiguration are also built fresh per injection.
     */
    private AppSettingsModule injectAppSettingsModule(AppSettingsModule instance) {
        AppSettingsModule_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AppSettingsModule_MembersInjector.injectAutoBackupAdvertisingPreferences(instance, getAutoBackupAdvertisingPreferences());
        AppSettingsModule_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
        AppSettingsModule_MembersInjector.injectNotificationManager(instance, provideNotificationManagerProvider.get());
        AppSettingsModule_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
        AppSettingsModule_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
        AppSettingsModule_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
        return instance;
    }

    /**
     * Four shared objects, including the same event notifications used by UploadItem and
     * DownloadItem.
     */
    private DownloadService injectDownloadService(DownloadService instance) {
        DownloadService_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        DownloadService_MembersInjector.injectEventBusNotifications(instance, provideEventBusNotificationsProvider.get());
        DownloadService_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        DownloadService_MembersInjector.injectFileNotificationManager(instance, provideFileNotificationManagerProvider.get());
        return instance;
    }

    /**
     * getConfigHandler and getDevelopmentConfig each build a new object for this fragment; the
     * rest are shared cached instances.
     */
    private GeneralPreferenceFragment injectGeneralPreferenceFragment(GeneralPreferenceFragment instance) {
        GeneralPreferenceFragment_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
        GeneralPreferenceFragment_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
        GeneralPreferenceFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        GeneralPreferenceFragment_MembersInjector.injectConfigHandler(instance, getConfigHandler());
        GeneralPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        GeneralPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
        GeneralPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * TrackerPrefs receives the shared SharedPreferences from ApplicationModule.
     */
    private TrackerPrefs injectTrackerPrefs(TrackerPrefs instance) {
        TrackerPrefs_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
        return instance;
    }

    /**
     * Eight fields; MediaObservingServiceController is built new per call through its factory,
     * while the other seven values are shared or, for the advertising preferences, freshly
     * constructed.
     */
    private AutoUploadManager injectAutoUploadManager(AutoUploadManager instance) {
        AutoUploadManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AutoUploadManager_MembersInjector.injectTrackerPrefs(instance, provideTrackerPrefsProvider.get());
        AutoUploadManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        AutoUploadManager_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
        AutoUploadManager_MembersInjector.injectAutoBackupAdvertisingPreferences(instance, getAutoBackupAdvertisingPreferences());
        AutoUploadManager_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        AutoUploadManager_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        AutoUploadManager_MembersInjector.injectMediaObservingServiceController(instance, getMediaObservingServiceController());
        return instance;
    }

    /**
     * Only context and network utils.
     */
    private UiManager injectUiManager(UiManager instance) {
        UiManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        UiManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        return instance;
    }

    /**
     * executorService receives the CancellableExecutor; DownloadManagerNotificationBuilder and
     * DownloadManagerDelegate are built new for each manager.
     */
    private FileActionsManager injectFileActionsManager(FileActionsManager instance) {
        FileActionsManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        FileActionsManager_MembersInjector.injectNetworkUtils(instance, provideNetworkUtilsProvider.get());
        FileActionsManager_MembersInjector.injectExecutorService(instance, provideTransferServiceExecutorProvider.get());
        FileActionsManager_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        FileActionsManager_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        FileActionsManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        FileActionsManager_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        FileActionsManager_MembersInjector.injectDownloadManagerNotificationBuilder(instance, getDownloadManagerNotificationBuilder());
        FileActionsManager_MembersInjector.injectDownloadManagerHelper(instance, getDownloadManagerDelegate());
        return instance;
    }

    /**
     * CustomTabsLauncher is constructed with new for each fragment; everything else is shared.
     */
    private NavigationDrawerFragment injectNavigationDrawerFragment(NavigationDrawerFragment instance) {
        NavigationDrawerFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        NavigationDrawerFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        NavigationDrawerFragment_MembersInjector.injectFileModule(instance, provideFileModuleProvider.get());
        NavigationDrawerFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        NavigationDrawerFragment_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        NavigationDrawerFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
        return instance;
    }

    /**
     * Only the shared account manager.
     */
    private ContentManager injectContentManager(ContentManager instance) {
        ContentManager_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * Only the application context.
     */
    private ExifDataManager injectExifDataManager(ExifDataManager instance) {
        ExifDataManager_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Context, account manager and tracker, all shared.
     */
    private ImageDetailFragment injectImageDetailFragment(ImageDetailFragment instance) {
        ImageDetailFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        ImageDetailFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        ImageDetailFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The account manager is set twice, once through the supertype injector and once through the
     * activity's own; both receive the same cached manager, so the two fields point to one object.
     */
    private AccountInfoActivity injectAccountInfoActivity(AccountInfoActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        AccountInfoActivity_MembersInjector.injectOnlineStorageAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        AccountInfoActivity_MembersInjector.injectTracker(instance,
                provideTrackerHelperProvider.get());
        AccountInfoActivity_MembersInjector.injectUpsellingPerformer(instance,
                provideUpsellingPerformerProvider.get());
        // This builder comes from the SingleCheck provider and is the same one that every
        // QuotaHelper receives.
        AccountInfoActivity_MembersInjector.injectQuotaNotificationBuilder(instance,
                quotaNotificationBuilderProvider.get());
        AccountInfoActivity_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
        return instance;
    }

    /**
     * Calls the injector method under its own spelling, injectTranserQueueHelper.
     */
    private DownloadQueueFragment injectDownloadQueueFragment(DownloadQueueFragment instance) {
        DownloadQueueFragment_MembersInjector.injectTranserQueueHelper(instance, providerTransferQueueHelperProvider.get());
        return instance;
    }

    /**
     * Queue helper, account manager, upselling performer and tracker, all shared.
     */
    private UploadQueueFragment injectUploadQueueFragment(UploadQueueFragment instance) {
        UploadQueueFragment_MembersInjector.injectTransferQueueHelper(instance, providerTransferQueueHelperProvider.get());
        UploadQueueFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        UploadQueueFragment_MembersInjector.injectUpsellingPerformer(instance, provideUpsellingPerformerProvider.get());
        UploadQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Only the supertype's account manager.
     */
    private GeneralPreferencesActivity injectGeneralPreferencesActivity(GeneralPreferencesActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * Used when the supertype itself is injected; subtypes go through their own methods, which
     * call this same injector.
     */
    private AccountStateAwareActivity injectAccountStateAwareActivity(AccountStateAwareActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * getShareDetailViewModelFactory builds a new factory per activity with its own
     * ShareUrlConstructor, NetworkCommunicator and SharesRepository; getShareLabelsProvider builds
     * a new labels provider with its own ShareExpirityDecider.
     */
    private ShareDetailActivity injectShareDetailActivity(ShareDetailActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance,
                provideOnlineStorageAccountManagerProvider.get());
        ShareDetailActivity_MembersInjector.injectViewModelFactory(instance, getShareDetailViewModelFactory());
        ShareDetailActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        ShareDetailActivity_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
        ShareDetailActivity_MembersInjector.injectShareLabelsProvider(instance, getShareLabelsProvider());
        return instance;
    }

    /**
     * Fills the fields of a FileModule passed in; provideFileModuleProvider is a separate
     * module-built instance.
     */
    private FileModule injectFileModule(FileModule instance) {
        FileModule_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
        FileModule_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        FileModule_MembersInjector.injectJobScheduler(instance, provideModuleJobSchedulerProvider.get());
        FileModule_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
        return instance;
    }

    /**
     * The load/save manager comes from providePreferencesProvider, which yields a
     * FileLoadSaveManager.
     */
    private FullRestFSClientImpl injectFullRestFSClientImpl(FullRestFSClientImpl instance) {
        FullRestFSClientImpl_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        FullRestFSClientImpl_MembersInjector.injectLoadSaveManager(instance, providePreferencesProvider.get());
        FullRestFSClientImpl_MembersInjector.injectDirectories(instance, provideDirectoriesProvider.get());
        return instance;
    }

    /**
     * FeedbackMailComposer is built new per fragment from four shared objects.
     */
    private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
        SettingsFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        SettingsFragment_MembersInjector.injectFeedbackMailComposer(instance, getFeedbackMailComposer());
        SettingsFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Only the shared account manager.
     */
    private AccountSelectionDialog injectAccountSelectionDialog(AccountSelectionDialog instance) {
        AccountSelectionDialog_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * Shares the sync database helper and AutoUploadManager with the presenters.
     */
    private CleanAutouploadCommand injectCleanAutouploadCommand(CleanAutouploadCommand instance) {
        CleanAutouploadCommand_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
        CleanAutouploadCommand_MembersInjector.injectAutoUploadManager(instance, provideAutoUploadManagerProvider.get());
        return instance;
    }

    /**
     * The intent resolver is the SingleCheck cached instance.
     */
    private SmartDriveFragment injectSmartDriveFragment(SmartDriveFragment instance) {
        SmartDriveFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        SmartDriveFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        SmartDriveFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        SmartDriveFragment_MembersInjector.injectIntentResolver(instance, onlineStorageIntentResolverProvider.get());
        return instance;
    }

    /**
     * The helper field receives the shared TransferQueueHelper, alongside account manager, sync
     * database helper and context.
     */
    private DeleteAccountCommand injectDeleteAccountCommand(DeleteAccountCommand instance) {
        DeleteAccountCommand_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        DeleteAccountCommand_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
        DeleteAccountCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DeleteAccountCommand_MembersInjector.injectHelper(instance, providerTransferQueueHelperProvider.get());
        return instance;
    }

    /**
     * Shared Picasso plus a new ShareExpirityDecider per holder.
     */
    private ResourceViewHolder injectResourceViewHolder(ResourceViewHolder instance) {
        ResourceViewHolder_MembersInjector.injectCachedPicasso(instance, provideThumbnailsPicassoProvider.get());
        ResourceViewHolder_MembersInjector.injectShareExpirityDecider(instance, new ShareExpirityDecider());
        return instance;
    }

    /**
     * Only the shared thumbnails Picasso.
     */
    private TargetViewHolder injectTargetViewHolder(TargetViewHolder instance) {
        TargetViewHolder_MembersInjector.injectCachedPicasso(instance, provideThumbnailsPicassoProvider.get());
        return instance;
    }

    /**
     * Builds a new ConfigHandler and CustomTabsLauncher per call.
     */
    private UpsellingPerformer injectUpsellingPerformer(UpsellingPerformer instance) {
        UpsellingPerformer_MembersInjector.injectConfigHandler(instance, getConfigHandler());
        UpsellingPerformer_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
        UpsellingPerformer_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        return instance;
    }

    /**
     * Shared SharedPreferences plus a new ConfigHandler.
     */
    private UpsellingPreferences injectUpsellingPreferences(UpsellingPreferences instance) {
        UpsellingPreferences_MembersInjector.injectPreferences(instance, provideSharedPreferencesProvider.get());
        UpsellingPreferences_MembersInjector.injectConfigHandler(instance, getConfigHandler());
        return instance;
    }

    /**
     * HostApi and tracker only.
     */
    private TransferQueueFragment injectTransferQueueFragment(TransferQueueFragment instance) {
        TransferQueueFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        TransferQueueFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Supertype account manager, then the activity's HostApi.
     */
    private ImageDetailActivity injectImageDetailActivity(ImageDetailActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        ImageDetailActivity_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        return instance;
    }

    /**
     * Only the application context.
     */
    private MediaStoreHelper injectMediaStoreHelper(MediaStoreHelper instance) {
        MediaStoreHelper_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The account manager is set through both the base fragment injector and the subclass
     * injector, with the same cached instance; DownloadUrlUpdater is created new per fragment.
     */
    private VideoPreviewFragment injectVideoPreviewFragment(VideoPreviewFragment instance) {
        MediaPreviewBaseFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        MediaPreviewBaseFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        MediaPreviewBaseFragment_MembersInjector.injectCachedPicasso(instance, provideThumbnailsPicassoProvider.get());
        VideoPreviewFragment_MembersInjector.injectDownloadUrlUpdater(instance, new DownloadUrlUpdater());
        VideoPreviewFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * CustomTabsLauncher and DevelopmentConfig are new per fragment; HostApi and tracker are
     * shared.
     */
    private AboutPreferenceFragment injectAboutPreferenceFragment(AboutPreferenceFragment instance) {
        AboutPreferenceFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        AboutPreferenceFragment_MembersInjector.injectCustomTabsLauncher(instance, new CustomTabsLauncher());
        AboutPreferenceFragment_MembersInjector.injectDevelopmentConfig(instance, getDevelopmentConfig());
        AboutPreferenceFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Shares the cached AutoBackupAdvertising and command executor with the content observer built
     * for MediaBackupService.
     */
    private MediaContentObserverJobService injectMediaContentObserverJobService(MediaContentObserverJobService instance) {
        MediaContentObserverJobService_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        MediaContentObserverJobService_MembersInjector.injectAutoBackupAdvertising(instance, autoBackupAdvertisingProvider.get());
        MediaContentObserverJobService_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        return instance;
    }

    /**
     * Only the shared account manager.
     */
    private TargetOperationConflictResolutionDialogFragment injectTargetOperationConflictResolutionDialogFragment(TargetOperationConflictResolutionDialogFragment instance) {
        TargetOperationConflictResolutionDialogFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * The content observer is built new for each service from the cached AutoBackupAdvertising,
     * permission and executor.
     */
    private MediaBackupService injectMediaBackupService(MediaBackupService instance) {
        MediaBackupService_MembersInjector.injectAutoBackupAdvertisingContentObserver(instance, getAutoBackupAdvertisingContentObserver());
        return instance;
    }

    /**
     * getCocosPCLConfiguration calls ApplicationModule directly, so each job gets a new
     * configuration object.
     */
    private DownloadPclConfigJob injectDownloadPclConfigJob(DownloadPclConfigJob instance) {
        DownloadPclConfigJob_MembersInjector.injectPclConfiguration(instance, getCocosPCLConfiguration());
        DownloadPclConfigJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Only the application context.
     */
    private DownloadServiceStartingJob injectDownloadServiceStartingJob(DownloadServiceStartingJob instance) {
        DownloadServiceStartingJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Only the application context.
     */
    private UploadServiceStartingJob injectUploadServiceStartingJob(UploadServiceStartingJob instance) {
        UploadServiceStartingJob_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Fills the scheduler's executor field; the cached scheduler from
     * provideModuleJobSchedulerProvider is a separate module-built object.
     */
    private ModuleJobScheduler injectModuleJobScheduler(ModuleJobScheduler instance) {
        ModuleJobScheduler_MembersInjector.injectCommandExecutor(instance, provideCommandExecutorProvider.get());
        return instance;
    }

    /**
     * Only the shared account manager.
     */
    private DeleteAccountConfirmationFragment injectDeleteAccountConfirmationFragment(DeleteAccountConfirmationFragment instance) {
        DeleteAccountConfirmationFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * Receives the cached ApplyAppSettingsCommandProvider shared with AppSettingsModule.
     */
    private AppSettingsCocosJob injectAppSettingsCocosJob(AppSettingsCocosJob instance) {
        AppSettingsCocosJob_MembersInjector.injectCocosCommandProvider(instance, applyAppSettingsCommandProvider.get());
        return instance;
    }

    /**
     * getSharesViewModelFactory, getExceptionHelper and getShareLink build new objects for each
     * fragment; the exception helper carries its own SnackbarHelper.
     */
    private SharesListFragment injectSharesListFragment(SharesListFragment instance) {
        SharesListFragment_MembersInjector.injectSharesViewModelFactory(instance, getSharesViewModelFactory());
        SharesListFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        SharesListFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
        SharesListFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        SharesListFragment_MembersInjector.injectShareLink(instance, getShareLink());
        SharesListFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * A new ExceptionHelper with its own SnackbarHelper, plus the shared tracker.
     */
    private SharesFragment injectSharesFragment(SharesFragment instance) {
        SharesFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        SharesFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
        return instance;
    }

    /**
     * Supertype account manager, then tracker.
     */
    private MediaBrowserActivity injectMediaBrowserActivity(MediaBrowserActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        MediaBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Eleven fields; getSnackbarHelper and getExceptionHelper each build a SnackbarHelper, so the
     * fragment ends up with two separate SnackbarHelper objects, and getTimelineViewModelFactory
     * builds two SearchRepository objects.
     */
    private TimelineFragment injectTimelineFragment(TimelineFragment instance) {
        TimelineFragment_MembersInjector.injectSnackbarHelper(instance, getSnackbarHelper());
        TimelineFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
        TimelineFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        TimelineFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        TimelineFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        TimelineFragment_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        TimelineFragment_MembersInjector.injectTimelineViewModelFactory(instance, getTimelineViewModelFactory());
        TimelineFragment_MembersInjector.injectDownloadManagerNotificationBuilder(instance, getDownloadManagerNotificationBuilder());
        // DevicePerformanceIndicator is constructed directly for each fragment.
        TimelineFragment_MembersInjector.injectDevicePerformanceIndicator(instance, new DevicePerformanceIndicator());
        TimelineFragment_MembersInjector.injectOnlineStoragePclActionExecutor(instance, getOnlineStoragePclActionExecutor());
        TimelineFragment_MembersInjector.injectPclDisplayer(instance, getPclDisplayer());
        return instance;
    }

    /**
     * Like TimelineFragment, two separate SnackbarHelper objects reach this fragment, and the
     * search view model factory brings its own SearchRepository, SearchEvents and
     * DownloadManagerDelegate.
     */
    private SearchFragment injectSearchFragment(SearchFragment instance) {
        SearchFragment_MembersInjector.injectSnackbarHelper(instance, getSnackbarHelper());
        SearchFragment_MembersInjector.injectExceptionHelper(instance, getExceptionHelper());
        SearchFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        SearchFragment_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        SearchFragment_MembersInjector.injectSearchViewModelFactory(instance, getSearchViewModelFactory());
        SearchFragment_MembersInjector.injectSystemPermission(instance, provideSystemPermissionProvider.get());
        SearchFragment_MembersInjector.injectDownloadManagerNotificationBuilder(instance, getDownloadManagerNotificationBuilder());
        SearchFragment_MembersInjector.injectHostApi(instance, provideHostApiProvider.get());
        SearchFragment_MembersInjector.injectShareLink(instance, getShareLink());
        return instance;
    }

    /**
     * Account manager and tracker only.
     */
    private SearchActivity injectSearchActivity(SearchActivity instance) {
        SearchActivity_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        SearchActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * The dialog receives the cached bus, the same one SearchEvents gets, which is how the dialog
     * and the search screens share it.
     */
    private RenameDialogFragment injectRenameDialogFragment(RenameDialogFragment instance) {
        RenameDialogFragment_MembersInjector.injectRenameDialogEventBus(instance, renameDialogEventBusProvider.get());
        return instance;
    }

    /**
     * A new view model factory and labels provider per activity; each has its own
     * ShareExpirityDecider.
     */
    private SharingPickerActivity injectSharingPickerActivity(SharingPickerActivity instance) {
        AccountStateAwareActivity_MembersInjector.injectAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        SharingPickerActivity_MembersInjector.injectViewModelFactory(instance, getSharingPickerViewModelFactory());
        SharingPickerActivity_MembersInjector.injectLabelsProvider(instance, getShareLabelsProvider());
        return instance;
    }

    /**
     * The clean-up command is built new per job from shared preferences and Directories.
     */
    private PublicStorageCleanUpJob injectPublicStorageCleanUpJob(PublicStorageCleanUpJob instance) {
        PublicStorageCleanUpJob_MembersInjector.injectCleanUpCommand(instance, getPublicStorageCleanUpCommand());
        return instance;
    }

    /**
     * getBucketLogStore and getRemoteLoggerConfig build new objects per job; RemoteLoggerConfig
     * also builds a new PackageInformation and HeaderProvider.
     */
    private UploadBucketLogJob injectUploadBucketLogJob(UploadBucketLogJob instance) {
        UploadBucketLogJob_MembersInjector.injectBucketLogStore(instance, getBucketLogStore());
        UploadBucketLogJob_MembersInjector.injectRemoteLoggerConfig(instance, getRemoteLoggerConfig());
        UploadBucketLogJob_MembersInjector.injectOnlineStorageAccountManager(instance, provideOnlineStorageAccountManagerProvider.get());
        return instance;
    }

    /**
     * CameraFolderDetector is new per receiver; SharedPreferences and the sync database helper are
     * shared.
     */
    private OnModuleAppUpdateReceiver injectOnModuleAppUpdateReceiver(OnModuleAppUpdateReceiver instance) {
        OnModuleAppUpdateReceiver_MembersInjector.injectSharedPreferences(instance, provideSharedPreferencesProvider.get());
        OnModuleAppUpdateReceiver_MembersInjector.injectSyncDatabaseHelper(instance, provideSyncDatabaseAccessorProvider.get());
        OnModuleAppUpdateReceiver_MembersInjector.injectCameraFolderDetector(instance, new CameraFolderDetector());
        return instance;
    }

    /**
     * Only the tracker is set; unlike most activities here, no account manager injector is called.
     */
    private ResourceBrowserActivity injectResourceBrowserActivity(ResourceBrowserActivity instance) {
        ResourceBrowserActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
        return instance;
    }

    /**
     * Getters backed by DoubleCheck providers return the same object on every call;
     * getConfigHandler, getCustomTabsLauncher and getNetworkCommunicator instead construct a new
     * object each time.
     */
    @Override
    public Tracker getTracker() {
        return provideTrackerHelperProvider.get();
    }

    @Override
    public AutoUploadManager getAutoUploadManager() {
        return provideAutoUploadManagerProvider.get();
    }

    @Override
    public RxCommandExecutor getRxCommandExecutor() {
        return provideCommandExecutorProvider.get();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return provideOkHttpClientProvider.get();
    }

    @Override
    public TransferQueueHelper getTransferQueueHelper() {
        return providerTransferQueueHelperProvider.get();
    }

    @Override
    public TransferDatabaseHelper getTransferDatabaseHelper() {
        return provideTransferDatabaseHelperProvider.get();
    }

    @Override
    public Handler getMainThreadHandler() {
        return provideMainThreadHandlerProvider.get();
    }

    @Override
    public OnlineStorageAccountManager getOnlineStorageAccountManager() {
        return provideOnlineStorageAccountManagerProvider.get();
    }

    @Override
    public Directories getDirectories() {
        return provideDirectoriesProvider.get();
    }

    @Override
    public HostApi getHostApi() {
        return provideHostApiProvider.get();
    }

    @Override
    public PresenterProvider getPresenterProvider() {
        return providePresenterProvider.get();
    }

    @Override
    public FileModule getFileModule() {
        return provideFileModuleProvider.get();
    }

    @Override
    public CrashReporter getCrashReporter() {
        return provideCrashReporterProvider.get();
    }

    /**
     * Returns the same cached application context the providers were built from.
     */
    @Override
    public Context getContext() {
        return provideApplicationContextProvider.get();
    }

    @Override
    public NetworkUtils getNetworkUtils() {
        return provideNetworkUtilsProvider.get();
    }

    /**
     * Builds a new ConfigHandler on every call, each with a new PackageInformation; QuotaHelper,
     * Installation, UpsellingPerformer, UpsellingPreferences and GeneralPreferenceFragment all go
     * through this method.
     */
    @Override
    public ConfigHandler getConfigHandler() {
        return new ConfigHandler(provideApplicationContextProvider.get(),
                getPackageInformation());
    }

    @Override
    public PCLProvider getPclProvider() {
        return providePCLProvider.get();
    }

    @Override
    public FileNotificationManager getFileNotificationManager() {
        return provideFileNotificationManagerProvider.get();
    }

    /**
     * A new launcher per call, matching the direct constructions used in the inject methods.
     */
    @Override
    public CustomTabsLauncher getCustomTabsLauncher() {
        return new CustomTabsLauncher();
    }

    @Override
    public Picasso getThumbnailsPicasso() {
        return provideThumbnailsPicassoProvider.get();
    }

    @Override
    public void inject(BackupFolderListActivity backupFolderListActivity) {
        injectBackupFolderListActivity(backupFolderListActivity);
    }

    @Override
    public void inject(LoadBackupFolderListCommand loadBackupFolderListCommand) {
        injectLoadBackupFolderListCommand(loadBackupFolderListCommand);
    }

    @Override
    public void inject(BackupFolderListPresenter backupFolderListPresenter) {
        injectBackupFolderListPresenter(backupFolderListPresenter);
    }

    @Override
    public void inject(BackupFolderHelperTools backupFolderHelperTools) {
        injectBackupFolderHelperTools(backupFolderHelperTools);
    }

    @Override
    public void inject(MediaUploader mediaUploader) {
        injectMediaUploader(mediaUploader);
    }

    @Override
    public void inject(BaseFileListActivity baseFileListActivity) {
        injectBaseFileListActivity(baseFileListActivity);
    }

    @Override
    public void inject(TargetOperationActivity targetOperationActivity) {
        injectTargetOperationActivity(targetOperationActivity);
    }

    @Override
    public void inject(PrepareFilesToUploadFragment prepareFilesToUploadFragment) {
        injectPrepareFilesToUploadFragment(prepareFilesToUploadFragment);
    }

    @Override
    public void inject(ResourceListFragment resourceListFragment) {
        injectResourceListFragment(resourceListFragment);
    }

    @Override
    public void inject(ResourceGridViewHolder resourceGridViewHolder) {
        injectResourceGridViewHolder(resourceGridViewHolder);
    }

    @Override
    public void inject(BaseResourceListFragment resourceListFragment) {
        injectBaseResourceListFragment(resourceListFragment);
    }

    @Override
    public void inject(TrashListFragment resourceListFragment) {
        injectTrashListFragment(resourceListFragment);
    }

    @Override
    public void inject(OfflineAvailableFilesListFragment resourceListFragment) {
        injectOfflineAvailableFilesListFragment(resourceListFragment);
    }

    @Override
    public void inject(TargetResourceListFragment targetResourceListFragment) {
        injectTargetResourceListFragment(targetResourceListFragment);
    }

    @Override
    public void inject(ImagePreviewFragment imagePreviewFragment) {
        injectImagePreviewFragment(imagePreviewFragment);
    }

    @Override
    public void inject(ForceUpdateFragment forceUpdateFragment) {
        injectForceUpdateFragment(forceUpdateFragment);
    }

    @Override
    public void inject(BootReceiver bootReceiver) {
        injectBootReceiver(bootReceiver);
    }

    @Override
    public void inject(UploadItem uploadItem) {
        injectUploadItem(uploadItem);
    }

    @Override
    public void inject(AutouploadPreferenceFragment autouploadPreferenceFragment) {
        injectAutouploadPreferenceFragment(autouploadPreferenceFragment);
    }

    @Override
    public void inject(AutouploadPreferencesPresenter autouploadPreferencesPresenter) {
        injectAutouploadPreferencesPresenter(autouploadPreferencesPresenter);
    }

    @Override
    public void inject(QueueWorkerService queueWorkerService) {
        injectQueueWorkerService(queueWorkerService);
    }

    @Override
    public void inject(TransferService transferService) {
        injectTransferService(transferService);
    }

    @Override
    public void inject(BulkUploadService bulkUploadService) {
        injectBulkUploadService(bulkUploadService);
    }

    @Override
    public void inject(BulkDownloadService bulkDownloadService) {
        injectBulkDownloadService(bulkDownloadService);
    }

    @Override
    public void inject(NotificationIntentHandlingService notificationIntentHandlingService) {
        injectNotificationIntentHandlingService(notificationIntentHandlingService);
    }

    @Override
    public void inject(DownloadItem downloadItem) {
        injectDownloadItem(downloadItem);
    }

    @Override
    public void inject(TransferNotificationBuilder transferNotificationBuilder) {
        injectTransferNotificationBuilder(transferNotificationBuilder);
    }

    @Override
    public void inject(TransferNotificationManager transferNotificationManager) {
        injectTransferNotificationManager(transferNotificationManager);
    }

    @Override
    public void inject(CGateUploadTransfer cGateUploadTransfer) {
        injectCGateUploadTransfer(cGateUploadTransfer);
    }

    @Override
    public void inject(CGateDownloadTransfer cGateDownloadTransfer) {
        injectCGateDownloadTransfer(cGateDownloadTransfer);
    }

    @Override
    public void inject(BackupFolderManager backupFolderManager) {
        injectBackupFolderManager(backupFolderManager);
    }

    @Override
    public void inject(AppSettingsModule appSettingsModule) {
        injectAppSettingsModule(appSettingsModule);
    }

    @Override
    public void inject(DownloadService downloadService) {
        injectDownloadService(downloadService);
    }

    @Override
    public void inject(GeneralPreferenceFragment generalPreferenceFragment) {
        injectGeneralPreferenceFragment(generalPreferenceFragment);
    }

    @Override
    public void inject(TrackerPrefs trackerPrefs) {
        injectTrackerPrefs(trackerPrefs);
    }

    @Override
    public void inject(AutoUploadManager autoUploadManager) {
        injectAutoUploadManager(autoUploadManager);
    }

    /**
     * Builds a new NetworkCommunicator per call from the shared account manager, context and
     * OkHttpClient; getShareUrlConstructor also calls this, so every share chain gets its own
     * communicator.
     */
    @Override
    public NetworkCommunicator getNetworkCommunicator() {
        return NetworkCommunicator_Factory
                .newNetworkCommunicator(provideOnlineStorageAccountManagerProvider.get(),
                        provideApplicationContextProvider.get(), provideOkHttpClientProvider.get());
    }

    /**
     * NetworkCommunicator gets no fields; it receives everything through the constructor in
     * getNetworkCommunicator.
     */
    @Override
    public void inject(NetworkCommunicator networkCommunicator) {
        // Nothing to inject.
    }

    @Override
    public void inject(UiManager uiManager) {
        injectUiManager(uiManager);
    }

    @Override
    public void inject(FileActionsManager fileActionsManager) {
        injectFileActionsManager(fileActionsManager);
    }

    @Override
    public void inject(NavigationDrawerFragment navigationDrawerFragment) {
        injectNavigationDrawerFragment(navigationDrawerFragment);
    }

    @Override
    public void inject(ContentManager contentManager) {
        injectContentManager(contentManager);
    }

    @Override
    public void inject(ExifDataManager exifDataManager) {
        injectExifDataManager(exifDataManager);
    }

    /**
     * ExoPlayerWrapper is accepted with nothing set.
     */
    @Override
    public void inject(ExoPlayerWrapper exoPlayerWrapper) {
        // Nothing to inject.
    }

    @Override
    public void inject(ImageDetailFragment imageDetailFragment) {
        injectImageDetailFragment(imageDetailFragment);
    }

    @Override
    public void inject(AccountInfoActivity accountInfoActivity) {
        injectAccountInfoActivity(accountInfoActivity);
    }

    @Override
    public void inject(DownloadQueueFragment downloadQueueFragment) {
        injectDownloadQueueFragment(downloadQueueFragment);
    }

    @Override
    public void inject(UploadQueueFragment uploadQueueFragment) {
        injectUploadQueueFragment(uploadQueueFragment);
    }

    @Override
    public void inject(GeneralPreferencesActivity generalPreferencesActivity) {
        injectGeneralPreferencesActivity(generalPreferencesActivity);
    }

    @Override
    public void inject(AccountStateAwareActivity accountAwareActivity) {
        injectAccountStateAwareActivity(accountAwareActivity);
    }

    @Override
    public void inject(ShareDetailActivity shareDetailActivity) {
        injectShareDetailActivity(shareDetailActivity);
    }

    @Override
    public void inject(FileModule fileModule) {
        injectFileModule(fileModule);
    }

    @Override
    public void inject(FullRestFSClientImpl fullRestFSClient) {
        injectFullRestFSClientImpl(fullRestFSClient);
    }

    @Override
    public void inject(SettingsFragment fragment) {
        injectSettingsFragment(fragment);
    }

    @Override
    public void inject(AccountSelectionDialog dialog) {
        injectAccountSelectionDialog(dialog);
    }

    @Override
    public void inject(CleanAutouploadCommand cleanAutouploadCommand) {
        injectCleanAutouploadCommand(cleanAutouploadCommand);
    }

    @Override
    public void inject(SmartDriveFragment fragment) {
        injectSmartDriveFragment(fragment);
    }

    @Override
    public void inject(DeleteAccountCommand deleteAccountCommand) {
        injectDeleteAccountCommand(deleteAccountCommand);
    }

    @Override
    public void inject(ResourceViewHolder resourceViewHolder) {
        injectResourceViewHolder(resourceViewHolder);
    }

    @Override
    public void inject(TargetViewHolder targetViewHolder) {
        injectTargetViewHolder(targetViewHolder);
    }

    @Override
    public void inject(UpsellingPerformer upsellingPerformer) {
        injectUpsellingPerformer(upsellingPerformer);
    }

    @Override
    public void inject(UpsellingPreferences upsellingPreferences) {
        injectUpsellingPreferences(upsellingPreferences);
    }

    @Override
    public void inject(MediaContentObserverJobService mediaContentObserverJobService) {
        injectMediaContentObserverJobService(mediaContentObserverJobService);
    }

    @Override
    public void inject(TargetOperationConflictResolutionDialogFragment fragment) {
        injectTargetOperationConflictResolutionDialogFragment(fragment);
    }

    @Override
    public void inject(PclDisplayer pclDisplayer) {
        injectPclDisplayer(pclDisplayer);
    }

    @Override
    public void inject(OnModuleAppUpdateReceiver onModuleAppUpdateReceiver) {
        injectOnModuleAppUpdateReceiver(onModuleAppUpdateReceiver);
    }

    @Override
    public void inject(ResourceBrowserActivity resourceBrowserActivity) {
        injectResourceBrowserActivity(resourceBrowserActivity);
    }

    /**
     * New per call; each call also creates a new NetworkCommunicator through
     * getNetworkCommunicator.
     */
    private ShareUrlConstructor getShareUrlConstructor() {
        return new ShareUrlConstructor(getNetworkCommunicator(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * New per call, built from the shared context and account manager.
     */
    private RepositoryHelper getRepositoryHelper() {
        return new RepositoryHelper(provideApplicationContextProvider.get(),
                provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * New per call, with its own RepositoryHelper; ResourceHelper, account manager and context are
     * shared.
     */
    private SharesRepository getSharesRepository() {
        return new SharesRepository(resourceHelperProvider.get(), provideOnlineStorageAccountManagerProvider.get(),
                provideApplicationContextProvider.get(), getRepositoryHelper());
    }

    /**
     * New per call; of its six inputs only the ConfigHandler is new, the other five are cached
     * instances.
     */
    private QuotaHelper getQuotaHelper() {
        return QuotaHelper_Factory
                .newQuotaHelper(provideUpsellingPreferencesProvider.get(), getConfigHandler(),
                        quotaNotificationBuilderProvider.get(), provideHostApiProvider.get(),
                        provideModuleJobSchedulerProvider.get(), provideTrackerHelperProvider.get());
    }

    /**
     * New per call, wrapping a new ConfigHandler and therefore a new PackageInformation.
     */
    private Installation getInstallation() {
        return new Installation(getConfigHandler());
    }

    /**
     * Constructs MonitoringConfig directly with its own BucketLogStore, separate from the objects
     * monitoringConfigProvider produces for applyAppSettingsCommandProvider.
     */
    private MonitoringConfig getMonitoringConfig() {
        return new MonitoringConfig(provideApplicationContextProvider.get(), getBucketLogStore());
    }

    /**
     * New per call from the shared context.
     */
    private BucketLogStore getBucketLogStore() {
        return new BucketLogStore(provideApplicationContextProvider.get());
    }

    /**
     * Builds two new objects per call: a PackageInformation and an Installation, which itself
     * builds another PackageInformation inside its ConfigHandler.
     */
    private StandbyBucketMonitoringContextProvider getStandbyBucketMonitoringContextProvider() {
        return new StandbyBucketMonitoringContextProvider(getPackageInformation(), getInstallation());
    }

    /**
     * Each call yields a new Monitoring; tracing it gives one
     * StandbyBucketMonitoringContextProvider, one MonitoringConfig and two BucketLogStore objects,
     * the second passed alongside the config.
     */
    private Monitoring getMonitoring() {
        return new Monitoring(provideApplicationContextProvider.get(), getStandbyBucketMonitoringContextProvider(),
                getMonitoringConfig(), getBucketLogStore());
    }

    /**
     * New per call from the shared context.
     */
    private DevelopmentConfig getDevelopmentConfig() {
        return new DevelopmentConfig(provideApplicationContextProvider.get());
    }

    /**
     * New per call; getShareLabelsProvider and getSharingPickerViewModelFactory use this, while
     * the view holder and share detail injectors construct the decider directly.
     */
    private ShareExpirityDecider getShareExpirityDecider() {
        return new ShareExpirityDecider();
    }

    /**
     * New per call, with a new PackageInformation and a new HeaderProvider.
     */
    private RemoteLoggerConfig getRemoteLoggerConfig() {
        return new RemoteLoggerConfig(getPackageInformation(), getHeaderProvider());
    }

    /**
     * Calls SmartDriveModule through the proxy on every call, which is why that module is kept as
     * a field.
     */
    private HeaderProvider getHeaderProvider() {
        return SmartDriveModule_ProvideHeaderProviderFactory
                .proxyProvideHeaderProvider(smartDriveModule, provideApplicationContextProvider.get());
    }

    /**
     * Calls ApplicationModule through the proxy on every call with the shared context and account
     * manager and a new PackageInformation.
     */
    private CocosPCLConfiguration getCocosPCLConfiguration() {
        return ApplicationModule_PclConfigurationFactory
                .proxyPclConfiguration(applicationModule, provideApplicationContextProvider.get(),
                        provideOnlineStorageAccountManagerProvider.get(),
                        getPackageInformation());
    }

    /**
     * New per call; this is the path behind the PackageInformation objects counted in
     * getMonitoring and getConfigHandler.
     */
    private PackageInformation getPackageInformation() {
        return new PackageInformation(provideApplicationContextProvider.get());
    }

    /**
     * New per call through the factory's construction method.
     */
    private MediaObservingServiceController getMediaObservingServiceController() {
        return MediaObservingServiceController_Factory
                .newMediaObservingServiceController(provideApplicationContextProvider.get());
    }

    /**
     * New per call from shared preferences and Directories.
     */
    private PublicStorageCleanUpCommand getPublicStorageCleanUpCommand() {
        return new PublicStorageCleanUpCommand(provideSharedPreferencesProvider.get(),
                provideDirectoriesProvider.get());
    }

    /**
     * New per call; used by FileActionsManager, TimelineFragment and SearchFragment.
     */
    private DownloadManagerNotificationBuilder getDownloadManagerNotificationBuilder() {
        return new DownloadManagerNotificationBuilder(provideApplicationContextProvider.get(),
                provideFileNotificationManagerProvider.get(), provideHostApiProvider.get());
    }

    /**
     * New per call; each view model factory and FileActionsManager gets its own delegate.
     */
    private DownloadManagerDelegate getDownloadManagerDelegate() {
        return new DownloadManagerDelegate(provideApplicationContextProvider.get(),
                provideNetworkUtilsProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * New per call, building a ShareUrlConstructor and a SharesRepository chain for each factory.
     */
    private ShareDetailViewModelFactory getShareDetailViewModelFactory() {
        return new ShareDetailViewModelFactory(provideTrackerHelperProvider.get(), getShareUrlConstructor(), getSharesRepository());
    }

    /**
     * New per call with a new ShareExpirityDecider.
     */
    private ShareLabelsProvider getShareLabelsProvider() {
        return new ShareLabelsProvider(provideApplicationContextProvider.get(), getShareExpirityDecider());
    }

    /**
     * New per call from the shared context.
     */
    private PowerManagerHelper getPowerManagerHelper() {
        return new PowerManagerHelper(provideApplicationContextProvider.get());
    }

    /**
     * New per call from four shared objects.
     */
    private FeedbackMailComposer getFeedbackMailComposer() {
        return new FeedbackMailComposer(provideApplicationContextProvider.get(), provideHostApiProvider.get(), provideAutoUploadManagerProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * Builds preferences through the factory's construction method; the object is separate from
     * the one captured by the cached AutoBackupAdvertising.
     */
    private AutoBackupAdvertisingPreferences getAutoBackupAdvertisingPreferences() {
        return AutoBackupAdvertisingPreferences_Factory
                .newAutoBackupAdvertisingPreferences(provideApplicationContextProvider.get());
    }

    /**
     * Declared to return Object; MediaBackupService's injector receives it as built by the factory
     * from the cached AutoBackupAdvertising, permission and executor.
     */
    private Object getAutoBackupAdvertisingContentObserver() {
        return AutoBackupAdvertisingContentObserver_Factory
                .newAutoBackupAdvertisingContentObserver(autoBackupAdvertisingProvider.get(),
                        provideSystemPermissionProvider.get(), provideCommandExecutorProvider.get());
    }

    /**
     * Each ExceptionHelper carries a new SnackbarHelper, separate from any other SnackbarHelper
     * injected into the same fragment.
     */
    private ExceptionHelper getExceptionHelper() {
        return new ExceptionHelper(provideApplicationContextProvider.get(), getSnackbarHelper());
    }

    /**
     * New per call from the shared context.
     */
    private SnackbarHelper getSnackbarHelper() {
        return new SnackbarHelper(provideApplicationContextProvider.get());
    }

    /**
     * New per call from shared context and account manager.
     */
    private SharesViewModelFactory getSharesViewModelFactory() {
        return new SharesViewModelFactory(provideApplicationContextProvider.get(), provideOnlineStorageAccountManagerProvider.get());
    }

    /**
     * New per call; tracing it gives one new NetworkCommunicator, ShareUrlConstructor,
     * RepositoryHelper and SharesRepository for each ShareLink.
     */
    private ShareLink getShareLink() {
        return new ShareLink(getShareUrlConstructor(), getSharesRepository(), provideTrackerHelperProvider.get());
    }

    /**
     * Creates the displayer through its factory and then sets its fields through
     * injectPclDisplayer, so a displayer from here has the same two fields filled as one passed to
     * the public inject.
     */
    private PclDisplayer getPclDisplayer() {
        return injectPclDisplayer(PclDisplayer_Factory.newPclDisplayer());
    }

    /**
     * New per call with its own MonthlyAggregationResponseConverter.
     */
    private SearchRepository getSearchRepository() {
        return new SearchRepository(provideOnlineStorageAccountManagerProvider.get(),
                provideApplicationContextProvider.get(), new MonthlyAggregationResponseConverter());
    }

    /**
     * New per call; the RenameDialogEventBus inside is the cached one shared with
     * RenameDialogFragment.
     */
    private SearchEvents getSearchEvents() {
        return new SearchEvents(provideApplicationContextProvider.get(), renameDialogEventBusProvider.get(),
                new EventBusToRxJavaConverter());
    }

    /**
     * New per call, with its own SearchRepository.
     */
    private TimelineDataSource getTimelineDataSource() {
        return new TimelineDataSource(getSearchRepository(), new MonthlyAggregationConverter());
    }

    /**
     * Calls getSearchRepository directly and again through getTimelineDataSource, so each factory
     * holds two separate SearchRepository objects; getSearchEvents and getDownloadManagerDelegate
     * also build new objects.
     */
    private TimelineViewModelFactory getTimelineViewModelFactory() {
        return new TimelineViewModelFactory(getSearchRepository(), providePCLProvider.get(),
                getSearchEvents(), getDownloadManagerDelegate(), getTimelineDataSource());
    }

    /**
     * New per call with one SearchRepository, one SearchEvents and one DownloadManagerDelegate.
     */
    private SearchViewModelFactory getSearchViewModelFactory() {
        return new SearchViewModelFactory(getSearchRepository(), getSearchEvents(), getDownloadManagerDelegate());
    }

    /**
     * New per call from the shared context.
     */
    private CompatibleAppsRetriever getCompatibleAppsRetriever() {
        return new CompatibleAppsRetriever(provideApplicationContextProvider.get());
    }

    /**
     * New per call: retriever, SharesRepository chain and decider are all built fresh.
     */
    private SharingPickerViewModelFactory getSharingPickerViewModelFactory() {
        return new SharingPickerViewModelFactory(getCompatibleAppsRetriever(),
                getSharesRepository(), getShareExpirityDecider());
    }

    /**
     * New per call through the factory method, with a new CustomTabsLauncher.
     */
    private OnlineStoragePclActionExecutor getOnlineStoragePclActionExecutor() {
        return OnlineStoragePclActionExecutor_Factory.newOnlineStoragePclActionExecutor(provideApplicationContextProvider.get(), provideTrackerHelperProvider.get(), new CustomTabsLauncher());
    }

    /**
     * Collects the modules before the component exists; only build creates the component.
     */
    public static final class Builder {
        /**
         * Required: build throws if this is still null.
         */
        private ApplicationModule applicationModule;

        /**
         * Optional: build supplies a new TrackerModule when none was set.
         */
        private TrackerModule trackerModule;

        /**
         * Optional: build supplies a new SmartDriveModule when none was set.
         */
        private SmartDriveModule smartDriveModule;

        private Builder() {
        }

        /**
         * Preconditions.checkNotNull throws a NullPointerException for a null module, so once set
         * the field never holds null.
         */
        public Builder applicationModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        /**
         * Null is rejected the same way as for the application module.
         */
        public Builder trackerModule(TrackerModule trackerModule) {
            this.trackerModule = Preconditions.checkNotNull(trackerModule);
            return this;
        }

        /**
         * Null is rejected the same way as for the application module.
         */
        public Builder smartDriveModule(SmartDriveModule smartDriveModule) {
            this.smartDriveModule = Preconditions.checkNotNull(smartDriveModule);
            return this;
        }

        /**
         * For builder().applicationModule(m).build(), the tracker and smart drive modules default
         * to new instances and m is used as given; without applicationModule,
         * checkBuilderRequirement throws an IllegalStateException before any component is made.
         * Calling build twice gives two components that share the same module objects but not
         * their cached providers.
         */
        public LiveApplicationComponent build() {
            if (trackerModule == null) {
                this.trackerModule = new TrackerModule();
            }
            Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
            if (smartDriveModule == null) {
                this.smartDriveModule = new SmartDriveModule();
            }
            return new DaggerLiveApplicationComponent(trackerModule, applicationModule, smartDriveModule);
        }
    }
}
