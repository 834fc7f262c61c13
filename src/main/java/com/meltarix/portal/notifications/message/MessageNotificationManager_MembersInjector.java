/*
 * Writes a MailProviderClient from a provider into the package-private field of a
 * MessageNotificationManager. injectMembers pulls a value from the provider on each call and hands
 * it to the static setter, which assigns the field directly.
 */
package com.meltarix.portal.notifications.message;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageNotificationManager_MembersInjector implements MembersInjector<MessageNotificationManager> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  public MessageNotificationManager_MembersInjector(Provider<MailProviderClient> mailProviderClientProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<MessageNotificationManager> create(Provider<MailProviderClient> mailProviderClientProvider) {
    return new MessageNotificationManager_MembersInjector(mailProviderClientProvider);
  }

  @Override
  public void injectMembers(MessageNotificationManager instance) {
    // Asks the provider on every call, so whether managers share one client depends on the
    // provider's scope.
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectMailProviderClient(MessageNotificationManager instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
