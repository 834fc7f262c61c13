/*
 * Writes the six dependencies of ImapAccountSetUpController for Dagger, among them the
 * EmailSplitter, two provider clients and a messaging controller factory. The constructor only
 * stores the Providers; injectMembers then resolves each once per call and assigns it directly to
 * the controller's field, so those fields must stay non-private and non-final in this package.
 * Whether two controllers share a dependency depends only on how the component scopes it.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class ImapAccountSetUpController_MembersInjector implements MembersInjector<ImapAccountSetUpController> {
  private final Provider<Context> contextProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<EmailSplitter> emailSplitterProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  /**
   * Arguments are positional and must match the order that create forwards them in; each Provider
   * has its own type, so a swap of two arguments does not compile.
   */
  public ImapAccountSetUpController_MembersInjector(
      Provider<Context> contextProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<EmailSplitter> emailSplitterProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    this.contextProvider = contextProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
    this.emailSplitterProvider = emailSplitterProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
  }

  public static MembersInjector<ImapAccountSetUpController> create(
      Provider<Context> contextProvider,
      Provider<IdentitiesProviderClient> identitiesProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Preferences> preferencesProvider,
      Provider<EmailSplitter> emailSplitterProvider,
      Provider<MessagingControllerFactory> messagingControllerFactoryProvider) {
    return new ImapAccountSetUpController_MembersInjector(contextProvider, identitiesProviderClientProvider, accountProviderClientProvider, preferencesProvider, emailSplitterProvider, messagingControllerFactoryProvider);
  }

  /**
   * Order follows the fields, from context to messaging controller factory; a Provider that throws
   * leaves the later fields unset and the earlier ones already written.
   */
  @Override
  public void injectMembers(ImapAccountSetUpController instance) {
    injectContext(instance, contextProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    // An unscoped EmailSplitter binding gives each controller its own splitter, which is harmless
    // because the splitter holds no state.
    injectEmailSplitter(instance, emailSplitterProvider.get());
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
  }

  /**
   * These static setters let a component inject one field at a time without an injector instance.
   */
  public static void injectContext(ImapAccountSetUpController instance, Context context) {
    instance.context = context;
  }

  public static void injectIdentitiesProviderClient(ImapAccountSetUpController instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectAccountProviderClient(ImapAccountSetUpController instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPreferences(ImapAccountSetUpController instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  /**
   * Each static setter overwrites its field unconditionally, even with null if a caller passes
   * one.
   */
  public static void injectEmailSplitter(ImapAccountSetUpController instance, EmailSplitter emailSplitter) {
    instance.emailSplitter = emailSplitter;
  }

  public static void injectMessagingControllerFactory(ImapAccountSetUpController instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }
}
