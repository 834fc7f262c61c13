/*
 * Implements the tracking calls by queueing work on its own single-thread executor, so pixels
 * leave in call order and never block the caller. Every section call ends in sendPixel, which
 * resolves the account, hands the pixel to each endpoint in turn and then starts the TrackerCommon
 * worker. Custom URLs skip the endpoints and go straight into the TrackerCommon work queue.
 * Context and preferences come from the application component at the moment a task runs.
 */
package com.meltarix.portal.tracking;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostTrackerSection;
import com.meltarix.portal.android.lib.tracking.TrackerCommon;
import com.meltarix.portal.injection.ComponentProvider;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * The mail app's tracker: every pixel goes to the brain and the trop endpoint, one after another on
 * a single background thread, and the tracker worker is started to send what was queued.
 */
public class MailTracker extends Tracker {

    private final IndexPixelParameters indexPixelParameters;

    /**
     * One thread runs all tracking tasks. It is also the only thread that reaches getEndpoints, so
     * the lazy endpoints list is only ever created and read on this thread.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Created on first use, since the trop endpoint injects itself from the application component.
     */
    private List<TrackerEndpoint> endpoints;

    public MailTracker(IndexPixelParameters indexPixelParameters) {
        this.indexPixelParameters = indexPixelParameters;
    }

    @Override
    public void callTracker(HostTrackerSection trackerSection, String label, long accountId) {
        submit(trackerSection, label, accountId);
    }

    @Override
    public void callEnhancedTracker(String screenName, long accountId, HostTrackerSection trackerSection, String label) {
        Timber.v("Tracking %s on screen %s", trackerSection, screenName);
        // The screen name goes only to the verbose log; the pixel itself is the same as
        // callTracker's.
        submit(trackerSection, label, accountId);
    }

    @Override
    public void trackCustomUrl(String url) {
        executor.execute(() -> {
            try {
                // A malformed URL throws URISyntaxException here and is only logged; nothing is
                // queued in that case.
                TrackerCommon.addToWorkQueue(new URI(url));
                TrackerCommon.spawnWorkerThead(getContext());
            } catch (Exception e) {
                Timber.e(e, "Could not track custom url %s", url);
            }
        });
    }

    @Override
    public void callIndexPixel(Context context) {
        executor.execute(() -> {
            Account[] accounts = getPreferences().getAccounts();
            // Passes NO_ACCOUNT_ID, so sendPixel uses the default account, while the label is
            // built from all accounts.
            sendPixel(TrackerSection.INDEX, indexPixelParameters.getIndexPixelParameters(accounts), NO_ACCOUNT_ID);
        });
    }

    @Override
    public void trackingTrustedMail(String trustedLogoId, String trustedCheckId, boolean isDefaultLogo,
                                    TrackerSection trackerSection, int position, long accountId) {
        // With logo "L1", check "C2", a default logo and position 3, the label is
        // "logoid=L1&checkid=C2&defaultlogo=1&position=3".
        String label = "logoid=" + trustedLogoId
                + "&checkid=" + trustedCheckId
                + "&defaultlogo=" + (isDefaultLogo ? "1" : "0")
                + "&position=" + position;
        submit(trackerSection, label, accountId);
    }

    private void submit(HostTrackerSection trackerSection, String label, long accountId) {
        executor.execute(() -> sendPixel(trackerSection, label, accountId));
    }

    private void sendPixel(HostTrackerSection trackerSection, String label, long accountId) {
        Context context = getContext();
        // NO_ACCOUNT_ID (-1) selects the default account; any other id is looked up as given.
        Account account = accountId == NO_ACCOUNT_ID
                ? getPreferences().getDefaultAccount()
                : getPreferences().getAccount(accountId);
        for (TrackerEndpoint endpoint : getEndpoints()) {
            // Each endpoint has its own try, so a failure at the first endpoint still lets the
            // second one submit.
            try {
                endpoint.submitPixel(context, account, trackerSection, label);
            } catch (Exception e) {
                Timber.e(e, "Tracking-preparations failed for %s", trackerSection);
            }
        }
        // The worker is started even if every endpoint failed.
        TrackerCommon.spawnWorkerThead(context);
    }

    private List<TrackerEndpoint> getEndpoints() {
        // Built on first use on the executor thread. Brain comes first and trop second, which
        // fixes the order in which each pixel is submitted.
        if (endpoints == null) {
            endpoints = Arrays.asList(new BrainEndpoint(), new TropEndpoint());
        }
        return endpoints;
    }

    private Context getContext() {
        return ComponentProvider.getApplicationComponent().getApplicationContext();
    }

    private Preferences getPreferences() {
        return ComponentProvider.getApplicationComponent().getPreferences();
    }
}
