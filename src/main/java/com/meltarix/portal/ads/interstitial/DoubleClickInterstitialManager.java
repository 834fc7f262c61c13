/*
 * Shows an interstitial through DoubleclickInterstitialNetwork for accounts that pass the
 * isMailcom check, and needs nothing prepared beforehand. The constructor injects the application
 * Context from the application component. displayInterstitial then looks up the account, builds an
 * ad configuration observable for the placement, and hands each emitted configuration, the
 * fragment's view and the targeting to the network.
 */
package com.meltarix.portal.ads.interstitial;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.ads.network.doubleclick.DoubleclickInterstitialNetwork;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class DoubleClickInterstitialManager implements Interstitial {
    /**
     * Source string passed to getAdTargeting for every interstitial shown here.
     */
    private static final String AD_TRACKER_SOURCE = "maillist";

    @Inject
    Context context;

    public DoubleClickInterstitialManager() {
        // Fills context before any display call, since displayInterstitial reads it for the ad
        // unit id and the configuration observable.
        ComponentProvider.getApplicationComponent().inject(this);

    }

    @Override
    public void prepareInterstitial(Fragment container, long accountId) {
        //nothing to do here
    }

    @Override
    public void displayInterstitial(Fragment container, AdPlacement adPlacement, long accountId) {
        DoubleclickInterstitialNetwork doubleclickInterstitialNetwork = new DoubleclickInterstitialNetwork(context.getString(R.string.dfp_interstitial_id));
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account != null && account.isMailcom()) {
            AdvertisementHelper advertisementHelper = new AdvertisementHelper(account.getUuid());
            advertisementHelper.createAdConfigurationObservable(context, adPlacement)
                    .subscribe(adConfiguration -> doubleclickInterstitialNetwork.displayAd((ViewGroup) container.getView(), adConfiguration, advertisementHelper.getAdTargeting(AD_TRACKER_SOURCE, "", "")),
                            throwable -> Timber.d(throwable, "something happened while trying to display an interstial"));
        }
    }
}
