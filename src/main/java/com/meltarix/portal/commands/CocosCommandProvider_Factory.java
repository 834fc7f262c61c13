/*
 * Creates CocosCommandProvider instances for the dependency graph by pulling each of the seven
 * constructor arguments from its own Provider. get() asks every provider again on each call and
 * builds a new CocosCommandProvider, so whether dependencies are shared depends on how those
 * providers are scoped. create builds the factory from providers, while newCocosCommandProvider
 * skips providers and takes instances that are already built. The class has to sit in
 * CocosCommandProvider's package because that constructor is package-private.
 */
package com.meltarix.portal.commands;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.cocosconfig.CocosConfigHandler;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.manager.PayMailManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CocosCommandProvider_Factory implements Factory<CocosCommandProvider> {
  /**
   * Holds one Provider per constructor parameter, kept in the same order as the
   * CocosCommandProvider constructor.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CocosConfigHandler> cocosConfigHandlerProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<VersionCodeProvider> versionCodeProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<CocosBucketProvider> cocosBucketProvider;

  public CocosCommandProvider_Factory(
      Provider<Context> contextProvider,
      Provider<CocosConfigHandler> cocosConfigHandlerProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CocosBucketProvider> cocosBucketProvider) {
    this.contextProvider = contextProvider;
    this.cocosConfigHandlerProvider = cocosConfigHandlerProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.preferencesProvider = preferencesProvider;
    this.versionCodeProvider = versionCodeProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.cocosBucketProvider = cocosBucketProvider;
  }

  /**
   * Returns a new instance on every call, since nothing is cached here. The arguments follow the
   * constructor's parameter order exactly, so a change to that constructor must be mirrored here.
   */
  @Override
  public CocosCommandProvider get() {
    return new CocosCommandProvider(
        contextProvider.get(), cocosConfigHandlerProvider.get(), payMailManagerProvider.get(), preferencesProvider.get(), versionCodeProvider.get(), accountProviderClientProvider.get(), cocosBucketProvider.get());
  }

  /**
   * A static entry point that does the same as the constructor and returns a factory wired to the
   * given providers.
   */
  public static CocosCommandProvider_Factory create(
      Provider<Context> contextProvider,
      Provider<CocosConfigHandler> cocosConfigHandlerProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<Preferences> preferencesProvider,
      Provider<VersionCodeProvider> versionCodeProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<CocosBucketProvider> cocosBucketProvider) {
    return new CocosCommandProvider_Factory(contextProvider, cocosConfigHandlerProvider, payMailManagerProvider, preferencesProvider, versionCodeProvider, accountProviderClientProvider, cocosBucketProvider);
  }

  /**
   * Builds a CocosCommandProvider directly from instances, for callers that already hold the
   * dependencies and need no Provider indirection.
   */
  public static CocosCommandProvider newCocosCommandProvider(
      Context context,
      CocosConfigHandler cocosConfigHandler,
      PayMailManager payMailManager,
      Preferences preferences,
      VersionCodeProvider versionCodeProvider,
      AccountProviderClient accountProviderClient,
      CocosBucketProvider cocosBucketProvider) {
    return new CocosCommandProvider(context, cocosConfigHandler, payMailManager, preferences, versionCodeProvider, accountProviderClient, cocosBucketProvider);
  }
}
