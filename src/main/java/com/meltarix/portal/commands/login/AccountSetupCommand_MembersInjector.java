/*
 * Implements Dagger's MembersInjector for AccountSetupCommand. It keeps one Provider for each
 * @Inject field. When injectMembers runs, it takes a value from each provider and writes it into
 * the command's package-private fields. The static inject methods each assign one field and can
 * also be called alone to set a single dependency. Each call to injectMembers asks every provider
 * again, so whether objects are reused depends on the providers themselves.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupCommand_MembersInjector implements MembersInjector<AccountSetupCommand> {
  /**
   * Providers are kept exactly as passed in and are only queried inside injectMembers, never at
   * construction.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  private final Provider<Preferences> preferencesProvider;

  public AccountSetupCommand_MembersInjector(Provider<Context> contextProvider,
                                             Provider<MailApplication> applicationProvider,
                                             Provider<AccountTypeDetector> accountTypeDetectorProvider,
                                             Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
                                             Provider<NotificationChannelManager> notificationChannelManagerProvider,
                                             Provider<EmailSplitter> emailSplitterProvider,
                                             Provider<Preferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.accountTypeDetectorProvider = accountTypeDetectorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Static factory that only calls the constructor. Its parameter order follows the constructor,
   * not the field order in AccountSetupCommand.
   */
  public static MembersInjector<AccountSetupCommand> create(Provider<Context> contextProvider,
                                                            Provider<MailApplication> applicationProvider,
                                                            Provider<AccountTypeDetector> accountTypeDetectorProvider,
                                                            Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
                                                            Provider<NotificationChannelManager> notificationChannelManagerProvider,
                                                            Provider<EmailSplitter> emailSplitterProvider,
                                                            Provider<Preferences> preferencesProvider) {
    return new AccountSetupCommand_MembersInjector(contextProvider, applicationProvider, accountTypeDetectorProvider, persistentCommandEnqueuerProvider, notificationChannelManagerProvider, emailSplitterProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(AccountSetupCommand instance) {
    // Fields are assigned in a fixed order, context first and preferences last. If one provider's
    // get throws, the fields after it stay unset.
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * A plain field assignment. The target fields are package-private, so these helpers only work
   * from AccountSetupCommand's own package.
   */
  public static void injectContext(AccountSetupCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(AccountSetupCommand instance, MailApplication application) {
    instance.application = application;
  }

  public static void injectAccountTypeDetector(AccountSetupCommand instance,
                                               AccountTypeDetector accountTypeDetector) {
    instance.accountTypeDetector = accountTypeDetector;
  }

  public static void injectPersistentCommandEnqueuer(AccountSetupCommand instance,
                                                     PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectNotificationChannelManager(AccountSetupCommand instance,
                                                      NotificationChannelManager notificationChannelManager) {
    instance.notificationChannelManager = notificationChannelManager;
  }

  /**
   * Sets the splitter whose second element doCommand treats as the domain.
   */
  public static void injectEmailSplitter(AccountSetupCommand instance, EmailSplitter emailSplitter) {
    instance.emailSplitter = emailSplitter;
  }

  /**
   * Sets the preferences used to refuse a login name that already has an account.
   */
  public static void injectPreferences(AccountSetupCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
