/*
 * Fills the six dependency fields of an existing UIMailMessagingListener. One Provider per field
 * is kept from construction. injectMembers asks each provider for a value on every call and passes
 * it to a static setter, in the order the fields are declared. The setters write the fields
 * directly, so the listener's fields must stay visible within the package. Each setter can also be
 * used alone to set a single dependency.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing UIMailMessagingListener from providers.
 */
public final class UIMailMessagingListener_MembersInjector implements MembersInjector<UIMailMessagingListener> {
  /**
   * Stored providers, not values: nothing is fetched until injectMembers runs.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  /**
   * Only stores the providers; this class never null-checks or fetches anything here.
   */
  public UIMailMessagingListener_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  /**
   * Static factory that forwards its six providers unchanged to the constructor.
   */
  public static MembersInjector<UIMailMessagingListener> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<AccountProviderClient> accountProviderClientProvider, Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider, Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new UIMailMessagingListener_MembersInjector(mailProviderClientProvider, folderProviderClientProvider, attachmentProviderClientProvider, accountProviderClientProvider, persistentCommandEnqueuerProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(UIMailMessagingListener instance) {
    // A provider that throws ends the call at that point, with earlier fields set and later ones
    // untouched.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    // The connectivity wrapper is set last, and the listener reads it when a sync fails, so
    // injection must finish before any failure is reported.
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * Every setter assigns the value it gets as it is, null included.
   */
  public static void injectMailProviderClient(UIMailMessagingListener instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(UIMailMessagingListener instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAttachmentProviderClient(UIMailMessagingListener instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectAccountProviderClient(UIMailMessagingListener instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectPersistentCommandEnqueuer(UIMailMessagingListener instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectConnectivityManagerWrapper(UIMailMessagingListener instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
