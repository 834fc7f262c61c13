/*
 * Fills the pinLockManager field of a MailViewMenuItemHelper through Dagger's MembersInjector.
 * create stores the provider, and injectMembers asks it for a PinLockManager and assigns it. The
 * static injectPinLockManager assigns one given instance instead.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailViewMenuItemHelper_MembersInjector implements MembersInjector<MailViewMenuItemHelper> {
  private final Provider<PinLockManager> pinLockManagerProvider;

  public MailViewMenuItemHelper_MembersInjector(Provider<PinLockManager> pinLockManagerProvider) {
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<MailViewMenuItemHelper> create(Provider<PinLockManager> pinLockManagerProvider) {
    return new MailViewMenuItemHelper_MembersInjector(pinLockManagerProvider);
  }

  @Override
  public void injectMembers(MailViewMenuItemHelper instance) {
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectPinLockManager(MailViewMenuItemHelper instance, PinLockManager pinLockManager) {
    // A direct field write, so the field has to stay visible to this package.
    instance.pinLockManager = pinLockManager;
  }
}
