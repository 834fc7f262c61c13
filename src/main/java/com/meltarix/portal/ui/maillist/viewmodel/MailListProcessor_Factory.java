/*
 * Builds MailListProcessor instances for dependency injection. It holds one Provider for each of
 * the five constructor arguments and, on each get(), pulls a value from every provider to
 * construct a new processor. The static create method wraps providers into a factory, while
 * newMailListProcessor constructs a processor from ready instances without any providers.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.pcl.MailPclMessageProvider;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailListProcessor_Factory implements Factory<MailListProcessor> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderHelperWrapper> folderHelperProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailPclMessageProvider> mailPclMessageProvider;

  public MailListProcessor_Factory(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderHelperWrapper> folderHelperProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailPclMessageProvider> mailPclMessageProvider) { 
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderHelperProvider = folderHelperProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailPclMessageProvider = mailPclMessageProvider;
  }

  /**
   * No caching happens here: each call asks all five providers again and returns a new processor,
   * built from whatever the providers hand back at that moment.
   */
  @Override
  public MailListProcessor get() {
    return new MailListProcessor(
        mailProviderClientProvider.get(), 
        folderHelperProvider.get(), 
        contactBadgeHelperProvider.get(), 
        folderProviderClientProvider.get(), 
        mailPclMessageProvider.get());
  }

  /**
   * Same as calling the constructor, with the providers passed through in the same order.
   */
  public static MailListProcessor_Factory create(
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderHelperWrapper> folderHelperProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<MailPclMessageProvider> mailPclMessageProvider) {
    return new MailListProcessor_Factory(
        mailProviderClientProvider,
        folderHelperProvider,
        contactBadgeHelperProvider,
        folderProviderClientProvider,
        mailPclMessageProvider);
  }

  /**
   * Bypasses the providers entirely; the arguments go to the processor constructor unchanged and
   * in the same order.
   */
  public static MailListProcessor newMailListProcessor(
      MailProviderClient mailProviderClient,
      FolderHelperWrapper folderHelper,
      ContactBadgeHelper contactBadgeHelper,
      FolderProviderClient folderProviderClient,
      MailPclMessageProvider mailPclMessageProvider) {
    return new MailListProcessor(
        mailProviderClient,
        folderHelper,
        contactBadgeHelper,
        folderProviderClient,
        mailPclMessageProvider);
  }
}
