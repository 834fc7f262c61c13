/*
 * Writes the identities provider client and the preferences straight into
 * ChangeIdentitiesImapCommand's package-private fields for Dagger, so the command can use both as
 * soon as injection returns.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ChangeIdentitiesImapCommand_MembersInjector implements MembersInjector<ChangeIdentitiesImapCommand> {
  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  /**
   * Holding Providers instead of values defers creation until injectMembers runs.
   */
  public ChangeIdentitiesImapCommand_MembersInjector(
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<Preferences> preferencesProvider) {
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<ChangeIdentitiesImapCommand> create(
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<Preferences> preferencesProvider) {
    return new ChangeIdentitiesImapCommand_MembersInjector(identitiesProviderClientProvider, preferencesProvider);
  }

  /**
   * Each call resolves both Providers again; unscoped bindings give every command new instances,
   * scoped ones give shared instances.
   */
  @Override
  public void injectMembers(ChangeIdentitiesImapCommand instance) {
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectIdentitiesProviderClient(ChangeIdentitiesImapCommand instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  /**
   * Overwrites the field without checks; with a null argument, doCommand fails when it saves the
   * account.
   */
  public static void injectPreferences(ChangeIdentitiesImapCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
