/*
 * Fills the dependency fields of a MailComposeFragment from fifteen javax.inject Provider objects,
 * as a Dagger MembersInjector. The providers are captured once, through the constructor or the
 * static create factory, and kept for the life of the injector. Each call to injectMembers asks
 * every provider for a value and hands it to a matching static inject method, which writes exactly
 * one field of the fragment. The static methods need no injector instance, so they can set a
 * single field on their own, for example from other injection code or a test.
 */
package com.meltarix.portal.ui.compose;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * One injector can serve many fragment instances because it keeps only providers, never a
 * fragment, so calling injectMembers on several fragments makes a separate get call on every
 * provider for each of them.
 */
public final class MailComposeFragment_MembersInjector implements MembersInjector<MailComposeFragment> {
  /**
   * Providers rather than values are stored so that no dependency is obtained until injectMembers
   * runs; whether repeated get calls return one shared object or a fresh one is decided by each
   * provider, not here.
   */
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * Arguments are stored as given, with no null checks, so a null provider only shows up as a
   * NullPointerException at the first injectMembers call, when its get is invoked.
   */
  public MailComposeFragment_MembersInjector(Provider<CommandFactory> commandFactoryProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> mailApplicationProvider, Provider<PayMailManager> payMailManagerProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<Contacts> contactsProvider, Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.messageDispatcherProvider = messageDispatcherProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.identitiesProviderClientProvider = identitiesProviderClientProvider;
    this.mailApplicationProvider = mailApplicationProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.messagingControllerFactoryProvider = messagingControllerFactoryProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.contactsProvider = contactsProvider;
    this.intentMultiResponseManagerProvider = intentMultiResponseManagerProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
  }

  /**
   * Static factory taking the same fifteen parameters in the same order as the constructor; it
   * only forwards them, so the two parameter lists must be changed together when a dependency is
   * added or removed.
   */
  public static MembersInjector<MailComposeFragment> create(Provider<CommandFactory> commandFactoryProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> mailApplicationProvider, Provider<PayMailManager> payMailManagerProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<Contacts> contactsProvider, Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider) {
    return new MailComposeFragment_MembersInjector(commandFactoryProvider, messageDispatcherProvider, trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, attachmentProviderClientProvider, identitiesProviderClientProvider, mailApplicationProvider, payMailManagerProvider, messagingControllerFactoryProvider, persistentCommandEnqueuerProvider, contactsProvider, intentMultiResponseManagerProvider, knownReceiversRepoProvider);
  }

  /**
   * Sets all fifteen fields in a fixed order, with each get followed at once by its assignment, so
   * no field is written before its own provider has been asked.
   */
  @Override
  public void injectMembers(MailComposeFragment instance) {
    // If a get call throws, the fields set before it stay set and the ones after it keep their old
    // values: for example a failure while fetching the Tracker at the third step leaves
    // commandFactory and messageDispatcher assigned and the other thirteen untouched.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectMessageDispatcher(instance, messageDispatcherProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectContacts(instance, contactsProvider.get());
    injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    // This is the last assignment; once it returns, every listed field holds whatever its provider
    // returned, including null if a provider yields null, because nothing here checks the values.
    injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
  }

  /**
   * Each inject method writes the named field directly, which requires that field to be
   * non-private in MailComposeFragment; since this class is in the same package, package-private
   * access is enough. Calling one of these alone changes only that field and leaves the rest as
   * they were.
   */
  public static void injectCommandFactory(MailComposeFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectMessageDispatcher(MailComposeFragment instance, AppMessageDispatcher messageDispatcher) {
    instance.messageDispatcher = messageDispatcher;
  }

  public static void injectTrackerHelper(MailComposeFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(MailComposeFragment instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(MailComposeFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  /**
   * Like its neighbours, it replaces any earlier value, so calling it twice leaves the second
   * argument in place.
   */
  public static void injectAccountProviderClient(MailComposeFragment instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectAttachmentProviderClient(MailComposeFragment instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectIdentitiesProviderClient(MailComposeFragment instance, IdentitiesProviderClient identitiesProviderClient) {
    instance.identitiesProviderClient = identitiesProviderClient;
  }

  public static void injectMailApplication(MailComposeFragment instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }

  public static void injectPayMailManager(MailComposeFragment instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectMessagingControllerFactory(MailComposeFragment instance, MessagingControllerFactory messagingControllerFactory) {
    instance.messagingControllerFactory = messagingControllerFactory;
  }

  public static void injectPersistentCommandEnqueuer(MailComposeFragment instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectContacts(MailComposeFragment instance, Contacts contacts) {
    instance.contacts = contacts;
  }

  public static void injectIntentMultiResponseManager(MailComposeFragment instance, IntentMultiResponseManager intentMultiResponseManager) {
    instance.intentMultiResponseManager = intentMultiResponseManager;
  }

  /**
   * Same shape as the others: a plain field write with no other side effects, so calling it after
   * injectMembers simply replaces the repository the fragment holds.
   */
  public static void injectKnownReceiversRepo(MailComposeFragment instance, KnownReceiversRepo knownReceiversRepo) {
    instance.knownReceiversRepo = knownReceiversRepo;
  }
}
