package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.config.ConfigHandler;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.notification.QuotaNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.upselling.UpsellingPreferences;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Tracks how much of the content-size quota an account has used. It decides when to show the
 * upselling notification and fails uploads once usage reaches 100 percent.
 */
public class QuotaHelper {

    private final UpsellingPreferences upsellingPreferences;
    private final ConfigHandler configHandler;
    private final QuotaNotificationBuilder quotaNotificationBuilder;
    private final HostApi hostApi;
    private final ModuleJobScheduler jobScheduler;
    private final Tracker tracker;

    @Inject
    QuotaHelper(UpsellingPreferences upsellingPreferences,
            ConfigHandler configHandler,
            QuotaNotificationBuilder quotaNotificationBuilder,
            HostApi hostApi,
            ModuleJobScheduler jobScheduler,
            Tracker tracker) {
        this.upsellingPreferences = upsellingPreferences;
        this.configHandler = configHandler;
        this.quotaNotificationBuilder = quotaNotificationBuilder;
        this.hostApi = hostApi;
        this.jobScheduler = jobScheduler;
        this.tracker = tracker;
    }

    void checkQuota(OnlineStorageAccount account, AccountId accountId) throws SmartDriveException {
        // A null result, from a missing account or no user info, skips every check here, including
        // the quota-exceeded error.
        Integer currentUsedPercentage = getCurrentUsedPercentage(account);
        if (currentUsedPercentage != null) {
            // Clamped at 0 so that usage above 100, for example 105, gives 0 percent remaining and
            // not -5.
            int restQuotaPercentage = Math.max(100 - currentUsedPercentage, 0);
            int nextPercentageToNotify = upsellingPreferences.getNextPercentageToNotify(accountId);

            // Once the notification is shown, the threshold moves on from the current usage so the
            // same level does not notify again.
            if (currentUsedPercentage >= nextPercentageToNotify) {
                showUpsellingNotification(account, accountId, restQuotaPercentage);
                upsellingPreferences.setNearestPossiblePercentage(accountId, currentUsedPercentage);
            } else if (currentUsedPercentage < configHandler.getUpsellingPercentage()) {
                // Usage dropped below the configured upselling percentage: reset, so that the user
                // can be notified again once the usage rises.
                upsellingPreferences.resetPercentage(accountId);
            } else if (currentUsedPercentage > configHandler.getUpsellingPercentage()
                    && currentUsedPercentage < nextPercentageToNotify) {
                upsellingPreferences.setNearestPossiblePercentage(accountId, currentUsedPercentage);
            }

            // Thrown after the notification step, so a full quota still shows the notification
            // first.
            if (currentUsedPercentage >= 100) {
                throw new SmartDriveException(ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE,
                        "Noticed that quota exceeded while doing UserInfo request");
            }
        }
    }

    /**
     * The increase-quota job is scheduled only for all-in-one hosts, and only while the account
     * has not yet made that call.
     */
    void increaseQuotaForUpload(OnlineStorageAccount account) {
        if (hostApi.isAllInOne() && account != null
                && !account.isIncreaseQuotaCallDone()) {
            jobScheduler.scheduleIncreaseQuotaJob(account.getAccountId().getValue());
        }
    }

    /**
     * This method performs a userinfo request in order to determine the relative quota in percent.
     * @return the percentage of the online-storage used, or
     * null in case of no response or account was not found
     */
    Integer getCurrentUsedPercentage(OnlineStorageAccount account) {
        if (account != null) {
            Userinfo userinfo = account.getSmartDriveCommunicator().downloadUserInfosAndSystemFolders();
            if (userinfo != null) {
                // Assumes the user info always holds a CONTENT_SIZE quota entry. If it does not,
                // get returns null and this line throws.
                return userinfo.getQuotas().get(Contract.QUOTA_TYPES.CONTENT_SIZE).getPercentage();
            }
        }
        return null;
    }

    /**
     * Shows the quota upselling notification if the account is eligible for upselling.
     *
     * @param account          the current active account
     * @param accountId        the current active account Id
     * @param restQuotaPercent the percentage of the quota that is still remaining. This value is the inverse from used
     *                         percentage value. Hence if Used=89, Free=11.
     */
    void showUpsellingNotification(OnlineStorageAccount account, AccountId accountId, int restQuotaPercent) {
        if (account != null && account.isEligibleForUpselling()) {
            quotaNotificationBuilder.showQuotaUpsellingNotification(accountId, restQuotaPercent);
            tracker.callTracker(TrackerSection.ACTION_NOTIFICATION_UPSELLING);
        } else {
            Timber.i("Couldn't show upselling notification. Account is gone");
        }
    }
}
