/*
 * Implements Dagger's MembersInjector for AccountSetupWithAuthCodeCommand. It holds eight
 * providers, one for each @Inject field, including the CrashManager this command uses for
 * reporting. injectMembers asks each provider for a value and passes it to a static setter that
 * assigns the matching package-private field, so this class must stay in the command's package.
 * The static setters can also be used alone to replace a single field.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.notifications.NotificationChannelManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccountSetupWithAuthCodeCommand_MembersInjector implements MembersInjector<AccountSetupWithAuthCodeCommand> {
  /**
   * The providers are stored exactly as passed in. None is queried until injectMembers runs, so
   * building the injector does not touch any command.
   */
  private final Provider<Context> contextProvider;

  private final Provider<MailApplication> applicationProvider;

  private final Provider<AccountTypeDetector> accountTypeDetectorProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<NotificationChannelManager> notificationChannelManagerProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public AccountSetupWithAuthCodeCommand_MembersInjector(Provider<Context> contextProvider,
      Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<CrashManager> crashManagerProvider) {
    this.contextProvider = contextProvider;
    this.applicationProvider = applicationProvider;
    this.accountTypeDetectorProvider = accountTypeDetectorProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.notificationChannelManagerProvider = notificationChannelManagerProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.preferencesProvider = preferencesProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  /**
   * Static factory that takes the same eight parameters as the constructor, in the same order.
   */
  public static MembersInjector<AccountSetupWithAuthCodeCommand> create(
      Provider<Context> contextProvider, Provider<MailApplication> applicationProvider,
      Provider<AccountTypeDetector> accountTypeDetectorProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<NotificationChannelManager> notificationChannelManagerProvider,
      Provider<EmailSplitter> emailSplitterProvider, Provider<Preferences> preferencesProvider,
      Provider<CrashManager> crashManagerProvider) {
    return new AccountSetupWithAuthCodeCommand_MembersInjector(contextProvider, applicationProvider, accountTypeDetectorProvider, persistentCommandEnqueuerProvider, notificationChannelManagerProvider, emailSplitterProvider, preferencesProvider, crashManagerProvider);
  }

  @Override
  public void injectMembers(AccountSetupWithAuthCodeCommand instance) {
    // Every provider's get is called again on each injection, in this order. If one throws, the
    // fields after it are left unset.
    injectContext(instance, contextProvider.get());
    injectApplication(instance, applicationProvider.get());
    injectAccountTypeDetector(instance, accountTypeDetectorProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectNotificationChannelManager(instance, notificationChannelManagerProvider.get());
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Each setter only assigns its field. The command reads the value later, in doCommand.
   */
  public static void injectContext(AccountSetupWithAuthCodeCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectApplication(AccountSetupWithAuthCodeCommand instance,
      MailApplication application) {
    instance.application = application;
  }

  public static void injectAccountTypeDetector(AccountSetupWithAuthCodeCommand instance,
      AccountTypeDetector accountTypeDetector) {
    // Sets the detector that doCommand asks for the domain's setup controller.
    instance.accountTypeDetector = accountTypeDetector;
  }

  public static void injectPersistentCommandEnqueuer(AccountSetupWithAuthCodeCommand instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    // Sets the enqueuer that queues the inbox refresh for a newly created account.
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectNotificationChannelManager(AccountSetupWithAuthCodeCommand instance,
      NotificationChannelManager notificationChannelManager) {
    // Sets the manager that creates the account's notification channel, the last step before
    // doCommand returns.
    instance.notificationChannelManager = notificationChannelManager;
  }

  public static void injectEmailSplitter(AccountSetupWithAuthCodeCommand instance,
      EmailSplitter emailSplitter) {
    // Sets the splitter whose second element the command uses as the domain.
    instance.emailSplitter = emailSplitter;
  }

  public static void injectPreferences(AccountSetupWithAuthCodeCommand instance,
      Preferences preferences) {
    // Sets the preferences used to refuse an email that already has an account.
    instance.preferences = preferences;
  }

  public static void injectCrashManager(AccountSetupWithAuthCodeCommand instance,
      CrashManager crashManager) {
    // Sets the crash manager used for the start-of-login breadcrumb and for reporting setup
    // failures.
    instance.crashManager = crashManager;
  }
}
