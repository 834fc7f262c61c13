/*
 * Fills the eleven injectable fields of a TimelineFragment from Dagger providers. The constructor,
 * or the static create factory, stores one javax.inject Provider per dependency. injectMembers
 * then asks each provider for a value and passes it to the matching static inject method, which
 * writes it straight into the fragment's field. Because these methods assign fields directly,
 * those fields must be visible within this package. Nothing is cached here, so each injection
 * pulls whatever the providers return at that moment.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.deviceinfo.DevicePerformanceIndicator;
import com.meltarix.portal.android.onlinestorage.pcl.OnlineStoragePclActionExecutor;
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TimelineFragment_MembersInjector implements MembersInjector<TimelineFragment> {
  /**
   * Each provider field is final and set once in the constructor. Whether get() returns a new or a
   * shared object depends on the provider passed in, not on this class.
   */
  private final Provider<SnackbarHelper> snackbarHelperProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<HostApi> hostApiProvider;

  private final Provider<OnlineStorageAccountManager> accountManagerProvider;

  /**
   * Supplies the factory the fragment keeps in timelineViewModelFactory; this class only assigns
   * it and never builds a view model itself.
   */
  private final Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider;

  private final Provider<DownloadManagerNotificationBuilder>
      downloadManagerNotificationBuilderProvider;

  private final Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider;

  private final Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider;

  private final Provider<PclDisplayer> pclDisplayerProvider;

  /**
   * Takes the providers in the same order as create and stores them unchanged. No provider is
   * called yet, so building the injector creates no dependencies.
   */
  public TimelineFragment_MembersInjector(Provider<SnackbarHelper> snackbarHelperProvider,
      Provider<ExceptionHelper> exceptionHelperProvider, Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider,
      Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider) {
    this.snackbarHelperProvider = snackbarHelperProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.hostApiProvider = hostApiProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.timelineViewModelFactoryProvider = timelineViewModelFactoryProvider;
    this.downloadManagerNotificationBuilderProvider = downloadManagerNotificationBuilderProvider;
    this.devicePerformanceIndicatorProvider = devicePerformanceIndicatorProvider;
    this.onlineStoragePclActionExecutorProvider = onlineStoragePclActionExecutorProvider;
    this.pclDisplayerProvider = pclDisplayerProvider;
  }

  /**
   * Static factory that passes the eleven providers through to the constructor in the same order
   * and returns the result typed as the MembersInjector interface.
   */
  public static MembersInjector<TimelineFragment> create(
      Provider<SnackbarHelper> snackbarHelperProvider,
      Provider<ExceptionHelper> exceptionHelperProvider, Provider<Tracker> trackerProvider,
      Provider<SystemPermission> systemPermissionProvider, Provider<HostApi> hostApiProvider,
      Provider<OnlineStorageAccountManager> accountManagerProvider,
      Provider<TimelineViewModelFactory> timelineViewModelFactoryProvider,
      Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider,
      Provider<DevicePerformanceIndicator> devicePerformanceIndicatorProvider,
      Provider<OnlineStoragePclActionExecutor> onlineStoragePclActionExecutorProvider,
      Provider<PclDisplayer> pclDisplayerProvider) {
    return new TimelineFragment_MembersInjector(snackbarHelperProvider, exceptionHelperProvider,
        trackerProvider, systemPermissionProvider, hostApiProvider, accountManagerProvider,
        timelineViewModelFactoryProvider, downloadManagerNotificationBuilderProvider,
        devicePerformanceIndicatorProvider, onlineStoragePclActionExecutorProvider,
        pclDisplayerProvider);
  }

  /**
   * Calls get() on every provider exactly once per fragment, in declaration order from snackbar
   * helper to PCL displayer, so any side effects of creating dependencies happen in that order.
   * Calling it twice on one fragment replaces every field with whatever the providers return the
   * second time.
   */
  @Override
  public void injectMembers(TimelineFragment instance) {
    injectSnackbarHelper(instance, snackbarHelperProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectAccountManager(instance, accountManagerProvider.get());
    injectTimelineViewModelFactory(instance, timelineViewModelFactoryProvider.get());
    injectDownloadManagerNotificationBuilder(instance, downloadManagerNotificationBuilderProvider.get());
    injectDevicePerformanceIndicator(instance, devicePerformanceIndicatorProvider.get());
    injectOnlineStoragePclActionExecutor(instance, onlineStoragePclActionExecutorProvider.get());
    injectPclDisplayer(instance, pclDisplayerProvider.get());
  }

  /**
   * Each static inject method is a plain field assignment with no null check, so passing null
   * leaves the fragment's field null. One dependency can be set this way without touching the
   * other ten.
   */
  public static void injectSnackbarHelper(TimelineFragment instance, SnackbarHelper snackbarHelper) {
    instance.snackbarHelper = snackbarHelper;
  }

  public static void injectExceptionHelper(TimelineFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(TimelineFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectSystemPermission(TimelineFragment instance,
      SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  public static void injectHostApi(TimelineFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectAccountManager(TimelineFragment instance,
      OnlineStorageAccountManager accountManager) {
    instance.accountManager = accountManager;
  }

  /**
   * Overwrites any factory the fragment already holds.
   */
  public static void injectTimelineViewModelFactory(TimelineFragment instance,
      TimelineViewModelFactory timelineViewModelFactory) {
    instance.timelineViewModelFactory = timelineViewModelFactory;
  }

  public static void injectDownloadManagerNotificationBuilder(TimelineFragment instance,
      DownloadManagerNotificationBuilder downloadManagerNotificationBuilder) {
    instance.downloadManagerNotificationBuilder = downloadManagerNotificationBuilder;
  }

  public static void injectDevicePerformanceIndicator(TimelineFragment instance,
      DevicePerformanceIndicator devicePerformanceIndicator) {
    instance.devicePerformanceIndicator = devicePerformanceIndicator;
  }

  public static void injectOnlineStoragePclActionExecutor(TimelineFragment instance,
      OnlineStoragePclActionExecutor onlineStoragePclActionExecutor) {
    instance.onlineStoragePclActionExecutor = onlineStoragePclActionExecutor;
  }

  /**
   * Last of the eleven assignments in injectMembers. Adding a dependency to the fragment needs all
   * of these: a provider field, a constructor and create parameter, a line in injectMembers, and a
   * static method like this one.
   */
  public static void injectPclDisplayer(TimelineFragment instance, PclDisplayer pclDisplayer) {
    instance.pclDisplayer = pclDisplayer;
  }
}
