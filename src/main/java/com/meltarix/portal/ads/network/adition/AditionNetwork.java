/*
 * Shows ads through a lazily built AditionView and also acts as that view's browser and as the
 * listener for the hide animation. displayAd pushes targeting into the view, attaches an
 * AditionNetworkListener and starts the request. openBrowserForAd routes each click to one of
 * three outcomes: an OTTJump posted on EventBus, closing the ad, or the system browser. hideAd
 * runs the configured exit animation and finishes in onAnimationEnd. destroyAd drops the view, so
 * the next getAditionView call builds a fresh one.
 */
package com.meltarix.portal.ads.network.adition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.velrolia.android.sdk.AditionView;
import com.velrolia.android.sdk.browser.AditionBrowser;
import com.velrolia.android.sdk.util.Log;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.network.Network;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.ott.OTTJump;
import com.meltarix.portal.android.lib.util.DeviceUtils;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.Map;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class AditionNetwork implements Animation.AnimationListener, AditionBrowser, Network {

    /**
     * Profile key that carries whether the brand's storage app is installed, as "true" or "false".
     */
    private static final String TARGETING_CLOUDAPP_AVAILABLE_KEY = "storage";
    private static final String CLICKURL_STRING = "clickurl";
    /**
     * A click url containing this marker closes the ad instead of opening anything.
     */
    private static final String CLICKURL_HTTPS_CLOSE = "clickurl=https:close";

    /**
     * Created on first use by getAditionView and set back to null by destroyAd.
     */
    private AditionView aditionView;

    @Inject
    AditionTargetingProvider aditionTargetingProvider;

    protected final Activity activity;
    private String networkId;
    private final String placementId;
    private final PackageManager packageManager;

    /**
     * Brand from BrandHelper, used to find the storage app package.
     */
    protected final int brand;

    private boolean debugMode;

    public AditionNetwork(Activity activity, String networkId, String placementId) {
        Timber.d("contentUnitId: " + placementId + " networkID: " + networkId);
        ComponentProvider.getApplicationComponent().inject(this);

        this.activity = activity;
        this.networkId = networkId;
        this.placementId = placementId;
        packageManager = activity.getPackageManager();
        brand = initBrand(activity);
    }

    /**
     * All view access except in hideAd, destroyAd and onAnimationEnd goes through here, so those
     * three do nothing once the view is null.
     */
    AditionView getAditionView() {
        if (aditionView == null) {
            // create AditionView
            aditionView = new AditionView(activity,
                    placementId,
                    networkId,
                    true);
        }
        return aditionView;
    }

    int initBrand(Activity activity) {
        int brand = BrandHelper.detectBrand(activity.getApplication());
        // A detection result of -1 falls back to brand 4.
        if (brand == -1) {
            brand = 4;
        }
        return brand;
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which is read as not
     * installed.
     */
    private boolean isAppInstalled(final String uri) {
        boolean isAppInstalled;
        try {
            packageManager.getPackageInfo(uri, 0);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
            Timber.d(e, "Package not found");
        }
        return isAppInstalled;
    }

    /**
     * Runs before execute in displayAd: provider map entries go first, then identity, the
     * storage-app flag, and the language from the targeting country.
     */
    private void setupTargeting(AdTargeting adTargeting) {
        Map<String, String> targetingMap = aditionTargetingProvider.provideAditionTargetingMap(adTargeting, false);
        for (Map.Entry<String, String> pair : targetingMap.entrySet()) {
            addProfileTargeting(pair.getKey(), pair.getValue());
        }

        setIdentityParameters(adTargeting.getHashedAccountId(), adTargeting.getOptOut());

        final boolean isCloudAppAvailable = isAppInstalled(BrandHelper.getStorageApp(brand));
        addProfileTargeting(TARGETING_CLOUDAPP_AVAILABLE_KEY,
                String.valueOf(isCloudAppAvailable));
        getAditionView().setHumanLanguage(adTargeting.getCountry());
    }

    private void setIdentityParameters(String hashedAccountId, int optOut) {
        try {
            // An optOut of 1 sends an empty uid with the other flag pair, and any other value
            // sends the hashed account id.
            if (optOut == 1) {
                getAditionView().setExternalUid("", false, true);
            } else {
                getAditionView().setExternalUid(hashedAccountId, true, false);
            }
        } catch (Exception e) {
            Timber.e(e, "Error setting external uid (identity parameters)");
        }
    }

    /**
     * Catching IllegalArgumentException for each key lets the remaining keys still be added.
     */
    private void addProfileTargeting(String key, String value) {
        try {
            getAditionView().addProfileTargetingKey(key, value);
        } catch (IllegalArgumentException e) {
            Timber.e(e, "Error while adding profile targeting");
        }
    }

    /**
     * Posts the jump to the default EventBus, and nothing in this class handles it directly.
     */
    void startOttJump(final OTTJump ottJump) {
        EventBus.getDefault().post(ottJump);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Network implementation
     */
    @Override
    public void displayAd(ViewGroup adViewContainer, AdConfiguration adConfiguration, AdTargeting adTargeting) {
        // Debug mode only raises the SDK log level, and nothing here lowers it again.
        if (debugMode) {
            Log.setLogLevel(Log.LEVEL_DEBUG);
        }
        setupTargeting(adTargeting);
        AditionView view = getAditionView();
        // The listener receives this network, the container and the configuration.
        view.setAdViewListener(new AditionNetworkListener(this, adViewContainer, adConfiguration));
        // Clicks in the ad then come back to openBrowserForAd.
        view.setBrowser(this);
        view.execute();
    }

    @Override
    public void hideAd(AdConfiguration adConfiguration) {
        // With an exit animation, closing is deferred to onAnimationEnd through this listener;
        // otherwise it runs at once.
        if (aditionView != null && adConfiguration.hasAnimationOut()) {
            Timber.d("hideAd");
            Animation anim = adConfiguration.getAnimationOut();
            anim.setAnimationListener(this);
            aditionView.startAnimation(anim);
        } else {
            onAnimationEnd(null);
        }
    }

    @Override
    public void destroyAd() {
        if (aditionView != null) {
            try {
                aditionView = null;
            } catch (Exception e) {
                Timber.e(e, "Exception on destroyAd");
            }
        }
    }

    /**
     * AditionBrowser.class interface implementation
     */
    @Override
    public void openBrowserForAd(String url) {
        Timber.i("openBrowserForAd %s", url);

        if (url == null) {
            return;
        }
        // Checked before parsing, anywhere in the url.
        if (url.contains(CLICKURL_HTTPS_CLOSE)) {
            getAditionView().closeAd();
            return;
        }

        final boolean isDeepUrl;
        String urlToOpen = null;
        boolean isOttJump = false;

        Uri uri = Uri.parse(url);
        final Uri intentUri = Uri.parse(url);

        // Only the ottjump scheme sets isOttJump. For hierarchical urls the clickurl query
        // parameter is read, and opaque urls leave urlToOpen null.
        if ("ottjump".equals(intentUri.getScheme())) {
            isOttJump = true;
            urlToOpen = intentUri.toString();
        } else if (intentUri.isHierarchical()) {
            isOttJump = false;
            urlToOpen = intentUri.getQueryParameter(CLICKURL_STRING);
        }

        isDeepUrl = urlToOpen != null && isOttJump;

        // True only for ottjump urls; an error while building the OTTJump is logged and nothing
        // else is opened.
        if (isDeepUrl) {
            Timber.i("Do OTT jump to: %s", urlToOpen);
            try {
                startOttJump(new OTTJump(urlToOpen));
            } catch (Exception e) {
                Timber.e(e, "Error creating OTT jump from %s", urlToOpen);
            }

        } else {
            // Every other url, including one with a clickurl parameter, is opened whole in an
            // ACTION_VIEW intent.
            Timber.i("Open url in browser %s", uri);
            // open the weburl via intent in the standard browser
            final Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(webIntent);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Nothing to do here
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // Nothing to do here
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hides, closes and marks the view not viewable, but keeps the view object, so a later
        // displayAd reuses it.
        if (aditionView != null) {
            try {
                aditionView.setVisibility(View.GONE);
                aditionView.closeAd();
                aditionView.setViewable(false);
            } catch (Exception e) {
                Timber.e(e, "Exception on onAnimationEnd (hideAd) ");
            }
        }
    }

    @Override
    public int getAdHeight() {
        // Builds the view if needed and converts its dp height to pixels for the activity.
        return DeviceUtils.dpToPx(activity, getAditionView().getAdHeight());
    }

    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isCapableOfDisplayingAds(Context context) {
        // Returns true for any context.
        return true;
    }
}
