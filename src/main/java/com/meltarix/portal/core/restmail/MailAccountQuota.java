/*
 * Holds a mail account's quota figures: the largest single mail it may send, its mail count and
 * limit, and its mailbox size and limit in bytes. The values come from a QuotaResponse, a JSON
 * object or shared preferences. writeQoutaToPreferences stores them under keys built from the
 * account UUID, and the preferences constructor reads those keys back. Long.MAX_VALUE marks an
 * unknown or unlimited value. getFreeSpace and singleMessageLimit turn the figures into the byte
 * budget for one outgoing message.
 */
package com.meltarix.portal.core.restmail;

import android.content.SharedPreferences;

import com.meltarix.portal.network.responses.QuotaResponse;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class MailAccountQuota {

    /**
     * Marks "no limit"; it equals Long.MAX_VALUE, which the preference defaults and getFreeSpace
     * test for directly.
     */
    static final long NO_QUOTA = Long.MAX_VALUE;

    private static final String QUOTA_JSON_SIZE = "size";

    private static final String QUOTA_JSON_CURRENT_SIZE_BYTES = "currentSizeBytes";

    private static final String QUOTA_JSON_MAX_SIZE_BYTES = "maxSizeBytes";

    private static final String QUOTA_JSON_MAIL = "mail";

    private static final String QUOTA_JSON_CURRENT_MAIL_COUNT = "currentMailCount";

    private static final String QUOTA_JSON_MAX_MAIL_COUNT = "maxMailCount";

    private static final String QUOTA_JSON_SEND = "send";

    private static final String QUOTA_JSON_MAIL_BOX = "mailBox";

    private static final String QUOTA_JSON_MAX_MAIL_SIZE_BYTES = "maxMailSizeBytes";

    /**
     * Each field starts at Long.MAX_VALUE, so a field the JSON constructor does not reach stays
     * unlimited.
     */
    private long maxMailSizeBytes = NO_QUOTA;
    private long currentMailCount = Long.MAX_VALUE;
    private long maxMailCount = Long.MAX_VALUE;
    private long currentSize = Long.MAX_VALUE;
    private long maxSize = Long.MAX_VALUE;

    public MailAccountQuota(long maxMailSizeBytes, long currentMailCount, long maxMailCount, long currentSize, long maxSize){
         this.maxMailSizeBytes = maxMailSizeBytes;
         this.currentMailCount = currentMailCount;
         this.maxMailCount = maxMailCount;
         this.currentSize = currentSize;
         this.maxSize = maxSize;
    }

    public MailAccountQuota(QuotaResponse quota) {
        this.maxMailSizeBytes = quota.getSend().getMaxMailSizeBytes();
        this.currentMailCount = quota.getMailBox().getMail().getCurrentMailCount();
        this.maxMailCount = quota.getMailBox().getMail().getMaxMailCount();
        this.currentSize = quota.getMailBox().getSize().getCurrentSizeBytes();
        this.maxSize = quota.getMailBox().getSize().getMaxSizeBytes();
    }

    /**
     * Reads the keys that writeQoutaToPreferences stores; a missing key yields Long.MAX_VALUE, so
     * an account with no stored quota counts as unlimited.
     */
    public MailAccountQuota(String AccountUuid, SharedPreferences preferences) {
        this.maxMailSizeBytes = preferences.getLong(AccountUuid + ".maxMailSizeBytes", Long.MAX_VALUE);
        this.currentMailCount = preferences.getLong(AccountUuid + "." + QUOTA_JSON_CURRENT_MAIL_COUNT, Long.MAX_VALUE);
        this.maxMailCount = preferences.getLong(AccountUuid + "." + QUOTA_JSON_MAX_MAIL_COUNT, Long.MAX_VALUE);
        this.currentSize = preferences.getLong(AccountUuid + "." + QUOTA_JSON_CURRENT_SIZE_BYTES, Long.MAX_VALUE);
        this.maxSize = preferences.getLong(AccountUuid + "." + QUOTA_JSON_MAX_SIZE_BYTES, Long.MAX_VALUE);
    }

    public MailAccountQuota(JSONObject jsonObject) {
        // Fields are read in order. On a JSONException the fields already assigned keep their
        // parsed values, the rest keep their Long.MAX_VALUE defaults, and the exception is logged,
        // not thrown.
        try {
            maxMailSizeBytes = jsonObject.getJSONObject(QUOTA_JSON_SEND).getLong(QUOTA_JSON_MAX_MAIL_SIZE_BYTES);
            JSONObject jsonMailBox = jsonObject.getJSONObject(QUOTA_JSON_MAIL_BOX);
            JSONObject jsonMail = jsonMailBox.getJSONObject(QUOTA_JSON_MAIL);
            currentMailCount = jsonMail.getLong(QUOTA_JSON_CURRENT_MAIL_COUNT);
            maxMailCount = jsonMail.getLong(QUOTA_JSON_MAX_MAIL_COUNT);
            JSONObject jsonSize = jsonMailBox.getJSONObject(QUOTA_JSON_SIZE);
            currentSize = jsonSize.getLong(QUOTA_JSON_CURRENT_SIZE_BYTES);
            maxSize = jsonSize.getLong(QUOTA_JSON_MAX_SIZE_BYTES);
        } catch (JSONException e) {
            Timber.e(e, "failed to get the mail account qouta from JSON");
        }
    }

    public void writeQoutaToPreferences(String AccountUuid, SharedPreferences preferences) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(AccountUuid + ".maxMailSizeBytes", this.maxMailSizeBytes);
        editor.putLong(AccountUuid + "." + QUOTA_JSON_CURRENT_MAIL_COUNT, this.currentMailCount);
        editor.putLong(AccountUuid + "." + QUOTA_JSON_MAX_MAIL_COUNT, this.maxMailCount);
        editor.putLong(AccountUuid + "." + QUOTA_JSON_CURRENT_SIZE_BYTES, this.currentSize);
        editor.putLong(AccountUuid + "." + QUOTA_JSON_MAX_SIZE_BYTES, this.maxSize);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        editor.apply();
    }

    public long getMaxMailSizeBytes() {
        return maxMailSizeBytes;
    }

    public long getCurrentMailCount() {
        return currentMailCount;
    }

    public long getMaxMailCount() {
        return maxMailCount;
    }

    public long getCurrentSize() {
        return currentSize;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public long getFreeSpace() {
        // An unknown size or limit means unlimited free space.
        if ((getCurrentSize() == Long.MAX_VALUE) || (getMaxSize() == Long.MAX_VALUE)) {
            return Long.MAX_VALUE;
        }
        long free = getMaxSize() - getCurrentSize();
        // Clamped so an over-quota mailbox reports 0. With max 1000 and current 1200 the
        // difference is -200, returned as 0; with max 1000 and current 400 it is 600.
        if (free <= 0) {
            return 0;
        }
        return free;
    }

    /**
     * Takes the smaller of the per-mail cap and the remaining space. A cap of 50 MB with 30 MB
     * free gives 30 MB; if both are unlimited the result is Long.MAX_VALUE.
     */
    public long singleMessageLimit() {
        return Math.min(maxMailSizeBytes, getFreeSpace());
    }
}
