/*
 * Fills the eight injected fields of a NavigationDrawerFragment from providers handed in at
 * construction. create and the constructor do the same. injectMembers asks every provider for one
 * value per call and gives it to the matching static setter. The setters write the fragment's
 * fields directly, which works only because those fields are package-visible and this class shares
 * the fragment's package. Nothing is cached between calls, so a second injectMembers call asks the
 * providers again and overwrites every field.
 */
package com.meltarix.portal.ui;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.manager.UpsellingConfigBlock;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.pinlock.PinLockManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigationDrawerFragment_MembersInjector implements MembersInjector<NavigationDrawerFragment> {
  /**
   * One provider per injected field of the fragment, kept for the injector's lifetime. Values are
   * fetched from them only inside injectMembers.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<PayMailManager> payMailManagerProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<PinLockManager> pinLockManagerProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<UpsellingConfigBlock> upsellingConfigProvider;

  /**
   * Stores the providers as given. None is checked or called here, so a null provider fails only
   * on the first injectMembers call.
   */
  public NavigationDrawerFragment_MembersInjector(Provider<Tracker> trackerHelperProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<UpsellingConfigBlock> upsellingConfigProvider) {
    this.trackerHelperProvider = trackerHelperProvider;
    this.payMailManagerProvider = payMailManagerProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.pinLockManagerProvider = pinLockManagerProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.upsellingConfigProvider = upsellingConfigProvider;
  }

  /**
   * Same result as the constructor, offered as a static factory.
   */
  public static MembersInjector<NavigationDrawerFragment> create(Provider<Tracker> trackerHelperProvider,
      Provider<PayMailManager> payMailManagerProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<PinLockManager> pinLockManagerProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<UpsellingConfigBlock> upsellingConfigProvider) {
    return new NavigationDrawerFragment_MembersInjector(trackerHelperProvider, payMailManagerProvider, featureManagerProvider, persistentCommandEnqueuerProvider, pinLockManagerProvider, folderProviderClientProvider, rxCommandExecutorProvider, upsellingConfigProvider);
  }

  @Override
  public void injectMembers(NavigationDrawerFragment instance) {
    // Fields are set in this fixed order, with one get call each. No value is checked for null
    // before it is assigned.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPayMailManager(instance, payMailManagerProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    // persistentCommandEnqueuer and rxCommandExecutor must both be set before the fragment
    // switches account, since selectAccount uses them together.
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    // pinLockManager must be in place before the fragment's onResume, which reads it on every
    // resume.
    injectPinLockManager(instance, pinLockManagerProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    injectUpsellingConfig(instance, upsellingConfigProvider.get());
  }

  /**
   * Each static setter assigns exactly one field and needs no provider, so one member can be set
   * without the others.
   */
  public static void injectTrackerHelper(NavigationDrawerFragment instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPayMailManager(NavigationDrawerFragment instance, PayMailManager payMailManager) {
    instance.payMailManager = payMailManager;
  }

  public static void injectFeatureManager(NavigationDrawerFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPersistentCommandEnqueuer(NavigationDrawerFragment instance, PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectPinLockManager(NavigationDrawerFragment instance, PinLockManager pinLockManager) {
    instance.pinLockManager = pinLockManager;
  }

  public static void injectFolderProviderClient(NavigationDrawerFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectRxCommandExecutor(NavigationDrawerFragment instance, RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  public static void injectUpsellingConfig(NavigationDrawerFragment instance, UpsellingConfigBlock upsellingConfig) {
    instance.upsellingConfig = upsellingConfig;
  }
}
