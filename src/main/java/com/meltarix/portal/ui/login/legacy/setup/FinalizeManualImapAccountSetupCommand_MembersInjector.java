/*
 * Fills the four injected fields of a FinalizeManualImapAccountSetupCommand through Dagger's
 * MembersInjector. The command asks its application component to inject it from its own
 * constructor, and that request ends up in injectMembers. injectMembers pulls one value from each
 * provider and assigns it to the matching field. The static inject methods do a single assignment
 * with a value already at hand. All four fields must be set before doCommand runs, because
 * doCommand uses every one of them.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * One provider is held per injected field, and each is queried anew on every injectMembers call.
 */
public final class FinalizeManualImapAccountSetupCommand_MembersInjector implements MembersInjector<FinalizeManualImapAccountSetupCommand> {
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  /**
   * The providers are only stored here; none is asked for a value until injectMembers runs.
   */
  public FinalizeManualImapAccountSetupCommand_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
  }

  /**
   * Same as the constructor, behind the MembersInjector interface.
   */
  public static MembersInjector<FinalizeManualImapAccountSetupCommand> create(Provider<AccountProviderClient> accountProviderClientProvider, Provider<Preferences> preferencesProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    return new FinalizeManualImapAccountSetupCommand_MembersInjector(accountProviderClientProvider, preferencesProvider, identitiesProviderClientProvider, messagingControllerFactoryProvider);
  }

  @Override
  public void injectMembers(FinalizeManualImapAccountSetupCommand instance) {
    // The fields are filled in declaration order. No field depends on another during injection, so
    // the order does not matter to the command.
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
  }

  /**
   * A direct field write, which is why the command's injected fields are package visible and not
   * private.
   */
  public static void injectAccountProviderClient(FinalizeManualImapAccountSetupCommand instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(FinalizeManualImapAccountSetupCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectIdentitiesProviderClient(FinalizeManualImapAccountSetupCommand instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectMessagingControllerFactory(FinalizeManualImapAccountSetupCommand instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }
}
