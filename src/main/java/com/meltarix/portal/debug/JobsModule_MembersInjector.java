/*
 * A Dagger members injector for JobsModule. create stores the providers for the command provider
 * and the executor. injectMembers pulls one value from each provider and assigns it to the
 * matching package-private field. The static single-field methods assign a given value without any
 * provider.
 */
package com.meltarix.portal.debug;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing JobsModule from providers.
 */
public final class JobsModule_MembersInjector implements MembersInjector<JobsModule> {
  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public JobsModule_MembersInjector(Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<JobsModule> create(Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new JobsModule_MembersInjector(cocosCommandProviderProvider, rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(JobsModule instance) {
    // get() is called on each injection, so an unscoped binding gives every module instance its
    // own executor and command provider.
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  public static void injectCocosCommandProvider(JobsModule instance, CocosCommandProvider cocosCommandProvider) {
    // A plain assignment, so these fields of JobsModule must stay non-private and in this package.
    instance.cocosCommandProvider = cocosCommandProvider;
  }

  public static void injectRxCommandExecutor(JobsModule instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
