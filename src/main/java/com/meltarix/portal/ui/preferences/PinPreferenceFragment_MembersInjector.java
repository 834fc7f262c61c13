/*
 * Dagger members injector that fills PinPreferenceFragment's three @Inject fields from the
 * providers it was built with. create or the constructor only stores the providers. injectMembers
 * then asks each provider for a value and passes it to a static setter that assigns the
 * package-visible field directly.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Context;

import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PinPreferenceFragment_MembersInjector implements MembersInjector<PinPreferenceFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  public PinPreferenceFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider, Provider<PinLockManager> pinLockManagerProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
  }

  public static MembersInjector<PinPreferenceFragment> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider,
      Provider<PinLockManager> pinLockManagerProvider) {
    return new PinPreferenceFragment_MembersInjector(
        trackerHelperProvider, contextProvider, pinLockManagerProvider);
  }

  @Override
  public void injectMembers(PinPreferenceFragment instance) {
    // Each get() runs at injection time, in the order tracker, context, lock manager, so the
    // fragment holds the instances the providers return at that moment.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectPinLockManager(instance, pinLockManagerProvider.get());
  }

  public static void injectTrackerHelper(
      PinPreferenceFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(
      PinPreferenceFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectPinLockManager(
      PinPreferenceFragment instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }
}
