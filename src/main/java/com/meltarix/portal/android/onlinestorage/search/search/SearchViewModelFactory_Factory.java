/*
 * Builds SearchViewModelFactory objects for Dagger from a search repository, search events and a
 * download manager delegate. get() resolves the three providers in that order and constructs a new
 * factory on each call. newSearchViewModelFactory() does the same from instances the caller
 * already holds.
 */
package com.meltarix.portal.android.onlinestorage.search.search;

import com.meltarix.portal.android.onlinestorage.search.SearchEvents;
import com.meltarix.portal.android.onlinestorage.search.SearchRepository;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModelFactory_Factory implements Factory<SearchViewModelFactory> {
  private final Provider<SearchRepository> searchRepositoryProvider;

  private final Provider<SearchEvents> searchEventsProvider;

  /**
   * Provider of the DownloadManagerDelegate that becomes the third constructor argument.
   */
  private final Provider<DownloadManagerDelegate> downloadManagerHelperProvider;

  public SearchViewModelFactory_Factory(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<SearchEvents> searchEventsProvider,
      Provider<DownloadManagerDelegate> downloadManagerHelperProvider) {
    this.searchRepositoryProvider = searchRepositoryProvider;
    this.searchEventsProvider = searchEventsProvider;
    this.downloadManagerHelperProvider = downloadManagerHelperProvider;
  }

  /**
   * No caching: two calls yield two distinct SearchViewModelFactory objects, even if the providers
   * hand back the same dependencies.
   */
  @Override
  public SearchViewModelFactory get() {
    return new SearchViewModelFactory(
        searchRepositoryProvider.get(),
        searchEventsProvider.get(),
        downloadManagerHelperProvider.get());
  }

  /**
   * Returns a new factory wrapping the given providers; the argument order matches the
   * constructor's.
   */
  public static SearchViewModelFactory_Factory create(
      Provider<SearchRepository> searchRepositoryProvider,
      Provider<SearchEvents> searchEventsProvider,
      Provider<DownloadManagerDelegate> downloadManagerHelperProvider) {
    return new SearchViewModelFactory_Factory(
        searchRepositoryProvider, searchEventsProvider, downloadManagerHelperProvider);
  }

  public static SearchViewModelFactory newSearchViewModelFactory(
      SearchRepository searchRepository,
      SearchEvents searchEvents,
      DownloadManagerDelegate downloadManagerHelper) {
    return new SearchViewModelFactory(
        searchRepository, searchEvents, downloadManagerHelper);
  }
}
