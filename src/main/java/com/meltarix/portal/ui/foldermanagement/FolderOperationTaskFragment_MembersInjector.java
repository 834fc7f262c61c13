/*
 * Sets the two @Inject fields of FolderOperationTaskFragment from providers. injectMembers asks
 * each provider once per call, in field order, and hands the value to a static setter that assigns
 * the package-private field directly. Whether two fragments share an instance depends on the
 * providers, not on this class.
 */
package com.meltarix.portal.ui.foldermanagement;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FolderOperationTaskFragment_MembersInjector implements MembersInjector<FolderOperationTaskFragment> {
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  public FolderOperationTaskFragment_MembersInjector(Provider<CommandFactory> commandFactoryProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
  }

  public static MembersInjector<FolderOperationTaskFragment> create(Provider<CommandFactory> commandFactoryProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider) {
    return new FolderOperationTaskFragment_MembersInjector(commandFactoryProvider, connectivityManagerWrapperProvider);
  }

  @Override
  public void injectMembers(FolderOperationTaskFragment instance) {
    // CommandFactory is set before ConnectivityManagerWrapper; both must be in place before
    // startOperation runs, which is why the fragment injects at the top of onCreate.
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
  }

  public static void injectCommandFactory(FolderOperationTaskFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectConnectivityManagerWrapper(FolderOperationTaskFragment instance, ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }
}
