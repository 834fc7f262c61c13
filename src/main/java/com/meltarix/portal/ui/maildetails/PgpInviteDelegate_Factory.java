/*
 * Builds PgpInviteDelegate instances for Dagger from four providers. get() asks each provider for
 * a value and constructs a new delegate on every call, so this factory caches nothing. The static
 * create wraps the providers without calling them, and newPgpInviteDelegate builds a delegate
 * directly from ready instances.
 */
package com.meltarix.portal.ui.maildetails;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PgpInviteDelegate_Factory implements Factory<PgpInviteDelegate> {
  /**
   * Each provider is held unresolved and asked for a value only when get runs.
   */
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<Tracker> trackerHelperProvider;

  public PgpInviteDelegate_Factory(Provider<CommandFactory> commandFactoryProvider,
                                   Provider<AttachmentProviderClient> attachmentProviderClientProvider,
                                   Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
                                   Provider<Tracker> trackerHelperProvider) {
	  this.commandFactoryProvider = commandFactoryProvider;
	  this.attachmentProviderClientProvider = attachmentProviderClientProvider;
	  this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
	  this.trackerHelperProvider = trackerHelperProvider;
  }

  @Override
  public PgpInviteDelegate get() {
    // Arguments are passed in the delegate constructor's order; swapping them would not compile,
    // since all four types differ.
    return new PgpInviteDelegate(commandFactoryProvider.get(), attachmentProviderClientProvider.get(), connectivityManagerWrapperProvider.get(), trackerHelperProvider.get());
  }

  /**
   * Only stores the providers; none is called until get is used.
   */
  public static PgpInviteDelegate_Factory create(Provider<CommandFactory> commandFactoryProvider,
                                                 Provider<AttachmentProviderClient> attachmentProviderClientProvider,
                                                 Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
                                                 Provider<Tracker> trackerHelperProvider) {
    return new PgpInviteDelegate_Factory(commandFactoryProvider, attachmentProviderClientProvider, connectivityManagerWrapperProvider, trackerHelperProvider);
  }

  /**
   * Skips the providers entirely, for callers that already hold the four dependencies.
   */
  public static PgpInviteDelegate newPgpInviteDelegate(
      CommandFactory commandFactory,
      AttachmentProviderClient attachmentProviderClient,
      ConnectivityManagerWrapper networkStatusProvider,
      Tracker trackerHelper) {
    return new PgpInviteDelegate(commandFactory, attachmentProviderClient, networkStatusProvider, trackerHelper);
  }
}
