/*
 * Fills the two injected fields of a GetMailQuotaCommand from Dagger providers. The constructor or
 * create keeps one Provider per field, and injectMembers asks each provider for a value on every
 * call and passes it to the matching static inject method, which writes the field directly. The
 * static inject methods can also be called alone with a ready value, without the providers.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class GetMailQuotaCommand_MembersInjector implements MembersInjector<GetMailQuotaCommand> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  public GetMailQuotaCommand_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
  }

  public static MembersInjector<GetMailQuotaCommand> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider) {
    return new GetMailQuotaCommand_MembersInjector(preferencesProvider, mailCommunicatorProviderProvider);
  }

  @Override
  public void injectMembers(GetMailQuotaCommand instance) {
    // Preferences is written before the communicator provider, and each get() runs per injection,
    // so whether two commands share an instance depends on the provider's binding.
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
  }

  public static void injectPreferences(GetMailQuotaCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(GetMailQuotaCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
