/*
 * Supplies InboxAdDeleter instances as a Dagger Factory. The four providers are kept from creation
 * and are queried only inside get(), which resolves the application, tracker, mail provider client
 * and conversion helper in that order and hands them to newInboxAdDeleter. Whether repeated get()
 * calls share dependencies depends on what each Provider returns, not on this class.
 */
package com.meltarix.portal.ads.inboxad;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxAdDeleter_Factory implements Factory<InboxAdDeleter> {
  private final Provider<MailApplication> mailApplicationProvider;

  private final Provider<Tracker> trackerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<ConversionHelper> conversionHelperProvider;

  public InboxAdDeleter_Factory(
      Provider<MailApplication> mailApplicationProvider,
      Provider<Tracker> trackerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<ConversionHelper> conversionHelperProvider) {
    this.mailApplicationProvider = mailApplicationProvider;
    this.trackerProvider = trackerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.conversionHelperProvider = conversionHelperProvider;
  }

  @Override
  public InboxAdDeleter get() {
    // Each call yields a new InboxAdDeleter, and the argument order here must match the parameter
    // order of the InboxAdDeleter constructor.
    return newInboxAdDeleter(
        mailApplicationProvider.get(),
        trackerProvider.get(),
        mailProviderClientProvider.get(),
        conversionHelperProvider.get());
  }

  public static InboxAdDeleter_Factory create(
      Provider<MailApplication> mailApplicationProvider,
      Provider<Tracker> trackerProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<ConversionHelper> conversionHelperProvider) {
    return new InboxAdDeleter_Factory(
        mailApplicationProvider,
        trackerProvider,
        mailProviderClientProvider,
        conversionHelperProvider);
  }

  /**
   * Static entry point that builds the deleter from values that are already resolved, bypassing
   * every Provider.
   */
  public static InboxAdDeleter newInboxAdDeleter(
      MailApplication mailApplication,
      Tracker tracker,
      MailProviderClient mailProviderClient,
      ConversionHelper conversionHelper) {
    return new InboxAdDeleter(
        mailApplication, tracker, mailProviderClient, conversionHelper);
  }
}
