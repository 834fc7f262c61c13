/*
 * Fills the two injected fields of ActivatePGPOnMobileDialogFragment through Dagger's
 * MembersInjector interface. create wraps the tracker and context providers. On each call,
 * injectMembers asks each provider for one value and hands it to the matching static setter. The
 * setters assign the fragment's package-private fields directly, which is why those fields cannot
 * be private.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivatePGPOnMobileDialogFragment_MembersInjector
        implements MembersInjector<ActivatePGPOnMobileDialogFragment> {
    private final Provider<Tracker> trackerHelperProvider;
    private final Provider<Context> contextProvider;

    public ActivatePGPOnMobileDialogFragment_MembersInjector(
            Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider) {
        this.trackerHelperProvider = trackerHelperProvider;
        this.contextProvider = contextProvider;
    }

    public static MembersInjector<ActivatePGPOnMobileDialogFragment> create(
        Provider<Tracker> trackerHelperProvider, Provider<Context> contextProvider) {
        return new ActivatePGPOnMobileDialogFragment_MembersInjector(trackerHelperProvider, contextProvider);
    }

    @Override
    public void injectMembers(ActivatePGPOnMobileDialogFragment instance) {
        // Each injectMembers call does a fresh get() on each provider; whether that gives a new or
        // shared instance depends on how the providers are bound.
        injectTrackerHelper(instance, trackerHelperProvider.get());
        injectContext(instance, contextProvider.get());
    }

    public static void injectTrackerHelper(ActivatePGPOnMobileDialogFragment instance, Tracker trackerHelper) {
        instance.trackerHelper = trackerHelper;
    }

    public static void injectContext(ActivatePGPOnMobileDialogFragment instance, Context context) {
        instance.context = context;
    }
}
