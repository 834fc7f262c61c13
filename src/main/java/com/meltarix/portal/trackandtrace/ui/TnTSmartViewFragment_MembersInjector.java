/*
 * Fills TnTSmartViewFragment's two @Inject fields. injectMembers pulls a Tracker and a view-model
 * factory from their providers and hands each to a static setter. The fragment triggers this
 * through the component in onCreate.
 */
package com.meltarix.portal.trackandtrace.ui;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TnTSmartViewFragment_MembersInjector implements MembersInjector<TnTSmartViewFragment> {
  private final Provider<Tracker> trackerProvider;

  private final Provider<TnTSmartViewFragmentViewModelFactory> tnTSmartViewFragmentViewModelFactoryProvider;

  public TnTSmartViewFragment_MembersInjector(Provider<Tracker> trackerProvider,
      Provider<TnTSmartViewFragmentViewModelFactory> tnTSmartViewFragmentViewModelFactoryProvider) {
    this.trackerProvider = trackerProvider;
    this.tnTSmartViewFragmentViewModelFactoryProvider = tnTSmartViewFragmentViewModelFactoryProvider;
  }

  public static MembersInjector<TnTSmartViewFragment> create(Provider<Tracker> trackerProvider,
      Provider<TnTSmartViewFragmentViewModelFactory> tnTSmartViewFragmentViewModelFactoryProvider) {
    return new TnTSmartViewFragment_MembersInjector(trackerProvider, tnTSmartViewFragmentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(TnTSmartViewFragment instance) {
    // The tracker is set first, then the view-model factory. Both are in place before onCreate
    // builds its view model.
    injectTracker(instance, trackerProvider.get());
    injectTnTSmartViewFragmentViewModelFactory(instance, tnTSmartViewFragmentViewModelFactoryProvider.get());
  }

  /**
   * Writes the package-private field directly, which works only because this class is in the
   * fragment's package.
   */
  public static void injectTracker(TnTSmartViewFragment instance, Tracker tracker) {
    instance.tracker = tracker;
  }

  /**
   * Used by injectMembers; it can also be called alone to set just the factory.
   */
  public static void injectTnTSmartViewFragmentViewModelFactory(TnTSmartViewFragment instance,
      TnTSmartViewFragmentViewModelFactory tnTSmartViewFragmentViewModelFactory) {
    instance.tnTSmartViewFragmentViewModelFactory = tnTSmartViewFragmentViewModelFactory;
  }
}
