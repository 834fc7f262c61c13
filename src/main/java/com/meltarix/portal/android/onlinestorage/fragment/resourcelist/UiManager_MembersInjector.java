/*
 * Fills UiManager's two injected fields from providers. injectMembers gets one value from each
 * provider per call and assigns context, then networkUtils, straight into the package-visible
 * fields. The static inject methods let a caller set a single field without an instance of this
 * class.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.content.Context;

import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UiManager_MembersInjector implements MembersInjector<UiManager> {
  private final Provider<Context> contextProvider;

  private final Provider<NetworkUtils> networkUtilsProvider;

  public UiManager_MembersInjector(
      Provider<Context> contextProvider, Provider<NetworkUtils> networkUtilsProvider) {
    this.contextProvider = contextProvider;
    this.networkUtilsProvider = networkUtilsProvider;
  }

  public static MembersInjector<UiManager> create(
      Provider<Context> contextProvider, Provider<NetworkUtils> networkUtilsProvider) {
    return new UiManager_MembersInjector(contextProvider, networkUtilsProvider);
  }

  /**
   * Calls get() once on each provider per call; whether the value is new or shared depends on that
   * provider.
   */
  @Override
  public void injectMembers(UiManager instance) {
    injectContext(instance, contextProvider.get());
    injectNetworkUtils(instance, networkUtilsProvider.get());
  }

  public static void injectContext(UiManager instance, Context context) {
    instance.context = context;
  }

  public static void injectNetworkUtils(UiManager instance, NetworkUtils networkUtils) {
    instance.networkUtils = networkUtils;
  }
}
