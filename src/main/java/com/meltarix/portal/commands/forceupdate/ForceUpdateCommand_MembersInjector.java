/*
 * Gives ForceUpdateCommand a Lazy handle to the controller instead of a ready instance.
 */
package com.meltarix.portal.commands.forceupdate;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ForceUpdateCommand_MembersInjector implements MembersInjector<ForceUpdateCommand> {
  private final Provider<ForceUpdateController> forceUpdateControllerProvider;

  public ForceUpdateCommand_MembersInjector(
      Provider<ForceUpdateController> forceUpdateControllerProvider) {
    this.forceUpdateControllerProvider = forceUpdateControllerProvider;
  }

  public static MembersInjector<ForceUpdateCommand> create(
      Provider<ForceUpdateController> forceUpdateControllerProvider) {
    return new ForceUpdateCommand_MembersInjector(forceUpdateControllerProvider);
  }

  @Override
  public void injectMembers(ForceUpdateCommand instance) {
    // DoubleCheck.lazy wraps the provider so the first get() resolves it once under a lock and
    // later calls return the cached controller; each injectMembers call makes a new Lazy, so the
    // cache belongs to one command.
    injectForceUpdateController(instance, DoubleCheck.lazy(forceUpdateControllerProvider));
  }

  public static void injectForceUpdateController(ForceUpdateCommand instance, Lazy<ForceUpdateController> forceUpdateController) {
    instance.forceUpdateController = forceUpdateController;
  }
}
