/*
 * Injects an InterstitialFactory by writing its package-visible context and trackerHelper fields
 * from two Providers. injectMembers fetches one value from each provider per call, context first
 * and then the tracker. The static setters let a caller assign either field on its own.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;

import com.meltarix.portal.tracking.Tracker;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterstitialFactory_MembersInjector implements MembersInjector<InterstitialFactory> {
	private final Provider<Context> contextProvider;
	private final Provider<Tracker> trackerHelperProvider;

	public InterstitialFactory_MembersInjector(Provider<Context> contextProvider,
			Provider<Tracker> trackerHelperProvider) {
		this.contextProvider = contextProvider;
		this.trackerHelperProvider = trackerHelperProvider;
	}

	public static MembersInjector<InterstitialFactory> create(
			Provider<Context> contextProvider,
			Provider<Tracker> trackerHelperProvider) {
		return new InterstitialFactory_MembersInjector(contextProvider, trackerHelperProvider);
	}

	@Override
	public void injectMembers(InterstitialFactory instance) {
		injectContext(instance, contextProvider.get());
		injectTrackerHelper(instance, trackerHelperProvider.get());
	}

	public static void injectContext(InterstitialFactory instance, Context context) {
		instance.context = context;
	}

	public static void injectTrackerHelper(InterstitialFactory instance,
			Tracker trackerHelper) {
		// Both fields must be set before isInterstitialAllowed runs, because the capping path
		// calls trackerHelper.
		instance.trackerHelper = trackerHelper;
	}
}
