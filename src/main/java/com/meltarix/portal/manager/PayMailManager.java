/*
 * Keeps two integer statuses per account, an advertisement status and a pay mail status, in a
 * private SharedPreferences file backed by two in-memory read-through caches. Setters update the
 * cache and then queue the preference write, while getters load a key from preferences the first
 * time it is read. The aggregate checks walk every configured account and stop at the first match.
 * The upselling check combines the pay mail result with the detected brand.
 */
package com.meltarix.portal.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.injection.ComponentProvider;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

public class PayMailManager {
    private static final String PAY_MAIL_PREFS = "AndroidMail.Paymail";
    private final Context context;
    private final Map<String, Integer> cachedAdvertisementStatus = new HashMap<>();
    private final Map<String, Integer> cachedPayMailStatus = new HashMap<>();

    public PayMailManager(Context context) {
        this.context = context;
    }

    public void setAdvertisementStatus(int advertisementStatus, Account account) {
        Timber.d("setAdvertisementStatus(" + account.getLoginName() + ", " + advertisementStatus + ")");

        String adFreeKey = getAdFreeKeyFor(account.getUuid());
        // The cache is written first and the asynchronous apply runs after it, so a read right
        // after this call sees the new value before the file write finishes.
        cachedAdvertisementStatus.put(adFreeKey, advertisementStatus);

        SharedPreferences preferences = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(adFreeKey, advertisementStatus);
        editor.apply();
    }

    public boolean isAdFreeCustomer() {
        String[] uuids = getAllAccountUUIDs();
        for (String uuid : uuids) {
            int advertisementStatus = getAdvertisementStatus(uuid);
            // A missing preference reads as 2, so an account with no stored status already makes
            // this true. With no accounts the loop is skipped and the result is false.
            if (advertisementStatus == 2 || advertisementStatus == 0) {
                return true;
            }
        }
        return false;
    }

    public void setPayMailStatus(int payMailStatus, Account account) {
        Timber.d("setPayMailStatus(" + account.getLoginName() + ", " + payMailStatus + ")");

        String paymail = getPayMailKeyFor(account.getUuid());
        cachedPayMailStatus.put(paymail, payMailStatus);

        SharedPreferences preferences = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(paymail, payMailStatus);
        editor.apply();
    }

    public boolean isPayMailCustomer() {
        String[] uuids = getAllAccountUUIDs();
        for (String uuid : uuids) {
            // Only 1 counts, so an account with nothing stored, which reads as 2, never qualifies.
            if (getPayMailStatus(uuid) == 1) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAccountList() {
        // Only the advertisement cache is cleared, so the next getAdvertisementStatus for each key
        // reloads from preferences while cached pay mail statuses remain.
        cachedAdvertisementStatus.clear();
    }

    public boolean isUpsellingPossible() {
        // With no accounts the pay mail part is true, so the brand alone decides.
        return isUpsellingBrand() && !isPayMailCustomer();
    }

    private String getAdFreeKeyFor(String uuid) {
        // For uuid "abc" this gives "ad_free_abc". Locale.US keeps the formatting independent of
        // the device locale.
        return String.format(Locale.US, "ad_free_%s", uuid);
    }

    private String getPayMailKeyFor(String uuid) {
        return String.format(Locale.US, "paymail_%s", uuid);
    }

    String[] getAllAccountUUIDs() {
        Account[] accounts = ComponentProvider.getApplicationComponent().getPreferences().getAccounts();
        String[] uuids = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            uuids[i] = accounts[i].getUuid();
        }

        return uuids;
    }

    int getAdvertisementStatus(String uuid) {

        String adFreeKey = getAdFreeKeyFor(uuid);
        // The first read of a key loads it from preferences with default 2 and caches it. Later
        // reads come from the cache only.
        if (!cachedAdvertisementStatus.containsKey(adFreeKey)) {
            SharedPreferences preferences = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE);
            int adFreeStatus = preferences.getInt(adFreeKey, 2);

            cachedAdvertisementStatus.put(adFreeKey, adFreeStatus);
            return adFreeStatus;
        }
        //noinspection ConstantConditions
        return cachedAdvertisementStatus.get(adFreeKey);
    }

    public int getPayMailStatus(String uuid) {

        String payMailKey = getPayMailKeyFor(uuid);
        if (!cachedPayMailStatus.containsKey(payMailKey)) {
            SharedPreferences preferences = context.getSharedPreferences(PAY_MAIL_PREFS, Context.MODE_PRIVATE);
            int mailStatus = preferences.getInt(payMailKey, 2);

            cachedPayMailStatus.put(payMailKey, mailStatus);
            return mailStatus;
        }
        //noinspection ConstantConditions
        return cachedPayMailStatus.get(payMailKey);
    }

    private boolean isUpsellingBrand() {
        MailApplication mailApplication = ComponentProvider.getApplicationComponent().getMailApplication();
        return BrandHelper.detectBrand(mailApplication) == 1 ||
                BrandHelper.detectBrand(mailApplication) == 0 ||
                BrandHelper.detectBrand(mailApplication) == 5;
    }
}
