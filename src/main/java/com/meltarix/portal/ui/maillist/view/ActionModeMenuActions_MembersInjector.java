/*
 * Fills the four package-private injected fields of an existing ActionModeMenuActions.
 * injectMembers reads each provider once per call and writes the tracker, context, command
 * enqueuer and compose starter in that order. The factory also calls the static inject methods on
 * their own, so they work without an injector instance. They write the fields directly, so this
 * class must stay in the same package as ActionModeMenuActions.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;

import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActionModeMenuActions_MembersInjector implements MembersInjector<ActionModeMenuActions> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  public ActionModeMenuActions_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.contextProvider = contextProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailComposeStarterProvider = mailComposeStarterProvider;
  }

  /**
   * Only stores the providers; none of them is read until injectMembers runs.
   */
  public static MembersInjector<ActionModeMenuActions> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new ActionModeMenuActions_MembersInjector(trackerHelperProvider, contextProvider, persistentCommandEnqueuerProvider, mailComposeStarterProvider);
  }

  @Override
  public void injectMembers(ActionModeMenuActions instance) {
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectContext(instance, contextProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailComposeStarter(instance, mailComposeStarterProvider.get());
  }

  /**
   * Overwrites any value already in the field, including one set by the constructor's own
   * injection. A null argument is stored as it is.
   */
  public static void injectTrackerHelper(ActionModeMenuActions instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectContext(ActionModeMenuActions instance, Context context) {
    instance.context = context;
  }

  public static void injectPersistentCommandEnqueuer(ActionModeMenuActions instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectMailComposeStarter(ActionModeMenuActions instance,
      MailComposeStarter mailComposeStarter) {
    instance.mailComposeStarter = mailComposeStarter;
  }
}
