/*
 * Fills nine injected fields of SearchFragment. These cover snackbar and exception helpers,
 * tracking, account access, the view model factory, system permissions, download notifications,
 * the host API and share links. The injector keeps one Provider per field. injectMembers queries
 * each provider once, in a fixed order, and passes the value to a static setter that assigns the
 * field. The constructor and create() take the providers in that same order, and the setters write
 * package-private fields, so this class must stay in SearchFragment's package.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.shares.ShareLink;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;
import com.meltarix.portal.android.onlinestorage.utils.SnackbarHelper;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchFragment_MembersInjector implements MembersInjector<SearchFragment> {
  /**
   * Each field below pairs with one constructor parameter, one create() parameter, one inject
   * method and one line in injectMembers; a new SearchFragment dependency needs all of these.
   */
  private final Provider<SnackbarHelper> snackbarHelperProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  /**
   * SearchViewModelFactory is itself built from a search repository, search events and a download
   * manager delegate (see SearchViewModelFactory_Factory).
   */
  private final Provider<SearchViewModelFactory> searchViewModelFactoryProvider;

  private final Provider<SystemPermission> systemPermissionProvider;

  private final Provider<DownloadManagerNotificationBuilder>
      downloadManagerNotificationBuilderProvider;

  /**
   * HostApi comes from the module integrator library, not from this module's own packages.
   */
  private final Provider<HostApi> hostApiProvider;

  private final Provider<ShareLink> shareLinkProvider;

  /**
   * Only stores the providers; none is called here, so no dependency is created until
   * injectMembers runs.
   */
  public SearchFragment_MembersInjector(
      Provider<SnackbarHelper> snackbarHelperProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SearchViewModelFactory> searchViewModelFactoryProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider,
      Provider<HostApi> hostApiProvider,
      Provider<ShareLink> shareLinkProvider) {
    this.snackbarHelperProvider = snackbarHelperProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
    this.trackerProvider = trackerProvider;
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
    this.searchViewModelFactoryProvider = searchViewModelFactoryProvider;
    this.systemPermissionProvider = systemPermissionProvider;
    this.downloadManagerNotificationBuilderProvider =
        downloadManagerNotificationBuilderProvider;
    this.hostApiProvider = hostApiProvider;
    this.shareLinkProvider = shareLinkProvider;
  }

  /**
   * Static counterpart of the constructor, with an identical parameter order.
   */
  public static MembersInjector<SearchFragment> create(
      Provider<SnackbarHelper> snackbarHelperProvider,
      Provider<ExceptionHelper> exceptionHelperProvider,
      Provider<Tracker> trackerProvider,
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider,
      Provider<SearchViewModelFactory> searchViewModelFactoryProvider,
      Provider<SystemPermission> systemPermissionProvider,
      Provider<DownloadManagerNotificationBuilder> downloadManagerNotificationBuilderProvider,
      Provider<HostApi> hostApiProvider,
      Provider<ShareLink> shareLinkProvider) {
    return new SearchFragment_MembersInjector(
        snackbarHelperProvider,
        exceptionHelperProvider,
        trackerProvider,
        onlineStorageAccountManagerProvider,
        searchViewModelFactoryProvider,
        systemPermissionProvider,
        downloadManagerNotificationBuilderProvider,
        hostApiProvider,
        shareLinkProvider);
  }

  /**
   * Values are fetched one provider at a time, snackbar helper first and share link last. If, for
   * example, the fifth provider (view model factory) throws, the first four fields already hold
   * their new values and the remaining five are left unchanged.
   */
  @Override
  public void injectMembers(SearchFragment instance) {
    injectSnackbarHelper(instance, snackbarHelperProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
    injectTracker(instance, trackerProvider.get());
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
    injectSearchViewModelFactory(instance, searchViewModelFactoryProvider.get());
    injectSystemPermission(instance, systemPermissionProvider.get());
    injectDownloadManagerNotificationBuilder(
        instance, downloadManagerNotificationBuilderProvider.get());
    injectHostApi(instance, hostApiProvider.get());
    injectShareLink(instance, shareLinkProvider.get());
  }

  /**
   * Each setter overwrites the field unconditionally and accepts null without a check, so it can
   * also be used alone to set one dependency.
   */
  public static void injectSnackbarHelper(
      SearchFragment instance, SnackbarHelper snackbarHelper) {
    instance.snackbarHelper = snackbarHelper;
  }

  public static void injectExceptionHelper(
      SearchFragment instance, ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }

  public static void injectTracker(SearchFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectOnlineStorageAccountManager(
      SearchFragment instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }

  public static void injectSearchViewModelFactory(
      SearchFragment instance, SearchViewModelFactory searchViewModelFactory) {
    instance.searchViewModelFactory = searchViewModelFactory;
  }

  public static void injectSystemPermission(
      SearchFragment instance, SystemPermission systemPermission) {
    instance.systemPermission = systemPermission;
  }

  /**
   * Takes the notification builder only; the download manager delegate reaches the fragment
   * indirectly, through the view model factory's constructor.
   */
  public static void injectDownloadManagerNotificationBuilder(
      SearchFragment instance,
      DownloadManagerNotificationBuilder downloadManagerNotificationBuilder) {
    instance.downloadManagerNotificationBuilder = downloadManagerNotificationBuilder;
  }

  public static void injectHostApi(SearchFragment instance, HostApi hostApi) {
    instance.hostApi = hostApi;
  }

  public static void injectShareLink(SearchFragment instance, ShareLink shareLink) {
    instance.shareLink = shareLink;
  }
}
