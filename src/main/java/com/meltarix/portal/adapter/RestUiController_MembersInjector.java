/*
 * Fills the six dependency fields of an already constructed RestUiController. Each field is backed
 * by a Provider held here; injectMembers asks every provider for a value once per call and passes
 * it to a static setter, in declaration order. The static setters assign the instance's fields
 * directly, so those fields must stay visible within this package. They can also be called on
 * their own to set one dependency without touching the others.
 */
package com.meltarix.portal.adapter;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing RestUiController from providers.
 */
public final class RestUiController_MembersInjector implements MembersInjector<RestUiController> {
  /**
   * Providers are kept rather than values, so nothing is fetched at construction and each
   * injectMembers call fetches from them again.
   */
  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailApplication> mailApplicationProvider;

  public RestUiController_MembersInjector(Provider<AccountProviderClient> accountProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Tracker> trackerHelperProvider, Provider<MailApplication> mailApplicationProvider) {
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailApplicationProvider = mailApplicationProvider;
  }

  /**
   * Factory that only forwards to the constructor, with the providers in the constructor's
   * parameter order.
   */
  public static MembersInjector<RestUiController> create(Provider<AccountProviderClient> accountProviderClientProvider, Provider<FolderProviderClient> folderProviderClientProvider, Provider<MailProviderClient> mailProviderClientProvider, Provider<AttachmentProviderClient> attachmentProviderClientProvider, Provider<Tracker> trackerHelperProvider, Provider<MailApplication> mailApplicationProvider) {
    return new RestUiController_MembersInjector(accountProviderClientProvider, folderProviderClientProvider, mailProviderClientProvider, attachmentProviderClientProvider, trackerHelperProvider, mailApplicationProvider);
  }

  @Override
  public void injectMembers(RestUiController instance) {
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    // The Tracker goes into a field named trackerHelper, the name the setter and the provider use
    // as well.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailApplication(instance, mailApplicationProvider.get());
  }

  /**
   * Each static setter overwrites the field with whatever it is given, null included, without any
   * check.
   */
  public static void injectAccountProviderClient(RestUiController instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectFolderProviderClient(RestUiController instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectMailProviderClient(RestUiController instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectAttachmentProviderClient(RestUiController instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectTrackerHelper(RestUiController instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  /**
   * mailApplication is set last; nothing in this class makes one field depend on another.
   */
  public static void injectMailApplication(RestUiController instance, MailApplication mailApplication) {
    instance.mailApplication = mailApplication;
  }
}
