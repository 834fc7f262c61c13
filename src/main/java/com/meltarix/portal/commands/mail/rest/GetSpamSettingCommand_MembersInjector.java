/*
 * Sets the four dependency fields of a GetSpamSettingCommand for Dagger. The providers are kept at
 * construction, and injectMembers asks each for a value and passes it to a static setter that
 * writes the field directly. The command's constructor runs this injection and then reads
 * preferences at once, so that field must be set when injectMembers returns.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.manager.SpamSettingsConfigBlock;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetSpamSettingCommand_MembersInjector
    implements MembersInjector<GetSpamSettingCommand> {
  /**
   * Each provider matches one field on the command. A new dependency needs a provider, a
   * constructor and create parameter, a line in injectMembers, and a setter here.
   */
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  private final Provider<Context> contextProvider;

  private final Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider;

  public GetSpamSettingCommand_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Context> contextProvider,
      Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
    this.contextProvider = contextProvider;
    this.spamSettingsConfigBlockProvider = spamSettingsConfigBlockProvider;
  }

  public static MembersInjector<GetSpamSettingCommand> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider,
      Provider<Context> contextProvider,
      Provider<SpamSettingsConfigBlock> spamSettingsConfigBlockProvider) {
    return new GetSpamSettingCommand_MembersInjector(
        preferencesProvider,
        mailCommunicatorProvider,
        contextProvider,
        spamSettingsConfigBlockProvider);
  }

  /**
   * The order is fixed but carries no dependency; if a get throws, the fields after it keep their
   * previous values.
   */
  @Override
  public void injectMembers(GetSpamSettingCommand instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
    injectContext(instance, contextProvider.get());
    injectSpamSettingsConfigBlock(instance, spamSettingsConfigBlockProvider.get());
  }

  public static void injectPreferences(
      GetSpamSettingCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(
      GetSpamSettingCommand instance, MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  public static void injectContext(GetSpamSettingCommand instance, Context context) {
    instance.context = context;
  }

  /**
   * spamSettingsConfigBlock supplies the refresh timeout read by getNextCheckTime, so the command
   * fails when it schedules its next check if this field was never set.
   */
  public static void injectSpamSettingsConfigBlock(
      GetSpamSettingCommand instance, SpamSettingsConfigBlock spamSettingsConfigBlock) {
    instance.spamSettingsConfigBlock = spamSettingsConfigBlock;
  }
}
