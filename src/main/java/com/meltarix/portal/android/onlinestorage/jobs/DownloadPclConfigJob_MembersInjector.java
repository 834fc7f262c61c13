/*
 * Dagger MembersInjector for DownloadPclConfigJob. injectMembers takes one value from each
 * provider and writes it straight into the job's package-visible fields, context first and then
 * the configuration, which is why those fields cannot be private. The static inject methods set a
 * single field without an injector instance.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;
import com.meltarix.android.pcl.controller.CocosPCLConfiguration;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadPclConfigJob_MembersInjector implements MembersInjector<DownloadPclConfigJob> {
  private final Provider<Context> contextProvider;

  private final Provider<CocosPCLConfiguration> pclConfigurationProvider;

  public DownloadPclConfigJob_MembersInjector(Provider<Context> contextProvider, Provider<CocosPCLConfiguration> pclConfigurationProvider) {
    this.contextProvider = contextProvider;
    this.pclConfigurationProvider = pclConfigurationProvider;
  }

  public static MembersInjector<DownloadPclConfigJob> create(Provider<Context> contextProvider, Provider<CocosPCLConfiguration> pclConfigurationProvider) {
    return new DownloadPclConfigJob_MembersInjector(contextProvider, pclConfigurationProvider);
  }

  @Override
  public void injectMembers(DownloadPclConfigJob instance) {
    // The providers are asked again on every call, so each job gets whatever they return at that
    // moment.
    injectContext(instance, contextProvider.get());
    injectPclConfiguration(instance, pclConfigurationProvider.get());
  }

  public static void injectContext(DownloadPclConfigJob instance, Context context) {
    instance.context = context;
  }

  public static void injectPclConfiguration(DownloadPclConfigJob instance, CocosPCLConfiguration pclConfiguration) {
    instance.pclConfiguration = pclConfiguration;
  }
}
