/*
 * Fills the three injected fields of an OldLoginFragment through Dagger's MembersInjector. The
 * fragment asks its application component for injection in onCreate, which leads to injectMembers.
 * injectMembers takes one value from each provider and writes it into the fragment's field. The
 * static inject methods assign a single field from a value already at hand.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

import java.util.concurrent.ExecutorService;

public final class OldLoginFragment_MembersInjector implements MembersInjector<OldLoginFragment> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<ExecutorService> executorServiceProvider;

  private final Provider<MailApplication> applicationProvider;

  public OldLoginFragment_MembersInjector(Provider<Tracker> trackerHelperProvider, Provider<ExecutorService> executorServiceProvider, Provider<MailApplication> applicationProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.executorServiceProvider = executorServiceProvider;
    this.applicationProvider = applicationProvider;
  }

  public static MembersInjector<OldLoginFragment> create(Provider<Tracker> trackerHelperProvider, Provider<ExecutorService> executorServiceProvider, Provider<MailApplication> applicationProvider) {
    return new OldLoginFragment_MembersInjector(trackerHelperProvider, executorServiceProvider, applicationProvider);
  }

  @Override
  public void injectMembers(OldLoginFragment instance) {
    // Each get() runs on every injection, so a recreated fragment receives whatever its providers
    // hand out at that moment.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectExecutorService(instance, executorServiceProvider.get());
    injectApplication(instance, applicationProvider.get());
  }

  public static void injectTrackerHelper(OldLoginFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectExecutorService(OldLoginFragment instance, ExecutorService executorService) {
    instance.executorService = executorService;
  }

  /**
   * A direct field write; the fragment's field must stay non-private for this to compile.
   */
  public static void injectApplication(OldLoginFragment instance, MailApplication application) {
    instance.application = application;
  }
}
