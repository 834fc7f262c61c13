package com.meltarix.portal.magazine.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;

import javax.inject.Inject;

/**
 * Keeps and manages the preferences created for the magazine
 */
public class MagazinePreferenceManager {

    /**
     * All magazine settings live in this one private preferences file.
     */
    private static final String MAGAZINE_PREFERENCES = "Magazine.Preferences";
    private static final String PUSH_ACCOUNT_ID = "pushAccountId";
    private static final String MAGAZINE_APP_ID = "appInstallId";
    private static final String BREAKING_NEWS_ENABLED = "isBreakingNewsPushEnabled";
    /**
     * The stored key string is kept exactly as written; changing it would lose values already
     * saved under it.
     */
    private static final String LAST_KEEP_ALIVE = "lasKeepAliveCall";

    @Inject
    HostApi hostApi;

    private final SharedPreferences sharedPreferences;

    public MagazinePreferenceManager() {
        // Injection happens first so hostApi is available to setEnabledForPush.
        MailHostApiComponentProvider.getMailHostApiComponent().inject(this);
        sharedPreferences = ComponentProvider.getApplicationComponent().getApplication()
                .getSharedPreferences(MAGAZINE_PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * @return true if user is registered for the news push service
     */
    public boolean isEnabledForPush() {
        // Defaults to false, so push counts as off until it is explicitly enabled.
        return sharedPreferences.getBoolean(BREAKING_NEWS_ENABLED, false);
    }

    /**
     * @param enabled newsPush enabled flag
     */
    public void setEnabledForPush(final boolean enabled) {
        sharedPreferences.edit()
                .putBoolean(BREAKING_NEWS_ENABLED, enabled)
                .apply();

        // The flag is written before the host API call, so the stored value does not depend on
        // that call.
        if (!enabled) {
            hostApi.requestInstanceIdRemoval();
        } else {
            hostApi.requestFirebaseInitialization();
        }
    }

    /**
     * @return the id of the user's account which is registered for news push
     */
    long getPushUserAccountId() {
        // 0 means no push account is stored; callers treat any value of 0 or below as unset.
        return sharedPreferences.getLong(PUSH_ACCOUNT_ID, 0);
    }

    /**
     * @param accountId set the pushService account id to the specified account id
     */
    public void setPushUserAccountId(final long accountId) {
        sharedPreferences.edit()
                .putLong(PUSH_ACCOUNT_ID, accountId)
                .apply();
    }

    /**
     * resets the pushService account id to 0
     */
    public void resetPushUserAccountId() {
        // Writes 0 rather than removing the key; reads return the same value either way.
        sharedPreferences.edit()
                .putLong(PUSH_ACCOUNT_ID, 0)
                .apply();
    }

    /**
     * Sets application id in order to save it in preferences.
     *
     * @param applicationId {@link String} - application id.
     */
    public void setApplicationId(final String applicationId) {
        sharedPreferences.edit()
                .putString(MAGAZINE_APP_ID, applicationId)
                .apply();
    }

    /**
     * Gets previously saved application id.
     *
     * @return {@link String} - saved application id, or an empty string.
     */
    public String getApplicationId() {
        // Returns "" when no id was ever saved.
        return sharedPreferences.getString(MAGAZINE_APP_ID, "");
    }

    /**
     * Gets the date of the last push registration
     */
    public long getLastPushKeepAliveDate() {
        // Returns 0 when nothing was stored; setLastPushRegisterDate writes this same key.
        return sharedPreferences.getLong(LAST_KEEP_ALIVE, 0);
    }

    /**
     * Sets the date of the last push registration or updating of registration
     *
     * @param timestamp the timestamp
     */
    public void setLastPushRegisterDate(final long timestamp) {
        sharedPreferences.edit()
                .putLong(LAST_KEEP_ALIVE, timestamp)
                .apply();
    }
}
