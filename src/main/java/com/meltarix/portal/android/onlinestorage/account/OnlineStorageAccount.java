/*
 * Wraps one host account together with its AccountId and a private SharedPreferences file named
 * after that id. The REST client, the communicator beneath it and the user info manager are
 * created on first request and then cached. Each of these getters locks on the instance, so
 * concurrent callers share one object. Login name and brand are read straight from the host
 * account, while the quota flag lives in the per-account preferences, which delete() wipes when
 * the manager drops the account. Two instances are equal when their account ids are equal.
 */
package com.meltarix.portal.android.onlinestorage.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.brand.BrandHelper;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.onlinestorage.business.FullRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.utils.UserAccountInfoManager;

import javax.annotation.concurrent.GuardedBy;

/**
 * Represents one SmartDrive account.
 */
public class OnlineStorageAccount {

    private static final String INCREASE_QUOTA_CALL_DONE_PREF = "INCREASE_QUOTA_CALL_DONE";

    private final Context context;
    private final SharedPreferences preferences;
    private final AccountId accountId;
    private final HostAccount hostAccount;

    @GuardedBy("this")
    private FullRestFSClientImpl restFSClient;
    @GuardedBy("this")
    private SmartDriveCommunicator smartDriveCommunicator;
    private UserAccountInfoManager userAccountInfoManager;

    OnlineStorageAccount(Context context, AccountId accountId, HostAccount hostAccount) {
        this.context = context;
        // The file name is the account id's string form plus a suffix, giving each account its own
        // preferences file.
        preferences = context.getSharedPreferences(accountId + "_PREFERENCES", Context.MODE_PRIVATE);
        this.accountId = accountId;
        this.hostAccount = hostAccount;
    }

    public String getLoginName() {
        return hostAccount.getLoginName();
    }

    public int getBrand() {
        return hostAccount.getBrand();
    }

    public String getHashedAccountId() {
        return hostAccount.getHashedAccountId();
    }

    @SuppressLint("ApplySharedPref")
    protected void delete() {
        // commit writes synchronously, so the keys are gone by the time the manager posts its
        // removal event.
        preferences.edit().clear().commit();
    }

    public AccountId getAccountId() {
        return accountId;
    }

    /**
     * getSmartDriveCommunicator also locks on this, which is reentrant, so the client is built on
     * the same communicator instance the account hands out.
     */
    public synchronized RestFSClient getRestFsClient() {
        if (restFSClient == null) {
            SmartDriveCommunicator smartDriveCommunicator = getSmartDriveCommunicator();
            restFSClient = new FullRestFSClientImpl(smartDriveCommunicator);
        }
        return restFSClient;
    }

    public synchronized SmartDriveCommunicator getSmartDriveCommunicator() {
        if (smartDriveCommunicator == null) {
            final ConfigHandler configHandler = ComponentProvider.getApplicationComponent().getConfigHandler();
            // Backoff limits are read from the config only when the communicator is first built;
            // later config changes do not reach a cached communicator.
            final ExponentialBackoff backoff = new ExponentialBackoff(configHandler.getMaximumSoftBackoffTime(),
                    configHandler.getMaximumHardBackoffTime());
            smartDriveCommunicator = new SmartDriveCommunicator(context, accountId, hostAccount.getAndroidAccount(),
                    hostAccount.getMobileContextEndpoint(), backoff);
        }
        return smartDriveCommunicator;
    }

    public synchronized UserAccountInfoManager getUserAccountInfoManager() {
        if (userAccountInfoManager == null) {
            userAccountInfoManager = new UserAccountInfoManager(context, this);
        }
        return userAccountInfoManager;
    }

    /**
     * Brand 5 always qualifies; brand 1 qualifies only when the brand detected from this app's
     * package name matches it.
     */
    public boolean isEligibleForUpselling() {
        return getBrand() == 5
                || (getBrand() == 1
                && BrandHelper.isAppBrandMatchingBrand(getBrand(), BrandHelper.detectBrand(context.getPackageName())));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class comparison means an instance of a subclass never equals a plain instance,
        // even with the same id.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OnlineStorageAccount that = (OnlineStorageAccount) o;
        return accountId.equals(that.getAccountId());
    }

    @Override
    public int hashCode() {
        return accountId.hashCode();
    }

    public HostAccount toHostAccount() {
        return hostAccount;
    }

    public boolean isIncreaseQuotaCallDone() {
        return preferences.getBoolean(INCREASE_QUOTA_CALL_DONE_PREF, false);
    }

    public void setIncreaseQuotaCallDone() {
        // apply updates the in-memory value at once, so isIncreaseQuotaCallDone sees true
        // immediately, while the disk write happens in the background.
        preferences.edit().putBoolean(INCREASE_QUOTA_CALL_DONE_PREF, true).apply();
    }
}
