/*
 * Fills the two @Inject fields of SharesFragment. create wraps the two providers in an injector.
 * Each injectMembers call takes one value from each provider and assigns it through the static
 * inject methods, which can also be called on their own.
 */
package com.meltarix.portal.android.onlinestorage.shares.list;

import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SharesFragment_MembersInjector implements MembersInjector<SharesFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<ExceptionHelper> exceptionHelperProvider;

  public SharesFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    this.trackerProvider = trackerProvider;
    this.exceptionHelperProvider = exceptionHelperProvider;
  }

  public static MembersInjector<SharesFragment> create(Provider<Tracker> trackerProvider,
      Provider<ExceptionHelper> exceptionHelperProvider) {
    return new SharesFragment_MembersInjector(trackerProvider, exceptionHelperProvider);
  }

  @Override
  public void injectMembers(SharesFragment instance) {
    // The tracker is assigned first and the exception helper second. Whether a value is new or
    // shared depends on the provider given.
    injectTracker(instance, trackerProvider.get());
    injectExceptionHelper(instance, exceptionHelperProvider.get());
  }

  public static void injectTracker(SharesFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectExceptionHelper(SharesFragment instance,
      ExceptionHelper exceptionHelper) {
    instance.exceptionHelper = exceptionHelper;
  }
}
