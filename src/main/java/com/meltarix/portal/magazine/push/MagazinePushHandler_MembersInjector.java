/*
 * Fills the four injected fields of MagazinePushHandler from Dagger Providers. The providers are
 * supplied once, through the constructor or the static create factory, and kept. Each
 * injectMembers call asks every provider for one value, in the order context, tracker, command
 * executor, push account manager, and writes it into the handler. Each static inject method
 * assigns a single field directly and can also be called on its own; this only compiles while the
 * handler's fields stay non-private and in this package.
 */
package com.meltarix.portal.magazine.push;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MagazinePushHandler_MembersInjector implements MembersInjector<MagazinePushHandler> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider;

  public MagazinePushHandler_MembersInjector(
      Provider<Context> contextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider) {
    this.contextProvider = contextProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.magazinePushAccountManagerProvider = magazinePushAccountManagerProvider;
  }

  public static MembersInjector<MagazinePushHandler> create(
      Provider<Context> contextProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<MagazinePushAccountManager> magazinePushAccountManagerProvider) {
    return new MagazinePushHandler_MembersInjector(
        contextProvider,
        trackerHelperProvider,
        rxCommandExecutorProvider,
        magazinePushAccountManagerProvider);
  }

  @Override
  public void injectMembers(MagazinePushHandler instance) {
    // Whether get() returns a shared object or a new one depends on how each provider is bound,
    // not on this class.
    injectContext(instance, contextProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMagazinePushAccountManager(instance, magazinePushAccountManagerProvider.get());
  }

  /**
   * The value is written as given, including null, and replaces whatever the field held.
   */
  public static void injectContext(MagazinePushHandler instance, Context context) {
    instance.context = context;
  }

  public static void injectTrackerHelper(MagazinePushHandler instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectRxCommandExecutor(
      MagazinePushHandler instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMagazinePushAccountManager(
      MagazinePushHandler instance, MagazinePushAccountManager magazinePushAccountManager) {
    instance.magazinePushAccountManager = magazinePushAccountManager;
  }
}
