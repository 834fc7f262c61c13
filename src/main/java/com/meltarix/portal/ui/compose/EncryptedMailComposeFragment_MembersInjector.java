/*
 * Dagger members injector for EncryptedMailComposeFragment, covering both the fields declared in
 * MailComposeFragment and those the subclass adds. It keeps one Provider per field, twenty in all.
 * injectMembers first fills the base-class fields through the static setters of
 * MailComposeFragment_MembersInjector, then fills the subclass's own fields through the setters
 * here. Tracker, MailProviderClient and FolderProviderClient each appear twice, once for each
 * class, because both classes have a field for them and each is filled separately.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;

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
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Nothing here is tied to the fragment's lifecycle; it only assigns fields when injectMembers is
 * called.
 */
public final class EncryptedMailComposeFragment_MembersInjector implements MembersInjector<EncryptedMailComposeFragment> {
  /**
   * The first fifteen providers feed fields of MailComposeFragment, in the order injectMembers
   * assigns them.
   */
  private final Provider<CommandFactory> commandFactoryProvider;

  /**
   * Named after the base-class field messageDispatcher, which is fed with an AppMessageDispatcher.
   */
  private final Provider<AppMessageDispatcher> messageDispatcherProvider;

  private final Provider<Tracker> trackerHelperProvider;

  /**
   * Feeds the base-class mailProviderClient; its twin for the subclass is
   * mailProviderClientProvider2.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<IdentitiesProviderClient> identitiesProviderClientProvider;

  /**
   * MailApplication is bound as its own type, separate from the Context provider further down.
   */
  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<MessagingControllerFactory> messagingControllerFactoryProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * Providers ending in 2 feed the subclass's own trackerHelper, mailProviderClient and
   * folderProviderClient. These are separate fields from the base-class ones with the same role,
   * and both providers are called, so each class gets its own value.
   */
  private final Provider<Tracker> trackerHelperProvider2;

  private final Provider<MailProviderClient> mailProviderClientProvider2;

  private final Provider<FolderProviderClient> folderProviderClientProvider2;

  /**
   * Context and ConnectivityManagerWrapper are injected only into the subclass, which uses them
   * for key lookup, temporary files and the connection check in send.
   */
  private final Provider<Context> contextProvider;

  /**
   * Last constructor argument; the constructor stores all twenty without calling any.
   */
  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * Arguments are matched to fields purely by position; swapping the two Tracker providers would
   * still compile and fill each class from the other's provider.
   */
  public EncryptedMailComposeFragment_MembersInjector(Provider<CommandFactory> commandFactoryProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> mailApplicationProvider, Provider<PayMailManager> payMailManagerProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<Contacts> contactsProvider, Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<Tracker> trackerHelperProvider2, Provider<MailProviderClient> mailProviderClientProvider2, Provider<FolderProviderClient> folderProviderClientProvider2, Provider<Context> contextProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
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
    this.trackerHelperProvider2 = trackerHelperProvider2;
    this.mailProviderClientProvider2 = mailProviderClientProvider2;
    this.folderProviderClientProvider2 = folderProviderClientProvider2;
    this.contextProvider = contextProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  /**
   * Static factory with the same twenty parameters in the same order, passed unchanged to the
   * constructor.
   */
  public static MembersInjector<EncryptedMailComposeFragment> create(Provider<CommandFactory> commandFactoryProvider, Provider<AppMessageDispatcher> messageDispatcherProvider, Provider<Tracker> trackerHelperProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<IdentitiesProviderClient> identitiesProviderClientProvider, Provider<MailApplication> mailApplicationProvider, Provider<PayMailManager> payMailManagerProvider, Provider<MessagingControllerFactory> messagingControllerFactoryProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<Contacts> contactsProvider, Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider, Provider<KnownReceiversRepo> knownReceiversRepoProvider, Provider<Tracker> trackerHelperProvider2, Provider<MailProviderClient> mailProviderClientProvider2, Provider<FolderProviderClient> folderProviderClientProvider2, Provider<Context> contextProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new EncryptedMailComposeFragment_MembersInjector(commandFactoryProvider, messageDispatcherProvider, trackerHelperProvider, mailProviderClientProvider, folderProviderClientProvider, accountProviderClientProvider, attachmentProviderClientProvider, identitiesProviderClientProvider, mailApplicationProvider, payMailManagerProvider, messagingControllerFactoryProvider, persistentCommandEnqueuerProvider, contactsProvider, intentMultiResponseManagerProvider, knownReceiversRepoProvider, trackerHelperProvider2, mailProviderClientProvider2, folderProviderClientProvider2, contextProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Base-class fields are assigned before subclass fields; each get() may return a new object
   * unless the binding is scoped.
   */
  @Override
  public void injectMembers(EncryptedMailComposeFragment instance) {
    // The setters of the base-class injector are reused, so the base fields are written through
    // that class's own package-level access.
    MailComposeFragment_MembersInjector.injectCommandFactory(instance, commandFactoryProvider.get());
    MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, messageDispatcherProvider.get());
    MailComposeFragment_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    MailComposeFragment_MembersInjector.injectMailProviderClient(instance, mailProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, folderProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, accountProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, identitiesProviderClientProvider.get());
    MailComposeFragment_MembersInjector.injectMailApplication(instance, mailApplicationProvider.get());
    MailComposeFragment_MembersInjector.injectPayMailManager(instance, payMailManagerProvider.get());
    MailComposeFragment_MembersInjector.injectMessagingControllerFactory(instance, messagingControllerFactoryProvider.get());
    MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
    MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
    // KnownReceiversRepo is the last base-class field; everything after it belongs to the
    // subclass.
    MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
    // From here on, the setters of this class write the subclass's own fields.
    injectTrackerHelper(instance, trackerHelperProvider2.get());
    injectMailProviderClient(instance, mailProviderClientProvider2.get());
    injectFolderProviderClient(instance, folderProviderClientProvider2.get());
    // The injected Context is used by the subclass for key lookup, body files and encryption.
    injectContext(instance, contextProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * Each setter writes one package-private field of the subclass directly, so it works only from
   * this package.
   */
  public static void injectTrackerHelper(EncryptedMailComposeFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * Fills the subclass's mailProviderClient, not the base-class field, even though the types
   * match.
   */
  public static void injectMailProviderClient(EncryptedMailComposeFragment instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * Likewise for folderProviderClient: only the subclass field is written.
   */
  public static void injectFolderProviderClient(EncryptedMailComposeFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectContext(EncryptedMailComposeFragment instance, Context context) {
    instance.context = context;
  }

  /**
   * The wrapper that send reads to refuse sending without a connection.
   */
  public static void injectConnectivityManagerWrapper(EncryptedMailComposeFragment instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
