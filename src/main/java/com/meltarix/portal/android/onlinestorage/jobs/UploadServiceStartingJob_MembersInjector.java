/*
 * Dagger members injector for UploadServiceStartingJob. injectMembers takes a Context from the
 * stored provider and puts it into the job's package-visible field. The static injectContext
 * performs the same assignment for a Context the caller supplies.
 */
package com.meltarix.portal.android.onlinestorage.jobs;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class UploadServiceStartingJob_MembersInjector implements MembersInjector<UploadServiceStartingJob> {
  private final Provider<Context> contextProvider;

  public UploadServiceStartingJob_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<UploadServiceStartingJob> create(Provider<Context> contextProvider) {
    return new UploadServiceStartingJob_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(UploadServiceStartingJob instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(UploadServiceStartingJob instance, Context context) {
    instance.context = context;
  }
}
