/*
 * Sets the single injected field of a ChangeServerSideIdentitiesCommand, the identities client,
 * from a javax.inject Provider as a Dagger MembersInjector. injectMembers gets a value from the
 * provider and passes it to the static setter.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChangeServerSideIdentitiesCommand_MembersInjector implements MembersInjector<ChangeServerSideIdentitiesCommand> {
  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  public ChangeServerSideIdentitiesCommand_MembersInjector(
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
  }

  public static MembersInjector<ChangeServerSideIdentitiesCommand> create(
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    return new ChangeServerSideIdentitiesCommand_MembersInjector(identitiesProviderClientProvider);
  }

  /**
   * doCommand reads its cursor through this client, so the field must be set before doCommand
   * runs. Each call fetches a value from the provider again.
   */
  @Override
  public void injectMembers(ChangeServerSideIdentitiesCommand instance) {
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
  }

  public static void injectIdentitiesProviderClient(
      ChangeServerSideIdentitiesCommand instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }
}
