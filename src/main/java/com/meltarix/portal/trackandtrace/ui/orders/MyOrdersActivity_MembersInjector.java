/*
 * Fills the five injected fields of the orders activity. injectMembers pulls one object from each
 * provider and assigns it directly, so the fields must stay non-private, and the activity may use
 * them only after this has run. The activity triggers this itself through the track and trace
 * component at the start of onCreate.
 */
package com.meltarix.portal.trackandtrace.ui.orders;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.smartinbox.SmartInboxViewCounter;
import com.meltarix.portal.trackandtrace.ui.orders.viewmodel.MyOrderViewModelFactory;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyOrdersActivity_MembersInjector implements MembersInjector<MyOrdersActivity> {
  /**
   * Providers are asked only when injectMembers runs, so building this injector creates no
   * dependencies.
   */
  private final Provider<Tracker> trackerProvider;

  private final Provider<MyOrderViewModelFactory> myOrdersViewModelFactoryProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<MailPclMessageProvider> mailPclMessageProviderProvider;

  private final Provider<SmartInboxViewCounter> smartInboxViewCounterProvider;

  public MyOrdersActivity_MembersInjector(Provider<Tracker> trackerProvider, Provider<MyOrderViewModelFactory> myOrdersViewModelFactoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MailPclMessageProvider> mailPclMessageProviderProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider) {
    this.trackerProvider = trackerProvider;
    this.myOrdersViewModelFactoryProvider = myOrdersViewModelFactoryProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.mailPclMessageProviderProvider = mailPclMessageProviderProvider;
    this.smartInboxViewCounterProvider = smartInboxViewCounterProvider;
  }

  /**
   * Same as the constructor, typed as the MembersInjector interface.
   */
  public static MembersInjector<MyOrdersActivity> create(Provider<Tracker> trackerProvider, Provider<MyOrderViewModelFactory> myOrdersViewModelFactoryProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<MailPclMessageProvider> mailPclMessageProviderProvider, Provider<SmartInboxViewCounter> smartInboxViewCounterProvider) {
    return new MyOrdersActivity_MembersInjector(trackerProvider, myOrdersViewModelFactoryProvider, rxCommandExecutorProvider, mailPclMessageProviderProvider, smartInboxViewCounterProvider);
  }

  @Override
  public void injectMembers(MyOrdersActivity instance) {
    // Each provider's get() is called once per injection, so an activity recreated after rotation
    // gets whatever its provider hands out at that moment, shared or new.
    injectTracker(instance, trackerProvider.get());
    // This field must be set here, because onCreate reads it right after injection to obtain the
    // view model.
    injectMyOrdersViewModelFactory(instance, myOrdersViewModelFactoryProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectMailPclMessageProvider(instance, mailPclMessageProviderProvider.get());
    injectSmartInboxViewCounter(instance, smartInboxViewCounterProvider.get());
  }

  /**
   * Each static inject method sets one field from a value the caller passes, with no provider
   * involved.
   */
  public static void injectTracker(MyOrdersActivity instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  public static void injectMyOrdersViewModelFactory(MyOrdersActivity instance, MyOrderViewModelFactory myOrdersViewModelFactory) {
    instance.myOrdersViewModelFactory = myOrdersViewModelFactory;
  }

  public static void injectRxCommandExecutor(MyOrdersActivity instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectMailPclMessageProvider(MyOrdersActivity instance, MailPclMessageProvider mailPclMessageProvider) {
    instance.mailPclMessageProvider = mailPclMessageProvider;
  }

  public static void injectSmartInboxViewCounter(MyOrdersActivity instance, SmartInboxViewCounter smartInboxViewCounter) {
    instance.smartInboxViewCounter = smartInboxViewCounter;
  }
}
