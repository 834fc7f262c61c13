package com.meltarix.portal.ui.login;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginContactsFragment_MembersInjector implements MembersInjector<LoginContactsFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public LoginContactsFragment_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  public static MembersInjector<LoginContactsFragment> create(Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new LoginContactsFragment_MembersInjector(trackerHelperProvider, contextProvider, rxCommandExecutorProvider);
  }

  @Override
  public void injectMembers(LoginContactsFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  public static void injectTrackerHelper(LoginContactsFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(LoginContactsFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectRxCommandExecutor(LoginContactsFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
