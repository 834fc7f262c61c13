/*
 * Builds MailPCLActionExecutor instances from a Context provider and a Tracker provider. get asks
 * both providers on every call and constructs a new executor each time, so it keeps no instance
 * itself. create only wraps the providers, while newMailPCLActionExecutor constructs one directly
 * from ready values.
 */
package com.meltarix.portal.pcl;

import android.content.Context;

import com.meltarix.portal.tracking.Tracker;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailPCLActionExecutor_Factory implements Factory<MailPCLActionExecutor> {
  private final Provider<Context> contextProvider;

  private final Provider<Tracker> trackerProvider;

  public MailPCLActionExecutor_Factory(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    this.contextProvider = contextProvider;
    this.trackerProvider = trackerProvider;
  }

  @Override
  public MailPCLActionExecutor get() {
    return new MailPCLActionExecutor(contextProvider.get(), trackerProvider.get());
  }

  public static MailPCLActionExecutor_Factory create(Provider<Context> contextProvider,
      Provider<Tracker> trackerProvider) {
    return new MailPCLActionExecutor_Factory(contextProvider, trackerProvider);
  }

  public static MailPCLActionExecutor newMailPCLActionExecutor(Context context, Tracker tracker) {
    return new MailPCLActionExecutor(context, tracker);
  }
}
