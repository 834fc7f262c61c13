/*
 * Injection factory for TnTSmartViewFragmentViewModelFactory, which the fragment receives to build
 * its view model. It holds providers for the command factory, the network watcher wrapper and the
 * tracking helper. get resolves all three and passes them in that same order to the constructor.
 * create wraps the providers, and the static method builds an instance straight from ready
 * objects.
 */
package com.meltarix.portal.trackandtrace.ui;

import com.meltarix.portal.helper.NetworkWatcherWrapper;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;
import com.meltarix.portal.tracking.TrackAndTraceTrackingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TnTSmartViewFragmentViewModelFactory_Factory implements Factory<TnTSmartViewFragmentViewModelFactory> {
  /**
   * The three providers are resolved only when get is called, not when this factory is built.
   */
  private final Provider<TrackAndTraceCommandFactory> trackAndTraceCommandFactoryProvider;

  private final Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider;

  private final Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider;

  public TnTSmartViewFragmentViewModelFactory_Factory(
      Provider<TrackAndTraceCommandFactory> trackAndTraceCommandFactoryProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider) {
    this.trackAndTraceCommandFactoryProvider = trackAndTraceCommandFactoryProvider;
    this.networkWatcherWrapperProvider = networkWatcherWrapperProvider;
    this.trackAndTraceTrackingHelperProvider = trackAndTraceTrackingHelperProvider;
  }

  @Override
  public TnTSmartViewFragmentViewModelFactory get() {
    // Argument order must match the constructor: command factory, network watcher wrapper,
    // tracking helper.
    return new TnTSmartViewFragmentViewModelFactory(trackAndTraceCommandFactoryProvider.get(), networkWatcherWrapperProvider.get(), trackAndTraceTrackingHelperProvider.get());
  }

  /**
   * Static entry point used when the component is assembled; it only stores the providers.
   */
  public static TnTSmartViewFragmentViewModelFactory_Factory create(
      Provider<TrackAndTraceCommandFactory> trackAndTraceCommandFactoryProvider,
      Provider<NetworkWatcherWrapper> networkWatcherWrapperProvider,
      Provider<TrackAndTraceTrackingHelper> trackAndTraceTrackingHelperProvider) {
    return new TnTSmartViewFragmentViewModelFactory_Factory(trackAndTraceCommandFactoryProvider, networkWatcherWrapperProvider, trackAndTraceTrackingHelperProvider);
  }

  /**
   * Builds the factory directly from ready objects, bypassing the providers.
   */
  public static TnTSmartViewFragmentViewModelFactory newTnTSmartViewFragmentViewModelFactory(
      TrackAndTraceCommandFactory trackAndTraceCommandFactory, NetworkWatcherWrapper networkWatcherWrapper,
      TrackAndTraceTrackingHelper trackAndTraceTrackingHelper) {
    return new TnTSmartViewFragmentViewModelFactory(trackAndTraceCommandFactory, networkWatcherWrapper, trackAndTraceTrackingHelper);
  }
}
