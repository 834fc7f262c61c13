package com.meltarix.portal.injection;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.mail.rest.DownloadSmartInboxSettingsCommand;
import com.meltarix.portal.commands.mail.rest.DownloadSmartInboxSettingsCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SetSmartInboxSettingsCommand;
import com.meltarix.portal.commands.mail.rest.SetSmartInboxSettingsCommand_MembersInjector;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.injection.modules.AppWidgetModule;
import com.meltarix.portal.injection.modules.ApplicationModule;
import com.meltarix.portal.injection.modules.CocosModule;
import com.meltarix.portal.injection.modules.DeveloperModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.MailSearchModule;
import com.meltarix.portal.injection.modules.NetworkModule;
import com.meltarix.portal.injection.modules.OperationsQueueModule;
import com.meltarix.portal.injection.modules.TrackerModule;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.trackandtrace.OrderHideRequestEventDispatcher;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceDbCommand;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceDbCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceRunner;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceRunner_MembersInjector;
import com.meltarix.portal.trackandtrace.command.HideTrackAndTraceOrderCommand;
import com.meltarix.portal.trackandtrace.command.HideTrackAndTraceOrderCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.LoadTrackAndTraceDataFromDbCommand;
import com.meltarix.portal.trackandtrace.command.LoadTrackAndTraceDataFromDbCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.RequestTrackAndTraceDataCommand;
import com.meltarix.portal.trackandtrace.command.RequestTrackAndTraceDataCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.RestoreTrackAndTraceOrderCommand;
import com.meltarix.portal.trackandtrace.command.RestoreTrackAndTraceOrderCommand_MembersInjector;
import com.meltarix.portal.trackandtrace.command.TrackAndTraceCommandFactory;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob_MembersInjector;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.di.TrackAndTraceComponent;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory_MembersInjector;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity_MembersInjector;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsAccountFilter;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity_MembersInjector;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory_MembersInjector;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Root object graph for the app. Bindings are exposed as Provider fields, so each consumer calls
 * get() at injection time rather than holding a fixed instance. Whether get() returns the same
 * object each time depends on the binding's scope.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
  /**
   * Provider fields are assigned during component construction. Reading one before that completes
   * would yield null.
   */
  private Provider<com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingTrackerHelper> onboardingTrackerHelperProvider;

  private Provider<com.meltarix.portal.android.lib.commands.RxCommandExecutor> provideCommandExecutorProvider;

  private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<Tracker> provideTrackerHelperProvider;

  private Provider<SmartInboxSettingsAccountFilter> smartInboxSettingsAccountFilterProvider;

  private Provider<UserAccountPermissionsLoader> userAccountPermissionsLoaderProvider;

  private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private Provider<OrderHideRequestEventDispatcher> orderHideRequestEventDispatcherProvider;

  /**
   * These modules are kept after construction because some bindings are resolved through them on
   * demand instead of through a Provider field.
   */
  private final ApplicationModule applicationModule;

  private final AppWidgetModule appWidgetModule;

  private final KnownReceiversDaggerModule knownReceiversDaggerModule;

  /**
   * Each setter may be called more than once. The last non-null value wins, and any module left
   * unset is defaulted in build().
   */
  public static final class Builder {
  
    private CocosModule cocosModule;

    private DeveloperModule developerModule;

    private KnownReceiversDaggerModule knownReceiversDaggerModule;

    private ApplicationModule applicationModule;

    private AppWidgetModule appWidgetModule;

    private OperationsQueueModule operationsQueueModule;

    private TrackerModule trackerModule;

    private MailSearchModule mailSearchModule;

    private NetworkModule networkModule;

    /**
     * Private so the builder can only be obtained through the component's own factory method,
     * which keeps all construction going through build().
     */
    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // Passing null fails fast here with a NullPointerException instead of silently falling back
      // to the default module in build().
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }

    public Builder appWidgetModule(AppWidgetModule appWidgetModule) {
      this.appWidgetModule = Preconditions.checkNotNull(appWidgetModule);
      return this;
    }

    public Builder trackerModule(TrackerModule trackerModule) {
      this.trackerModule = Preconditions.checkNotNull(trackerModule);
      return this;
    }

    public Builder developerModule(DeveloperModule developerModule) {
      this.developerModule = Preconditions.checkNotNull(developerModule);
      return this;
    }

    public Builder cocosModule(CocosModule cocosModule) {
      this.cocosModule = Preconditions.checkNotNull(cocosModule);
      return this;
    }

    public Builder operationsQueueModule(OperationsQueueModule operationsQueueModule) {
      this.operationsQueueModule = Preconditions.checkNotNull(operationsQueueModule);
      return this;
    }

    public Builder mailSearchModule(MailSearchModule mailSearchModule) {
      this.mailSearchModule = Preconditions.checkNotNull(mailSearchModule);
      return this;
    }

    public Builder knownReceiversDaggerModule(
        KnownReceiversDaggerModule knownReceiversDaggerModule) {
      this.knownReceiversDaggerModule = Preconditions.checkNotNull(knownReceiversDaggerModule);
      return this;
    }

    /**
     * Every module except ApplicationModule falls back to a fresh instance with a no-argument
     * constructor when not set. A module given explicitly, for example a test double, always wins
     * over the default.
     */
    public LiveApplicationComponent build() {
      // Defaults are filled in on the builder itself, so a second build() call reuses the same
      // module instances rather than creating new ones.
      if (trackerModule == null) {
        this.trackerModule = new TrackerModule();
      }
      // ApplicationModule is the only module with no default. build() throws IllegalStateException
      // if applicationModule(...) was never called, so callers must always pass it.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (cocosModule == null) {
        this.cocosModule = new CocosModule();
      }
      if (operationsQueueModule == null) {
        this.operationsQueueModule = new OperationsQueueModule();
      }
      if (appWidgetModule == null) {
        this.appWidgetModule = new AppWidgetModule();
      }
      if (knownReceiversDaggerModule == null) {
        this.knownReceiversDaggerModule = new KnownReceiversDaggerModule();
      }
      if (mailSearchModule == null) {
        this.mailSearchModule = new MailSearchModule();
      }
      if (developerModule == null) {
        this.developerModule = new DeveloperModule();
      }
      // Module order in this constructor call must match the constructor's parameter list exactly.
      // Several modules share no type, so a swapped argument of the same type would compile but
      // wire the wrong instance.
      return new DaggerLiveApplicationComponent(trackerModule, applicationModule, networkModule, cocosModule, operationsQueueModule, appWidgetModule, knownReceiversDaggerModule, mailSearchModule, developerModule);
    }
  }

  /**
   * Subcomponent for track-and-trace and smart inbox settings. It is an inner, non-static class,
   * so it reads the parent's provider fields directly and cannot exist without a parent component
   * instance. Only the database provider belongs to this subcomponent.
   */
  private final class TrackAndTraceComponentImpl implements TrackAndTraceComponent {
    /**
     * The database is the one binding owned here rather than by the parent. Every consumer below
     * obtains it through this provider, so the scope of this binding decides whether they share
     * one database object.
     */
    private Provider<TrackAndTraceDb> provideTrackAndTraceDBProvider;

    @Override
    public com.meltarix.portal.trackandtrace.db.TrackAndTraceDb trackAndTraceDB() {
      // Calls get() on every call; callers needing one consistent instance should keep the
      // returned reference rather than calling this repeatedly.
      return provideTrackAndTraceDBProvider.get();
    }

    @Override
    public void inject(TnTSmartViewFragment tnTSmartViewFragmentParam) {
      injectTnTSmartViewFragment(tnTSmartViewFragmentParam);
    }

    @Override
    public void inject(MyOrdersActivity myOrdersActivityParam) {
      injectMyOrdersActivity(myOrdersActivityParam);
    }

    @Override
    public void inject(HidePendingOrdersJob hidePendingOrdersJobParam) {
      injectHidePendingOrdersJob(hidePendingOrdersJobParam);
    }

    @Override
    public void inject(UnhidePendingOrdersJob unhidePendingOrdersJobParam) {
      injectUnhidePendingOrdersJob(unhidePendingOrdersJobParam);
    }

    @Override
    public void inject(SetSmartInboxSettingsCommand setSmartInboxSettingsCommandParam) {
      injectSetSmartInboxSettingsCommand(setSmartInboxSettingsCommandParam);
    }

    @Override
    public void inject(SmartInboxSettingsViewModelFactory smartInboxSettingsViewModelFactoryParam) {
      injectSmartInboxSettingsViewModelFactory(smartInboxSettingsViewModelFactoryParam);
    }

    @Override
    public void inject(
        SmartInboxSettingsOverviewActivity smartInboxSettingsOverviewActivityParam) {
      injectSmartInboxSettingsOverviewActivity(smartInboxSettingsOverviewActivityParam);
    }

    @Override
    public void inject(SmartInboxSettingsActivity smartInboxSettingsActivityParam) {
      injectSmartInboxSettingsActivity(smartInboxSettingsActivityParam);
    }

    @Override
    public void inject(PackageTrackingSettingsActivity packageTrackingSettingsActivityParam) {
      injectPackageTrackingSettingsActivity(packageTrackingSettingsActivityParam);
    }

    @Override
    public void inject(SmartAdSettingsActivity smartAdSettingsActivityParam) {
      injectSmartAdSettingsActivity(smartAdSettingsActivityParam);
    }

    @Override
    public void inject(DownloadSmartInboxSettingsCommand downloadSmartInboxSettingsCommandParam) {
      injectDownloadSmartInboxSettingsCommand(downloadSmartInboxSettingsCommandParam);
    }

    @Override
    public void inject(CleanUpTrackAndTraceDbCommand cleanUpTrackAndTraceDbCommandParam) {
      injectCleanUpTrackAndTraceDbCommand(cleanUpTrackAndTraceDbCommandParam);
    }

    @Override
    public void inject(LoadTrackAndTraceDataFromDbCommand loadTrackAndTraceDataFromDbCommandParam) {
      injectLoadTrackAndTraceDataFromDbCommand(loadTrackAndTraceDataFromDbCommandParam);
    }

    @Override
    public void inject(CleanUpTrackAndTraceRunner cleanUpTrackAndTraceRunnerParam) {
      injectCleanUpTrackAndTraceRunner(cleanUpTrackAndTraceRunnerParam);
    }

    @Override
    public void inject(HideTrackAndTraceOrderCommand hideTrackAndTraceOrderCommandParam) {
      injectHideTrackAndTraceOrderCommand(hideTrackAndTraceOrderCommandParam);
    }

    @Override
    public void inject(RestoreTrackAndTraceOrderCommand restoreTrackAndTraceOrderCommandParam) {
      injectRestoreTrackAndTraceOrderCommand(restoreTrackAndTraceOrderCommandParam);
    }

    @Override
    public void inject(OnboardingViewModelFactory onboardingViewModelFactoryParam) {
      injectOnboardingViewModelFactory(onboardingViewModelFactoryParam);
    }

    private RequestTrackAndTraceDataCommand injectRequestTrackAndTraceDataCommand(
        RequestTrackAndTraceDataCommand instance) {
      // The communicator is resolved before the database. Both are fetched eagerly at injection
      // time, so a provider that throws leaves the command half-injected.
      RequestTrackAndTraceDataCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      RequestTrackAndTraceDataCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      return instance;
    }

    /**
     * Field injection: the fragment must already be constructed, and these fields are only usable
     * after this runs. That is typically early in the fragment's attach or create callback.
     */
    private TnTSmartViewFragment injectTnTSmartViewFragment(TnTSmartViewFragment instance) {
      TnTSmartViewFragment_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
      // The view model factory is built through a helper method, not a Provider field, so a new
      // factory object may be created on each injection.
      TnTSmartViewFragment_MembersInjector.injectTnTSmartViewFragmentViewModelFactory(instance, getTnTSmartViewFragmentViewModelFactory());
      return instance;
    }

    /**
     * Five members are set in sequence. If any provider fails, the members after it stay unset on
     * the activity.
     */
    private MyOrdersActivity injectMyOrdersActivity(MyOrdersActivity instance) {
      MyOrdersActivity_MembersInjector.injectTracker(instance, provideTrackerHelperProvider.get());
      MyOrdersActivity_MembersInjector.injectMyOrdersViewModelFactory(instance, getMyOrderViewModelFactory());
      MyOrdersActivity_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
      MyOrdersActivity_MembersInjector.injectMailPclMessageProvider(instance, getMailPclMessageProvider());
      MyOrdersActivity_MembersInjector.injectSmartInboxViewCounter(instance, getSmartInboxViewCounter());
      return instance;
    }

    private HidePendingOrdersJob injectHidePendingOrdersJob(HidePendingOrdersJob instance) {
      // A new TrackAndTraceCommandFactory is created for every injected job, so jobs never share
      // factory state.
      HidePendingOrdersJob_MembersInjector.injectCommandFactory(instance, new TrackAndTraceCommandFactory());
      return instance;
    }

    private UnhidePendingOrdersJob injectUnhidePendingOrdersJob(UnhidePendingOrdersJob instance) {
      UnhidePendingOrdersJob_MembersInjector.injectCommandFactory(instance, new TrackAndTraceCommandFactory());
      return instance;
    }

    private SetSmartInboxSettingsCommand injectSetSmartInboxSettingsCommand(
        SetSmartInboxSettingsCommand instance) {
      SetSmartInboxSettingsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      return instance;
    }

    private SmartInboxSettingsViewModelFactory injectSmartInboxSettingsViewModelFactory(
        SmartInboxSettingsViewModelFactory instance) {
      // Preferences are injected before the permissions loader and network watcher. The assignment
      // order does not matter to the factory, because all of them are set before this method
      // returns.
      SmartInboxSettingsViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
      SmartInboxSettingsViewModelFactory_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartInboxSettingsViewModelFactory_MembersInjector.injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
      // The network watcher comes from a helper method rather than a shared Provider, which may
      // yield a new wrapper per injection. OnboardingViewModelFactory uses the same source.
      SmartInboxSettingsViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
      return instance;
    }

    private SmartInboxSettingsOverviewActivity injectSmartInboxSettingsOverviewActivity(
        SmartInboxSettingsOverviewActivity instance) {
      // The three settings activities below differ from the overview only in lacking the account
      // filter. They all share the tracker and connectivity wrapper bindings.
      SmartInboxSettingsOverviewActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartInboxSettingsOverviewActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      SmartInboxSettingsOverviewActivity_MembersInjector.injectSmartInboxSettingsAccountFilter(instance, smartInboxSettingsAccountFilterProvider.get());
      return instance;
    }

    private SmartInboxSettingsActivity injectSmartInboxSettingsActivity(
        SmartInboxSettingsActivity instance) {
      SmartInboxSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartInboxSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      return instance;
    }

    private PackageTrackingSettingsActivity injectPackageTrackingSettingsActivity(
        PackageTrackingSettingsActivity instance) {
      PackageTrackingSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      PackageTrackingSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      return instance;
    }

    private SmartAdSettingsActivity injectSmartAdSettingsActivity(SmartAdSettingsActivity instance) {
      SmartAdSettingsActivity_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
      SmartAdSettingsActivity_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
      return instance;
    }

    private DownloadSmartInboxSettingsCommand injectDownloadSmartInboxSettingsCommand(
        DownloadSmartInboxSettingsCommand instance) {
      DownloadSmartInboxSettingsCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      return instance;
    }

    private CleanUpTrackAndTraceDbCommand injectCleanUpTrackAndTraceDbCommand(
        CleanUpTrackAndTraceDbCommand instance) {
      CleanUpTrackAndTraceDbCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      return instance;
    }

    private LoadTrackAndTraceDataFromDbCommand injectLoadTrackAndTraceDataFromDbCommand(
        LoadTrackAndTraceDataFromDbCommand instance) {
      LoadTrackAndTraceDataFromDbCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      return instance;
    }

    private CleanUpTrackAndTraceRunner injectCleanUpTrackAndTraceRunner(
        CleanUpTrackAndTraceRunner instance) {
      // The runner receives its own fresh command factory, the same way the hide and unhide jobs
      // do.
      CleanUpTrackAndTraceRunner_MembersInjector.injectCommandFactory(instance, new TrackAndTraceCommandFactory());
      return instance;
    }

    private HideTrackAndTraceOrderCommand injectHideTrackAndTraceOrderCommand(
        HideTrackAndTraceOrderCommand instance) {
      // Hide and restore receive the same three dependencies. The event dispatcher comes from the
      // parent component, so both commands report through whichever dispatcher instance its
      // provider returns.
      HideTrackAndTraceOrderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      HideTrackAndTraceOrderCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      HideTrackAndTraceOrderCommand_MembersInjector.injectOrderHideRequestEventDispatcher(instance, orderHideRequestEventDispatcherProvider.get());
      return instance;
    }

    private RestoreTrackAndTraceOrderCommand injectRestoreTrackAndTraceOrderCommand(
        RestoreTrackAndTraceOrderCommand instance) {
      RestoreTrackAndTraceOrderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      RestoreTrackAndTraceOrderCommand_MembersInjector.injectTrackAndTraceDb(instance, provideTrackAndTraceDBProvider.get());
      RestoreTrackAndTraceOrderCommand_MembersInjector.injectOrderHideRequestEventDispatcher(instance, orderHideRequestEventDispatcherProvider.get());
      return instance;
    }

    private OnboardingViewModelFactory injectOnboardingViewModelFactory(
        OnboardingViewModelFactory instance) {
      // Onboarding combines settings-style bindings (preferences, permissions, network) with the
      // mail communicator and its own tracker helper. It is the only consumer of
      // onboardingTrackerHelperProvider.
      OnboardingViewModelFactory_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
      OnboardingViewModelFactory_MembersInjector.injectUserAccountPermissionsLoader(instance, userAccountPermissionsLoaderProvider.get());
      OnboardingViewModelFactory_MembersInjector.injectNetworkWatcherWrapper(instance, getNetworkWatcherWrapper());
      OnboardingViewModelFactory_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
      OnboardingViewModelFactory_MembersInjector.injectOnboardingTrackerHelper(instance, onboardingTrackerHelperProvider.get());
      return instance;
    }
  }
}
