/*
 * Fills the four dependency fields of an existing UIController. The constructor stores one
 * Provider per field, and injectMembers fetches a value from each in declaration order. Static
 * setters assign the package-visible fields directly, so they can also be used one at a time.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing UIController from providers.
 */
public final class UIController_MembersInjector implements MembersInjector<UIController> {
  /**
   * Values are not fetched here; each injectMembers call asks the providers again.
   */
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Preferences> preferencesProvider;

  public UIController_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Preferences> preferencesProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.preferencesProvider = preferencesProvider;
  }

  /**
   * Forwards to the constructor with the providers in the same order: mail, folder, attachment,
   * preferences.
   */
  public static MembersInjector<UIController> create(Provider<MailProviderClient> mailProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Preferences> preferencesProvider) {
    return new UIController_MembersInjector(mailProviderClientProvider, folderProviderClientProvider, attachmentProviderClientProvider, preferencesProvider);
  }

  @Override
  public void injectMembers(UIController instance) {
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    // Preferences is set last; the order carries no dependency between the fields.
    injectPreferences(instance, preferencesProvider.get());
  }

  /**
   * Assigns the given reference as it is, null included, without any check.
   */
  public static void injectMailProviderClient(UIController instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(UIController instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAttachmentProviderClient(UIController instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectPreferences(UIController instance, Preferences preferences) {
    instance.preferences = preferences;
  }
}
