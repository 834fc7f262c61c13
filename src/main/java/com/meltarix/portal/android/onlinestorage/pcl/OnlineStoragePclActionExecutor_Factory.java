/*
 * Dagger Factory for OnlineStoragePclActionExecutor. get() builds a new executor from the three
 * providers on every call, so each instance keeps its own associatedPclMessage and ottJumpHandler.
 */
package com.meltarix.portal.android.onlinestorage.pcl;

import android.content.Context;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.utils.CustomTabsLauncher;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OnlineStoragePclActionExecutor_Factory implements Factory<OnlineStoragePclActionExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<CustomTabsLauncher> customTabsLauncherProvider;

  public OnlineStoragePclActionExecutor_Factory(Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
    this.customTabsLauncherProvider = customTabsLauncherProvider;
  }

  @Override
  public OnlineStoragePclActionExecutor get() {
    // Nothing is cached here, so values set on one executor never reach another.
    return new OnlineStoragePclActionExecutor(contextProvider.get(), trackerProvider.get(), customTabsLauncherProvider.get());
  }

  public static OnlineStoragePclActionExecutor_Factory create(Provider<Context> contextProvider, Provider<Tracker> trackerProvider, Provider<CustomTabsLauncher> customTabsLauncherProvider) {
    return new OnlineStoragePclActionExecutor_Factory(contextProvider, trackerProvider, customTabsLauncherProvider);
  }

  /**
   * Creates an executor from ready values, without going through providers.
   */
  public static OnlineStoragePclActionExecutor newOnlineStoragePclActionExecutor(Context context, Tracker tracker, CustomTabsLauncher customTabsLauncher) {
    return new OnlineStoragePclActionExecutor(context, tracker, customTabsLauncher);
  }
}
