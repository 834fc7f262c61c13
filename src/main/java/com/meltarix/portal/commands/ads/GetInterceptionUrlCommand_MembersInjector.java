/*
 * Dagger members injector for GetInterceptionUrlCommand. It holds one provider per injected field
 * and, on each injectMembers call, takes one value from every provider and assigns it directly to
 * the command's package-visible fields. Direct assignment works only because both classes share a
 * package, so the injected fields must stay non-private.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetInterceptionUrlCommand_MembersInjector
    implements MembersInjector<GetInterceptionUrlCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<Context> contextProvider;

  public GetInterceptionUrlCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.preferencesProvider = preferencesProvider;
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<GetInterceptionUrlCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Preferences> preferencesProvider,
      Provider<Context> contextProvider) {
    return new GetInterceptionUrlCommand_MembersInjector(
        mailCommunicatorProvider, preferencesProvider, contextProvider);
  }

  @Override
  public void injectMembers(GetInterceptionUrlCommand instance) {
    // Each provider is queried once per injected instance; whether the value is new or shared
    // depends on its binding.
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * The static setters let a single field be set without a full injector, for example from a
   * component that already holds the value.
   */
  public static void injectMailCommunicatorProvider(
      GetInterceptionUrlCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(GetInterceptionUrlCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectContext(GetInterceptionUrlCommand instance, Context context) {
    instance.context = context;
  }
}
