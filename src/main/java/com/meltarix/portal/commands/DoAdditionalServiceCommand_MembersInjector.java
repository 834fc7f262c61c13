/*
 * Fills the three injected fields of DoAdditionalServiceCommand from their providers.
 * injectMembers takes a value from each provider on every call and assigns it. The static inject
 * methods write the package-private fields directly, which is why they share the command's package
 * and why those fields cannot be private. A command that is never injected keeps a null context, a
 * null preferences object and a null identities client.
 */
package com.meltarix.portal.commands;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DoAdditionalServiceCommand_MembersInjector implements MembersInjector<DoAdditionalServiceCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  public DoAdditionalServiceCommand_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
  }

  public static MembersInjector<DoAdditionalServiceCommand> create(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider) {
    return new DoAdditionalServiceCommand_MembersInjector(contextProvider, preferencesProvider, identitiesProviderClientProvider);
  }

  /**
   * The three assignments are independent of each other, so their order does not matter.
   */
  @Override
  public void injectMembers(DoAdditionalServiceCommand instance) {
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
  }

  /**
   * Each static method sets exactly one field, so a caller can inject fields one at a time without
   * any providers.
   */
  public static void injectContext(DoAdditionalServiceCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(DoAdditionalServiceCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectIdentitiesProviderClient(DoAdditionalServiceCommand instance,
      IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }
}
