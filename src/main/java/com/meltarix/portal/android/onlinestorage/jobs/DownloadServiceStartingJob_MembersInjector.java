/*
 * Dagger MembersInjector for DownloadServiceStartingJob with a single field. injectMembers takes
 * the context from its provider and assigns it to the job's package-visible field.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class DownloadServiceStartingJob_MembersInjector implements MembersInjector<DownloadServiceStartingJob> {
  private final Provider<Context> contextProvider;

  public DownloadServiceStartingJob_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<DownloadServiceStartingJob> create(Provider<Context> contextProvider) {
    return new DownloadServiceStartingJob_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(DownloadServiceStartingJob instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(DownloadServiceStartingJob instance, Context context) {
    instance.context = context;
  }
}
