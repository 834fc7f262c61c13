/*
 * Fills the injected context, contact badge helper and compose starter of
 * MessageNotificationBuilder from providers. injectMembers takes one value from each provider per
 * call and writes it through a static setter, in the order context, badge helper, compose starter.
 * The setters assign the package-private fields directly, so those fields cannot be private. The
 * create factory only wraps the three providers in a new injector.
 */
package com.meltarix.portal.notifications.message;

import android.content.Context;

import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds providers rather than values, so each builder's injection asks the providers again.
 */
public final class MessageNotificationBuilder_MembersInjector implements MembersInjector<MessageNotificationBuilder> {
  private final Provider<Context> contextProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  public MessageNotificationBuilder_MembersInjector(Provider<Context> contextProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.contextProvider = contextProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  public static MembersInjector<MessageNotificationBuilder> create(Provider<Context> contextProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new MessageNotificationBuilder_MembersInjector(contextProvider, contactBadgeHelperProvider, mailComposeStarterProvider);
  }

  @Override
  public void injectMembers(MessageNotificationBuilder instance) {
    injectContext(instance, contextProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  /**
   * The context set here is the one generateBigTextNotification uses; the other public methods
   * take a context argument instead.
   */
  public static void injectContext(MessageNotificationBuilder instance, Context context) {
    instance.context = context;
  }

  public static void injectContactBadgeHelper(MessageNotificationBuilder instance,
      ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  public static void injectMailComposeStarter(MessageNotificationBuilder instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}
