/*
 * Fills the two injected fields of a FinalAccountSetupProgressFragment through Dagger's
 * MembersInjector. A component calls create once with its providers and then injectMembers on each
 * fragment. That call asks each provider for a value at that moment and writes it straight into
 * the fragment's field. The static inject methods do the same assignment with a value the caller
 * already holds.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FinalAccountSetupProgressFragment_MembersInjector implements MembersInjector<FinalAccountSetupProgressFragment> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public FinalAccountSetupProgressFragment_MembersInjector(Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<FinalAccountSetupProgressFragment> create(Provider<Preferences> preferencesProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new FinalAccountSetupProgressFragment_MembersInjector(preferencesProvider, rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(FinalAccountSetupProgressFragment instance) {
    // The preferences field is filled before the command executor. Whether get() hands out a new
    // or a shared instance depends on the provider's scope, not on this class.
    injectPreferences(instance, preferencesProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  public static void injectPreferences(FinalAccountSetupProgressFragment instance, Preferences preferences) {
    // The field is assigned directly, so it must stay visible to this package and must not be
    // final or private.
    instance.preferences = preferences;
  }

  public static void injectRxCommandExecutor(FinalAccountSetupProgressFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
