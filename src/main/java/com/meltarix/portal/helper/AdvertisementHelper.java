/*
 * Builds ad configurations and targeting data for ad placements. The constructor injects the ad
 * network factory and binds a MobsiManager to an account, which then supplies the profile values
 * placed into each AdTargeting. Configurations can be produced synchronously, or through an
 * observable that does the network lookup on the IO scheduler and delivers on the main thread.
 * createVersionCode does not depend on any of the other members.
 */
package com.meltarix.portal.helper;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.AdConfiguration;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.ads.AdNetworkFactory;
import com.meltarix.portal.ads.AdPlacement;
import com.meltarix.portal.ads.AdTargeting;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AdvertisementHelper {

    private final MobsiManager mobsiManager;

    @Inject
    AdNetworkFactory adNetworkFactory;

    public AdvertisementHelper(String uuid) {
        // Injection must come first, because adNetworkFactory is only set by this call and both
        // configuration methods use it.
        ComponentProvider.getApplicationComponent().inject(this);
        // A null or empty uuid falls back to the default account's uuid. If there is no default
        // account, the empty value is passed on to MobsiManager unchanged.
        if (TextUtils.isEmpty(uuid)) {
            Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
            Account defaultAccount = preferences.getDefaultAccount();
            if (defaultAccount != null) {
                mobsiManager = new MobsiManager(defaultAccount.getUuid());
            } else {
                mobsiManager = new MobsiManager(uuid);
            }
        } else {
            mobsiManager = new MobsiManager(uuid);
        }
    }

    public Observable<AdConfiguration> createAdConfigurationObservable(final Context context, final AdPlacement adPlacement) {
        // fromCallable defers the network lookup until subscription, so nothing runs until a
        // subscriber attaches.
        return Observable.fromCallable(() -> {
            AdConfiguration adConfiguration = new AdConfiguration();
            adConfiguration.setNetwork(adNetworkFactory.getAdNetwork(context, adPlacement));
            adConfiguration.setProbability(adPlacement.getProbability());
            return adConfiguration;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same steps as the observable version, but run on the caller's thread.
     */
    public AdConfiguration createAdConfiguration(final Context context, final AdPlacement adPlacement) {
        AdConfiguration adConfiguration = new AdConfiguration();
        adConfiguration.setNetwork(adNetworkFactory.getAdNetwork(context, adPlacement));
        adConfiguration.setProbability(adPlacement.getProbability());
        return adConfiguration;
    }

    public AdTargeting getAdTargeting(String section, String contentType, String uniqueIdentifier) {
        AdTargeting adTargeting = new AdTargeting();
        // The advertising id comes from the application object, not from the bound account.
        adTargeting.setAdvertisingId(ComponentProvider.getApplicationComponent().getMailApplication().getAdvertisingId());
        //targeting: set birthdate
        adTargeting.setBirthday(mobsiManager.getBirthdate());
        //targeting: set section
        adTargeting.setSection(section);
        //targeting: set tagId
        adTargeting.setTagId(contentType);
        //targeting: set categoryType
        adTargeting.setCategoryType(uniqueIdentifier);

        //targeting: set adfree
        adTargeting.setPayingCustomer(AdController.isAdfree());

        //targeting: set country
        adTargeting.setCountry(mobsiManager.getAddressCountryIso());

        //targeting: set postal code
        adTargeting.setPostalCode(mobsiManager.getZipCode());

        //targeting: set gender
        adTargeting.setGender(mobsiManager.getGender());

        //targeting: set hashed accountId
        adTargeting.setHashedAccountId(mobsiManager.getHashedAccountId());

        adTargeting.setOptOut(mobsiManager.getOptOut());

        return adTargeting;
    }

    public AdTargeting getNonAditionTargeting() {
        // Passes null for section, content type and identifier, so only the account-derived and
        // app-wide fields are filled.
        return getAdTargeting(null, null, null);
    }

    public String createVersionCode(String versionName) {
        ApplicationHelper appHelper = new ApplicationHelper();
        int buildVers = appHelper.computeVersionCode(versionName);
        String version;
        // Only a positive computed code is used: 1234 becomes "1234", while 0 or a negative value
        // becomes "unknown".
        if (buildVers > 0) {
            version = String.valueOf(buildVers);
        } else {
            version = "unknown";
        }
        return version;
    }
}
