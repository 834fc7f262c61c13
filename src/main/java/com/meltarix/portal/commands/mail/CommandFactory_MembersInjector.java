/*
 * Writes the mail provider client, the preferences and the Rx command executor of CommandFactory
 * for Dagger, resolving each from its Provider and assigning it to the factory's package-private
 * field. Each injectMembers call fetches new values, so a factory injected twice keeps whatever
 * the providers return the second time.
 */
package com.meltarix.portal.commands.mail;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class CommandFactory_MembersInjector implements MembersInjector<CommandFactory> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Only stores the Providers; nothing is resolved until injectMembers runs.
   */
  public CommandFactory_MembersInjector(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<CommandFactory> create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new CommandFactory_MembersInjector(mailProviderClientProvider, preferencesProvider, rxCommandExecutorProvider);
  }

  /**
   * Fields are filled in order; if one Provider throws, the fields after it stay as they were.
   */
  @Override
  public void injectMembers(CommandFactory instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  public static void injectMailProviderClient(CommandFactory instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectPreferences(CommandFactory instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * The executor field is written last, so code in CommandFactory that reads it must run after
   * injection has finished.
   */
  public static void injectRxCommandExecutor(CommandFactory instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
