/*
 * Fills the three injected fields of FetchServerSideIdentitiesCommand under Dagger's
 * MembersInjector contract. The constructor keeps one Provider per field. injectMembers takes a
 * value from each and passes it to a static setter, in the order preferences, communicator
 * provider, identities provider client.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class FetchServerSideIdentitiesCommand_MembersInjector implements MembersInjector<FetchServerSideIdentitiesCommand> {
  /**
   * Providers are kept instead of values, so each injection asks for the current object.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  /**
   * Parameters arrive in the same order that create passes them, and each is stored in its own
   * field.
   */
  public FetchServerSideIdentitiesCommand_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
  }

  public static MembersInjector<FetchServerSideIdentitiesCommand> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    return new FetchServerSideIdentitiesCommand_MembersInjector(preferencesProvider, mailCommunicatorProviderProvider, identitiesProviderClientProvider);
  }

  @Override
  public void injectMembers(FetchServerSideIdentitiesCommand instance) {
    // Each Provider is asked once per call, so injecting the same instance twice may give it
    // different objects unless the bindings are scoped.
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
  }

  /**
   * Static so the field can be set on an instance without an injector. It writes the command's
   * package-private field, which requires the same package.
   */
  public static void injectPreferences(FetchServerSideIdentitiesCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Same pattern as the setter above, for the communicator provider field.
   */
  public static void injectMailCommunicatorProvider(FetchServerSideIdentitiesCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Same pattern again, for the identities provider client that the command uses to read and
   * replace identity rows.
   */
  public static void injectIdentitiesProviderClient(FetchServerSideIdentitiesCommand instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }
}
