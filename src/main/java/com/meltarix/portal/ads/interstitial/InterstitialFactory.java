/*
 * Decides whether an interstitial may be shown and builds the object that shows it.
 * getInterstitial picks an implementation from the configured source. isInterstitialAllowed checks
 * ad-free state, account id, the config switch and interceptions, then a shown-count cap kept in
 * InterstitialController that is reset once the configured number of hours has passed.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.interception.InterceptionController;
import com.meltarix.portal.manager.ConfigHandler;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class InterstitialFactory {

    @Inject
    Context context;

    @Inject
    Tracker trackerHelper;

    public InterstitialFactory() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public Interstitial getInterstitial() {
        // Returns null unless the source is DOUBLECLICK and the ad unit id is non-empty, so
        // callers must handle null.
        if (ConfigHandler.getInterstitialSource() == ConfigHandler.InterstitialSource.DOUBLECLICK &&
                !TextUtils.isEmpty(context.getString(R.string.dfp_interstitial_id))) {
            return new DoubleClickInterstitialManager();
        }
        return null;
    }

    public boolean isInterstitialAllowed(long accountId) {
        boolean showInterstitial = true;
        // Any of these blocks without tracking, and an accountId of 0 or below counts as no
        // account.
        if (AdController.isAdfree() || accountId <= 0 || !ConfigHandler.isInterstitialEnabled() || InterceptionController.areThereValidInterceptions()) {
            showInterstitial = false;
        } else {
            boolean isMaxCountReached = InterstitialController.isInterstitialMaxCountReached();
            if (isMaxCountReached) {
                // Check if time has passed to be able to show again
                if (isCappingPeriodOver()) {
                    InterstitialController.resetInterstitialShownCount();
                } else {
                    showInterstitial = false;
                }
            }
            // Only capping can make this false here, so the event is tracked just when the cap
            // blocks.
            if (!showInterstitial) {
                trackerHelper.callTracker(TrackerSection.INTERSTITIAL_CAPPING_REACHED);
            }
        }
        return showInterstitial;
    }

    private boolean isCappingPeriodOver() {
        int maxHours = ConfigHandler.getInterstitialFrequencyPeriod();
        long now = System.currentTimeMillis();
        long appShownTimestamp = InterstitialController.getInterstitialShownTimestamp();
        // toHours truncates: with a 24-hour period, 25.5 hours since the last show gives 25, which
        // is over, while 23.9 hours gives 23, which is not.
        return TimeUnit.MILLISECONDS.toHours(now - appShownTimestamp) >= maxHours;
    }
}
