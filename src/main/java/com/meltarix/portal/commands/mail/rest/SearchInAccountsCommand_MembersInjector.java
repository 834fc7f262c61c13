/*
 * Fills the three injected fields of a SearchInAccountsCommand: Context, Preferences and the mail
 * client. One Provider per field is stored by the constructor or create. injectMembers takes a
 * value from each provider on every call and writes it through the matching static method. Those
 * static setters assign the package-visible field directly and can also be used alone.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class SearchInAccountsCommand_MembersInjector implements MembersInjector<SearchInAccountsCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  /**
   * The providers are only stored; values are fetched later, in injectMembers.
   */
  public SearchInAccountsCommand_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<SearchInAccountsCommand> create(
      Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    return new SearchInAccountsCommand_MembersInjector(contextProvider, preferencesProvider, mailProviderClientProvider);
  }

  @Override
  public void injectMembers(SearchInAccountsCommand instance) {
    // All three are written before the command's constructor goes on; doCommand uses Context to
    // build its folder client, Preferences to find accounts and the mail client for sync points.
    injectContext(instance, contextProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectContext(SearchInAccountsCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectPreferences(SearchInAccountsCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailProviderClient(SearchInAccountsCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
