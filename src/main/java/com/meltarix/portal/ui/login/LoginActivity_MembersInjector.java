/*
 * Fills LoginActivity's five @Inject fields. Each is held as a Provider, and injectMembers calls
 * get on every one once per injection, in the order the fields are declared. Each value then goes
 * to its static setter, which assigns the package-private field. The activity triggers this
 * through the application component at the top of onCreate, before the tracker or executor is used
 * in onStart or a listener callback.
 */
package com.meltarix.portal.ui.login;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.ReachTracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ReachTracker> reachTrackerProvider;

  private final Provider<AccountTrackerHelper> accountTrackerHelperProvider;

  private final Provider<CocosCommandProvider> cocosCommandProviderProvider;

  private final Provider<CardDavConfigBlock> cardDavConfigBlockProvider;

  /**
   * The constructor and create take the providers in the same order as the fields; create adds
   * nothing beyond the construction.
   */
  public LoginActivity_MembersInjector(Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<AccountTrackerHelper> accountTrackerHelperProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.reachTrackerProvider = reachTrackerProvider;
    this.accountTrackerHelperProvider = accountTrackerHelperProvider;
    this.cocosCommandProviderProvider = cocosCommandProviderProvider;
    this.cardDavConfigBlockProvider = cardDavConfigBlockProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ReachTracker> reachTrackerProvider, Provider<AccountTrackerHelper> accountTrackerHelperProvider, Provider<CocosCommandProvider> cocosCommandProviderProvider, Provider<CardDavConfigBlock> cardDavConfigBlockProvider) {
    return new LoginActivity_MembersInjector(rxCommandExecutorProvider, reachTrackerProvider, accountTrackerHelperProvider, cocosCommandProviderProvider, cardDavConfigBlockProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // A new activity after a rotation is injected again, so it gets whatever instances the
    // providers return then; whether they match the earlier ones depends on the providers' scope.
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectReachTracker(instance, reachTrackerProvider.get());
    injectAccountTrackerHelper(instance, accountTrackerHelperProvider.get());
    injectCocosCommandProvider(instance, cocosCommandProviderProvider.get());
    injectCardDavConfigBlock(instance, cardDavConfigBlockProvider.get());
  }

  /**
   * Each setter assigns one field, can be called on its own and does no null check.
   */
  public static void injectRxCommandExecutor(LoginActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectReachTracker(LoginActivity instance, ReachTracker reachTracker) {
    instance.reachTracker = reachTracker;
  }

  public static void injectAccountTrackerHelper(LoginActivity instance, AccountTrackerHelper accountTrackerHelper) {
    instance.accountTrackerHelper = accountTrackerHelper;
  }

  public static void injectCocosCommandProvider(LoginActivity instance, CocosCommandProvider cocosCommandProvider) {
    instance.cocosCommandProvider = cocosCommandProvider;
  }

  public static void injectCardDavConfigBlock(LoginActivity instance, CardDavConfigBlock cardDavConfigBlock) {
    instance.cardDavConfigBlock = cardDavConfigBlock;
  }
}
