/*
 * Declares the injection surface of the track-and-trace scope. Each inject overload fills the
 * @Inject fields of one command, runner, job, fragment, activity or view-model factory.
 * trackAndTraceDB hands out the database binding directly to code that has no inject method.
 * Bindings marked with the same scope annotation are shared within one component instance.
 */
package com.meltarix.portal.trackandtrace.di;

import com.meltarix.portal.commands.mail.rest.DownloadSmartInboxSettingsCommand;
import com.meltarix.portal.commands.mail.rest.SetSmartInboxSettingsCommand;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceDbCommand;
import com.meltarix.portal.trackandtrace.command.CleanUpTrackAndTraceRunner;
import com.meltarix.portal.trackandtrace.command.HideTrackAndTraceOrderCommand;
import com.meltarix.portal.trackandtrace.command.LoadTrackAndTraceDataFromDbCommand;
import com.meltarix.portal.trackandtrace.command.RequestTrackAndTraceDataCommand;
import com.meltarix.portal.trackandtrace.command.RestoreTrackAndTraceOrderCommand;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment;
import com.meltarix.portal.trackandtrace.ui.onboarding.viewmodel.OnboardingViewModelFactory;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.ui.smartinbox.PackageTrackingSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartAdSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsViewModelFactory;

/**
 * Scoped bindings live exactly as long as the component instance built for this scope.
 */
@TrackAndTraceScope
public interface TrackAndTraceComponent {
    /**
     * Commands from the mail REST package are injected here too, so they can reach track-and-trace
     * bindings.
     */
    void inject(DownloadSmartInboxSettingsCommand command);

    void inject(SetSmartInboxSettingsCommand command);

    void inject(CleanUpTrackAndTraceDbCommand command);

    void inject(CleanUpTrackAndTraceRunner runner);

    void inject(HideTrackAndTraceOrderCommand command);

    /**
     * Dagger picks the overload by the argument's declared type, so callers must pass the concrete
     * class to have its fields filled.
     */
    void inject(LoadTrackAndTraceDataFromDbCommand loadTrackAndTraceDataFromDbCommand);

    void inject(RequestTrackAndTraceDataCommand requestTrackAndTraceDataCommand);

    void inject(RestoreTrackAndTraceOrderCommand restoreTrackAndTraceOrderCommand);

    void inject(HidePendingOrdersJob hidePendingOrdersJob);

    void inject(UnhidePendingOrdersJob unhidePendingOrdersJob);

    /**
     * TnTSmartViewFragment calls this at the start of onCreate, before it builds its view model
     * from the injected factory.
     */
    void inject(TnTSmartViewFragment trackAndTraceSmartViewFragment);

    /**
     * View-model factories receive their fields here because they are created by hand, not by the
     * graph.
     */
    void inject(OnboardingViewModelFactory onboardingViewModelFactory);

    void inject(MyOrdersActivity myOrdersActivity);

    void inject(PackageTrackingSettingsActivity smartInboxPackageTrackingActivity);

    void inject(SmartAdSettingsActivity smartAdSettingsActivity);

    void inject(SmartInboxSettingsActivity smartInboxSettingsActivity);

    void inject(SmartInboxSettingsOverviewActivity smartInboxSettingsActivity);

    void inject(SmartInboxSettingsViewModelFactory smartInboxSettingsViewModelFactory);

    /**
     * A provision method: it returns the scope's database instance without needing an object to
     * inject into.
     */
    TrackAndTraceDb trackAndTraceDB();

}
