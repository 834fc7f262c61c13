/*
 * Stores, per account, the used-storage percentage at which the next upselling notice is due, in
 * SharedPreferences under a fixed prefix followed by the account id value. Until a value is
 * stored, or after resetPercentage removes it, the configured starting percentage is returned.
 */
package com.meltarix.portal.android.onlinestorage.upselling;

import android.content.SharedPreferences;

import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;

import javax.inject.Inject;

public class UpsellingPreferences {

    private static final String PREF_LAST_NOTIFIED_PERCENTAGE = "UpsellingPreferences.PREF_LAST_NOTIFIED_PERCENTAGE_";

    @Inject
    SharedPreferences preferences;

    @Inject
    ConfigHandler configHandler;

    public UpsellingPreferences() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public int getNextPercentageToNotify(AccountId accountId) {
        return preferences.getInt(PREF_LAST_NOTIFIED_PERCENTAGE + accountId.getValue(), configHandler.getUpsellingPercentage());
    }

    public void resetPercentage(AccountId accountId) {
        preferences.edit().remove(PREF_LAST_NOTIFIED_PERCENTAGE + accountId.getValue()).apply();
    }

    private void setNextPercentageToNotify(AccountId accountId, int value) {
        preferences.edit().putInt(PREF_LAST_NOTIFIED_PERCENTAGE + accountId.getValue(), value).apply();
    }

    /**
     * Starts at the configured percentage and adds the configured increment until the value is
     * above usedPercentage or has reached 106. With a start of 80, an increment of 10 and
     * usedPercentage 85, 80 becomes 90, which is above 85, so 90 is stored; with usedPercentage 50
     * the start value 80 is stored unchanged.
     */
    public void setNearestPossiblePercentage(AccountId accountId, int usedPercentage) {
        int nextPercentageToNotify = configHandler.getUpsellingPercentage();
        while (nextPercentageToNotify < 106 && nextPercentageToNotify <= usedPercentage) {
            nextPercentageToNotify += configHandler.getUpsellingPercentageIncrement();
        }
        setNextPercentageToNotify(accountId, nextPercentageToNotify);
    }

}
