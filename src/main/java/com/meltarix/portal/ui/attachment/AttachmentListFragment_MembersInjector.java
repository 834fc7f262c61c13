/*
 * Dagger members injector for AttachmentListFragment. The constructor keeps one Provider per
 * @Inject field. injectMembers pulls a value from each provider and writes it into the fragment's
 * package-private fields through static setters.
 */
package com.meltarix.portal.ui.attachment;

import android.content.Context;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Only fills fields; it neither creates the fragment nor touches its lifecycle.
 */
public final class AttachmentListFragment_MembersInjector implements MembersInjector<AttachmentListFragment> {
  /**
   * Providers are kept rather than values, so each injection gets whatever a provider returns at
   * that moment.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  /**
   * Stores the five providers without calling them; nothing is resolved until injectMembers.
   */
  public AttachmentListFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.contextProvider = contextProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  /**
   * Static factory that passes its arguments unchanged to the constructor.
   */
  public static MembersInjector<AttachmentListFragment> create(Provider<Tracker> trackerHelperProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new AttachmentListFragment_MembersInjector(trackerHelperProvider, mailProviderClientProvider, accountProviderClientProvider, contextProvider, rxCommandExecutorProvider);
  }

  /**
   * Assigns the fields in declaration order; a provider that throws leaves the later fields unset.
   */
  @Override
  public void injectMembers(AttachmentListFragment instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    // The injected Context is what the fragment uses for the content resolver and the attachment
    // provider client.
    injectContext(instance, contextProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
  }

  /**
   * The setters work only from the same package, as the target fields are package-private.
   */
  public static void injectTrackerHelper(AttachmentListFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectMailProviderClient(AttachmentListFragment instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectAccountProviderClient(AttachmentListFragment instance, AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectContext(AttachmentListFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectRxCommandExecutor(AttachmentListFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }
}
