/*
 * Supplies MailErrorsNotificationWrapper objects. get() takes a helper from the provider on each
 * call and wraps it, so the scope bound to that provider decides whether wrappers share one
 * helper. create() builds the factory around a provider, and the static builder takes a ready
 * helper.
 */
package com.meltarix.portal.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for MailErrorsNotificationWrapper; get() builds a new instance on every call.
 */
public final class MailErrorsNotificationWrapper_Factory implements Factory<MailErrorsNotificationWrapper> {
  /**
   * Kept unresolved and resolved only in get(), so building the factory does not build a helper.
   */
  private final Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider;

  public MailErrorsNotificationWrapper_Factory(Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider) {
    this.mailErrorsNotificationHelperProvider = mailErrorsNotificationHelperProvider;
  }

  @Override
  public MailErrorsNotificationWrapper get() {
    return new MailErrorsNotificationWrapper(mailErrorsNotificationHelperProvider.get());
  }

  public static MailErrorsNotificationWrapper_Factory create(Provider<MailErrorsNotificationHelper> mailErrorsNotificationHelperProvider) {
    return new MailErrorsNotificationWrapper_Factory(mailErrorsNotificationHelperProvider);
  }

  public static MailErrorsNotificationWrapper newMailErrorsNotificationWrapper(MailErrorsNotificationHelper mailErrorsNotificationHelper) {
    return new MailErrorsNotificationWrapper(mailErrorsNotificationHelper);
  }
}
