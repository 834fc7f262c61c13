/*
 * Dagger members injector for AttachmentListAdapter. It holds one Provider per @Inject field; for
 * each adapter passed in, it asks every provider for a value and writes it straight into the
 * package-private field.
 */
package com.meltarix.portal.ui.attachment;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AttachmentListAdapter_MembersInjector implements MembersInjector<AttachmentListAdapter> {
  /**
   * Named after the adapter field it fills, trackerHelper, not after its Tracker type.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public AttachmentListAdapter_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.commandFactoryProvider = commandFactoryProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  /**
   * Takes the same arguments in the same order as the constructor and passes them on unchanged.
   */
  public static MembersInjector<AttachmentListAdapter> create(Provider<Tracker> trackerHelperProvider,
      Provider<CommandFactory> commandFactoryProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new AttachmentListAdapter_MembersInjector(trackerHelperProvider, commandFactoryProvider, connectivityManagerWrapperProvider);
  }

  /**
   * Each call fetches values from the providers anew; whether they are shared instances depends on
   * the scopes of the bindings, not on this class.
   */
  @Override
  public void injectMembers(AttachmentListAdapter instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  /**
   * The static setters write the fields directly, which works only because injector and adapter
   * share a package and the fields are not private.
   */
  public static void injectTrackerHelper(AttachmentListAdapter instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectCommandFactory(AttachmentListAdapter instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectConnectivityManagerWrapper(AttachmentListAdapter instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
