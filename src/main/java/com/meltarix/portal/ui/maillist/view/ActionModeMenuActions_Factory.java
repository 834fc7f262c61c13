/*
 * Creates ActionModeMenuActions objects for the dependency graph. get builds an instance through
 * the no-arg constructor, then sets the tracker, context, command enqueuer and compose starter
 * fields from the four providers. It does this through the static setters of
 * ActionModeMenuActions_MembersInjector. create only stores the providers, so nothing is resolved
 * until get is called, and each get call reads every provider again.
 */
package com.meltarix.portal.ui.maillist.view;

import android.content.Context;

import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.maillist.MailComposeStarter;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActionModeMenuActions_Factory implements Factory<ActionModeMenuActions> {
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Context> contextProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailComposeStarter> mailComposeStarterProvider;

  public ActionModeMenuActions_Factory(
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
   * The constructor has already filled these fields from the application component. Here they are
   * overwritten in a fixed order: tracker, context, enqueuer, compose starter.
   */
  @Override
  public ActionModeMenuActions get() {
    ActionModeMenuActions instance = newActionModeMenuActions();
    ActionModeMenuActions_MembersInjector.injectTrackerHelper(instance, trackerHelperProvider.get());
    ActionModeMenuActions_MembersInjector.injectContext(instance, contextProvider.get());
    ActionModeMenuActions_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    ActionModeMenuActions_MembersInjector.injectMailComposeStarter(instance, mailComposeStarterProvider.get());
    return instance;
  }

  public static ActionModeMenuActions_Factory create(
      Provider<Tracker> trackerHelperProvider,
      Provider<Context> contextProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailComposeStarter> mailComposeStarterProvider) {
    return new ActionModeMenuActions_Factory(trackerHelperProvider, contextProvider, persistentCommandEnqueuerProvider, mailComposeStarterProvider);
  }

  /**
   * Builds an instance without the provider values, so only the constructor's own injection fills
   * its fields.
   */
  public static ActionModeMenuActions newActionModeMenuActions() {
    return new ActionModeMenuActions();
  }
}
