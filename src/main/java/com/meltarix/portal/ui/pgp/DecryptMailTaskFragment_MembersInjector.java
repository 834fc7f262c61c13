/*
 * Dagger members injector for DecryptMailTaskFragment. On injectMembers it asks its provider for
 * an RxCommandExecutor and writes it into the fragment's package-private field. The static
 * injectRxCommandExecutor does that single write, so the field must stay non-private and in this
 * package.
 */
package com.meltarix.portal.ui.pgp;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DecryptMailTaskFragment_MembersInjector implements MembersInjector<DecryptMailTaskFragment> {
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public DecryptMailTaskFragment_MembersInjector(Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<DecryptMailTaskFragment> create(Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new DecryptMailTaskFragment_MembersInjector(rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(DecryptMailTaskFragment instance) {
    // get() is called on every injection; whether it returns a shared instance depends on the
    // provider's binding.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  public static void injectRxCommandExecutor(DecryptMailTaskFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
