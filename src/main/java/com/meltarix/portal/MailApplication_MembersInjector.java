/*
 * Fills the eight @Inject fields of MailApplication from Dagger providers. create and the
 * constructor only store the providers. injectMembers then calls get() on each provider, once per
 * call and in field order, and passes each result to a static setter. The setters assign the
 * package-private fields directly, which requires this class to sit in the same package as
 * MailApplication. They can also be called one at a time to set a single field.
 */
package com.meltarix.portal;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.core.MailComposeModulePlugin;
import com.meltarix.portal.developer.DeveloperOptions;
import com.meltarix.portal.gradlemoduleadapter.DomainsModuleAdapter;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.ui.pinlock.PinLockLifecycleObserver;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class MailApplication_MembersInjector implements MembersInjector<MailApplication> {
  // Providers are held until injectMembers runs; building the injector calls no get(), so bindings
  // are resolved only at injection time.
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<DeveloperOptions> developerOptionsProvider;

  private final Provider<CrashManager> crashManagerProvider;

  private final Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider;

  private final Provider<DomainsModuleAdapter> domainsModuleAdapterProvider;

  private final Provider<MailComposeModulePlugin> mailComposeModulePluginProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public MailApplication_MembersInjector(Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.developerOptionsProvider = developerOptionsProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.pinLockLifecycleObserverProvider = pinLockLifecycleObserverProvider;
    this.domainsModuleAdapterProvider = domainsModuleAdapterProvider;
    this.mailComposeModulePluginProvider = mailComposeModulePluginProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  // Only forwards to the constructor; the argument order must match it, since all arguments are
  // Providers and a swap of same-shaped types would not be caught.
  public static MembersInjector<MailApplication> create(
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<DeveloperOptions> developerOptionsProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<PinLockLifecycleObserver> pinLockLifecycleObserverProvider,
      Provider<DomainsModuleAdapter> domainsModuleAdapterProvider,
      Provider<MailComposeModulePlugin> mailComposeModulePluginProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new MailApplication_MembersInjector(preferencesProvider, rxCommandExecutorProvider, developerOptionsProvider, crashManagerProvider, pinLockLifecycleObserverProvider, domainsModuleAdapterProvider, mailComposeModulePluginProvider, okHttpClientProvider);
  }

  @Override
  public void injectMembers(MailApplication instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectDeveloperOptions(instance, developerOptionsProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    injectPinLockLifecycleObserver(instance, pinLockLifecycleObserverProvider.get());
    injectDomainsModuleAdapter(instance, domainsModuleAdapterProvider.get());
    injectMailComposeModulePlugin(instance, mailComposeModulePluginProvider.get());
    injectOkHttpClient(instance, okHttpClientProvider.get());
  }

  // Assigns the value as given, with no null check, so a null from the provider leaves the field
  // null.
  public static void injectPreferences(MailApplication instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectRxCommandExecutor(MailApplication instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectDeveloperOptions(MailApplication instance,
      DeveloperOptions developerOptions) {
    instance.developerOptions = developerOptions;
  }

  public static void injectCrashManager(MailApplication instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  public static void injectPinLockLifecycleObserver(MailApplication instance,
      PinLockLifecycleObserver pinLockLifecycleObserver) {
    instance.pinLockLifecycleObserver = pinLockLifecycleObserver;
  }

  public static void injectDomainsModuleAdapter(MailApplication instance,
      DomainsModuleAdapter domainsModuleAdapter) {
    instance.domainsModuleAdapter = domainsModuleAdapter;
  }

  public static void injectMailComposeModulePlugin(MailApplication instance,
      MailComposeModulePlugin mailComposeModulePlugin) {
    instance.mailComposeModulePlugin = mailComposeModulePlugin;
  }

  public static void injectOkHttpClient(MailApplication instance, OkHttpClient okHttpClient) {
    instance.okHttpClient = okHttpClient;
  }
}
