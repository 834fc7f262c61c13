/*
 * Fills the package-private @Inject fields of DownloadMobstatUuidCommand for Dagger. injectMembers
 * asks each Provider for a value on every call, so whether commands share an instance depends on
 * how the component scopes the binding. The static inject methods set one field each, so a
 * component can inject without building this class.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadMobstatUuidCommand_MembersInjector implements MembersInjector<DownloadMobstatUuidCommand> {
  private final Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider;

  private final Provider<Preferences> preferencesProvider;

  public DownloadMobstatUuidCommand_MembersInjector(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<Preferences> preferencesProvider) {
    this.mailCommunicatorProviderProvider = mailCommunicatorProviderProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<DownloadMobstatUuidCommand> create(
      Provider<MailCommunicatorProvider> mailCommunicatorProviderProvider,
      Provider<Preferences> preferencesProvider) {
    return new DownloadMobstatUuidCommand_MembersInjector(mailCommunicatorProviderProvider, preferencesProvider);
  }

  /**
   * Fields are assigned in declaration order; making either target field private or final breaks
   * these direct assignments.
   */
  @Override
  public void injectMembers(DownloadMobstatUuidCommand instance) {
    injectMailCommunicatorProvider(instance, mailCommunicatorProviderProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  public static void injectMailCommunicatorProvider(DownloadMobstatUuidCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectPreferences(DownloadMobstatUuidCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
