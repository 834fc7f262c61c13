/*
 * Dagger factory that builds a RatingDialogManager from providers of its context, crash manager
 * and tracker. get asks each provider again on every call, so each dependency is whatever instance
 * that provider's scope yields. create wraps the providers, and newRatingDialogManager builds a
 * manager straight from instances already at hand.
 */
package com.meltarix.portal.ui.rating;

import android.content.Context;

import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RatingDialogManager_Factory implements Factory<RatingDialogManager> {
  private final Provider<Context> contextProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<Tracker> trackerProvider;

  public RatingDialogManager_Factory(Provider<Context> contextProvider,
      Provider<CrashManager> crashManagerProvider, Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public RatingDialogManager get() {
    // Returns a new manager on every call, since this factory caches nothing. The arguments follow
    // the constructor's order: context, crash manager, tracker.
    return new RatingDialogManager(contextProvider.get(), crashManagerProvider.get(), trackerProvider.get());
  }

  public static RatingDialogManager_Factory create(Provider<Context> contextProvider,
      Provider<CrashManager> crashManagerProvider, Provider<Tracker> trackerProvider) {
    return new RatingDialogManager_Factory(contextProvider, crashManagerProvider, trackerProvider);
  }

  public static RatingDialogManager newRatingDialogManager(Context context,
      CrashManager crashManager, Tracker tracker) {
    return new RatingDialogManager(context, crashManager, tracker);
  }
}
