/*
 * Fills the context and mail client fields of an AbstractRemoteViewFactory from two providers.
 * injectMembers takes a value from each provider on every call, so whether instances are shared
 * depends on how the providers are scoped. The static inject methods set one field alone.
 */
package com.meltarix.portal.ui.appwidget;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.MailProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractRemoteViewFactory_MembersInjector implements MembersInjector<AbstractRemoteViewFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  public AbstractRemoteViewFactory_MembersInjector(Provider<Context> contextProvider,
      Provider<MailProviderClient> mailProviderClientProvider) {
    this.contextProvider = contextProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
  }

  public static MembersInjector<AbstractRemoteViewFactory> create(
      Provider<Context> contextProvider, Provider<MailProviderClient> mailProviderClientProvider) {
    return new AbstractRemoteViewFactory_MembersInjector(contextProvider, mailProviderClientProvider);
  }

  /**
   * Runs during the factory's constructor, so both fields are set before onDataSetChanged is
   * called.
   */
  @Override
  public void injectMembers(AbstractRemoteViewFactory instance) {
    injectContext(instance, contextProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
  }

  public static void injectContext(AbstractRemoteViewFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectMailProviderClient(AbstractRemoteViewFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }
}
