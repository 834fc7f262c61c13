/*
 * Dagger members injector for ModuleJobScheduler. The constructor keeps a provider of the command
 * executor. injectMembers asks that provider for one executor per call and writes it straight into
 * the scheduler's package-visible field. The static injectCommandExecutor does the same assignment
 * with an executor the caller already holds, without a provider.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ModuleJobScheduler_MembersInjector implements MembersInjector<ModuleJobScheduler> {
  private final Provider<RxCommandExecutor> commandExecutorProvider;

  public ModuleJobScheduler_MembersInjector(Provider<RxCommandExecutor> commandExecutorProvider) {
    this.commandExecutorProvider = commandExecutorProvider;
  }

  public static MembersInjector<ModuleJobScheduler> create(Provider<RxCommandExecutor> commandExecutorProvider) {
    return new ModuleJobScheduler_MembersInjector(commandExecutorProvider);
  }

  @Override
  public void injectMembers(ModuleJobScheduler instance) {
    injectCommandExecutor(instance, commandExecutorProvider.get());
  }

  public static void injectCommandExecutor(ModuleJobScheduler instance, RxCommandExecutor commandExecutor) {
    instance.commandExecutor = commandExecutor;
  }
}
