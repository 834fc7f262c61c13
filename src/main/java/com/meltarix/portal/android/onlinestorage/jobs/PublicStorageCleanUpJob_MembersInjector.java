/*
 * Dagger members injector for PublicStorageCleanUpJob. It keeps a provider of the clean-up
 * command, and injectMembers takes one command from it per call and assigns it to the job's
 * package-visible field. The static injectCleanUpCommand does the same assignment with a command
 * the caller already has.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import com.meltarix.portal.android.onlinestorage.utils.PublicStorageCleanUpCommand;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PublicStorageCleanUpJob_MembersInjector implements MembersInjector<PublicStorageCleanUpJob> {
  private final Provider<PublicStorageCleanUpCommand> cleanUpCommandProvider;

  public PublicStorageCleanUpJob_MembersInjector(Provider<PublicStorageCleanUpCommand> cleanUpCommandProvider) {
    this.cleanUpCommandProvider = cleanUpCommandProvider;
  }

  public static MembersInjector<PublicStorageCleanUpJob> create(Provider<PublicStorageCleanUpCommand> cleanUpCommandProvider) {
    return new PublicStorageCleanUpJob_MembersInjector(cleanUpCommandProvider);
  }

  @Override
  public void injectMembers(PublicStorageCleanUpJob instance) {
    // A new get() runs on each injection; whether that yields a new command or a shared one
    // depends on the provider.
    injectCleanUpCommand(instance, cleanUpCommandProvider.get());
  }

  public static void injectCleanUpCommand(PublicStorageCleanUpJob instance, PublicStorageCleanUpCommand cleanUpCommand) {
    instance.cleanUpCommand = cleanUpCommand;
  }
}
