/*
 * Builds a feedback email: a MailFeedback with a fixed recipient and subject taken from string
 * resources, and a plain-text body. createMailFeedback is the entry point. It joins the intro
 * text, a block of device, system and app diagnostics, and then, unless the "feedback_settings"
 * flag is off, one block per account followed by the global settings. All collaborators are
 * injected in the constructor, so the application component must already exist when a builder is
 * created.
 */
package com.meltarix.portal.ui.compose;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.google.android.gms.common.GoogleApiAvailability;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.cocosconfig.CocosBucketProvider;
import com.meltarix.portal.core.restmail.RESTPushRegistrar;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.VersionCodeProvider;
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MailFeedback;
import com.meltarix.portal.notifications.QuietTimeManager;
import com.meltarix.portal.trackingcrashes.CrashManager;

import de.melvovel.mobile.android.mail.R;

import java.util.Collection;

import javax.inject.Inject;

import timber.log.Timber;

public class MailFeedbackBuilder {

    /**
     * These are filled by the application component in the constructor and stay null until inject
     * runs.
     */
    @Inject
    MailApplication mailApplication;
    @Inject
    Preferences preferences;
    @Inject
    FeatureManager featureManager;
    @Inject
    CocosBucketProvider cocosBucketProvider;
    @Inject
    VersionCodeProvider versionCodeProvider;
    @Inject
    CrashManager crashManager;

    /**
     * Injecting here makes every field available before any private helper runs; this fails if
     * ComponentProvider has no application component yet.
     */
    public MailFeedbackBuilder() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Writes one "label: value" line per global setting, each ending in a newline, with labels and
     * enabled/disabled values taken from localized resources.
     */
    private String getUserSettings() {
        QuietTimeManager quietTimeManager = new QuietTimeManager(
                PreferenceManager.getDefaultSharedPreferences(mailApplication.getApplicationContext()),
                preferences);

        // The delete confirmations live in a separate private preferences file and default to true
        // when a key is absent, so a fresh install reports both as enabled.
        SharedPreferences satoriaPrefs = mailApplication.getSharedPreferences("1und1MailerPreferences", Context.MODE_PRIVATE);

        StringBuilder builder = new StringBuilder();

        builder.append(mailApplication.getString(R.string.quiet_time)).append(": ")
                .append(boolToString(quietTimeManager.getQuietTimeEnabled())).append("\n");

        // The start and end lines are written only when quiet time is on, so a disabled quiet time
        // yields a single line.
        if (quietTimeManager.getQuietTimeEnabled()) {
            builder.append(mailApplication.getString(R.string.quiet_time_starts)).append(": ")
                    .append(quietTimeManager.getQuietTimeStarts()).append("\n");
            builder.append(mailApplication.getString(R.string.quiet_time_ends)).append(": ")
                    .append(quietTimeManager.getQuietTimeEnds()).append("\n");
        }

        builder.append(mailApplication.getString(R.string.setting_screenshot_title)).append(": ")
                .append(boolToString(MailApplication.isScreenshotsEnabled())).append("\n");

        builder.append(mailApplication.getString(R.string.settings_mail_delete_confirmation_title)).append(": ")
                .append(boolToString(satoriaPrefs.getBoolean("show_delete_confirmation", true))).append("\n");
        builder.append(mailApplication.getString(R.string.settings_draft_delete_confirmation_title)).append(": ")
                .append(boolToString(satoriaPrefs.getBoolean("show_delete_draft_confirmation", true))).append("\n");

        return builder.toString();
    }

    /**
     * Opens with a " ---- " separator and a version line that shows the hard-coded version name
     * with the version code in parentheses. Every later entry ends in a newline. The WebView and
     * power-save lookups are each wrapped in try/catch, so a failure only logs and drops that line
     * instead of aborting the feedback.
     */
    private String getSysAndAppInfo(Context context) {
        String result = ""
                + "\n ---- \n"
                + context.getString(R.string.feedback_version)
                + ": "
                + "6.5.5"
                + " ("
                + versionCodeProvider.provideVersionCode()
                + ") "
                + context.getString(R.string.feedback_version_extra)
                + "\n";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(
                    "com.google.android.webview", 0);
            // If the WebView package is not installed, getPackageInfo throws
            // NameNotFoundException, which the catch below logs, and the line is omitted.
            if (pInfo != null) {
                result += "Webview: " + pInfo.versionName + "\n";
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot get version of Android System WebView");
        }
        // PowerManager.isPowerSaveMode exists only from API 21, so devices running older versions
        // get no PowerSaveMode line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                boolean mPowerSaveMode = powerManager.isPowerSaveMode();
                result += "PowerSaveMode: " + (mPowerSaveMode ? "on" : "off") + "\n";
            } catch (Exception e) {
                Timber.e(e, "Cannot get if power save mode is turned on");
            }
        }

        // DEVICE and MODEL are joined with no separator; for example, DEVICE "abc" and MODEL "X1"
        // print as "abcX1 (product)".
        result += "ME: " + "2.1.10" + "\n"
                + context.getString(R.string.feedback_api) + ": " + android.os.Build.VERSION.SDK_INT + "\n"
                + context.getString(R.string.feedback_device) + ": " + android.os.Build.DEVICE
                + android.os.Build.MODEL + " ("
                + android.os.Build.PRODUCT + ")\n"
                + context.getString(R.string.feedback_system) + ": " + System.getProperty("os.version")
                + "(" + android.os.Build.VERSION.INCREMENTAL + ")\n";

        // The identifier line is written only when the crash manager returns a non-null value.
        String deviceId = crashManager.getDeviceIdentifier();
        if (deviceId != null) {
            result += "Device identifier: " + deviceId + "\n";
        }

        result += "FCM: " + new RESTPushRegistrar().getFirebaseMessagingURN() + "\n";

        // Appends the raw integer status code; 0 is ConnectionResult.SUCCESS, and any other value
        // names the Play Services problem.
        result += "PS Status: " + GoogleApiAvailability
                .getInstance()
                .isGooglePlayServicesAvailable(mailApplication) + "\n";

        result += context.getString(R.string.feedback_locale) + ": " + context.getResources().getConfiguration().locale
                + "\n";

        // Writes -1 when the global setting has never been written, since -1 is the default passed
        // below.
        result += "AFA: " + getAlwaysFinishActivitiesSetting(context) + "\n";

        result += "Version History: " + new PrefsAppVersionHistoryFactory().appVersionHistoryInfo(mailApplication).versionHistory() + "\n";

        result += "Cocos Bucket: " + cocosBucketProvider.getBucket() + "\n";
        return result;
    }

    /**
     * Concatenates one block per available account and returns an empty string when there are
     * none.
     */
    private String getAccountSpecificInformation() {
        Collection<Account> accounts = preferences.getAvailableAccounts();

        StringBuilder builder = new StringBuilder();

        for (Account account : accounts) {
            writeSettingsForAccount(builder, account);
        }

        return builder.toString();
    }

    /**
     * Each block has the form "email {", then one line per setting, then "}". The type is "R" for
     * accounts on the REST store and "other" for all others.
     */
    private void writeSettingsForAccount(StringBuilder builder, Account account) {
        builder.append(account.getEmail()).append(" {\n");
        builder.append("type: ").append(account.isUsingRestStore() ? "R" : "other").append(";\n");

        builder.append(mailApplication.getString(R.string.account_settings_notify_label)).append(": ")
                .append(boolToString(account.getNotificationSetting().isMailNotificationEnabled()))
                .append("\n");

        builder.append(mailApplication.getString(R.string.account_settings_vibrate_enable)).append(": ")
                .append(boolToString(account.getNotificationSetting().shouldVibrate()))
                .append("\n");

        builder.append(mailApplication.getString(R.string.account_settings_switch_external_media_title)).append(": ")
                .append(boolToString(account.isLoadExternalImagesEnabled()))
                .append("\n");

        builder.append(mailApplication.getString(R.string.account_settings_automatic_sync_label)).append(": ")
                .append(boolToString(account.isUsingPush()))
                .append("\n");

        // This text starts with a newline and has no trailing one, so the closing brace lands on
        // the same line, giving " Track and Trace = true}".
        if (account.isTrackAndTraceActive()) {
            builder.append("\n Track and Trace = true");
        }

        builder.append("}\n");
    }

    /**
     * Reads the system's "don't keep activities" developer option, where 1 means on and 0 means
     * off.
     */
    private int getAlwaysFinishActivitiesSetting(Context context) {
        return Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, -1);
    }

    private String boolToString(boolean enabled) {
        return enabled ? mailApplication.getString(R.string.enabled) : mailApplication.getString(R.string.disabled);
    }

    /**
     * Builds a new MailFeedback on each call; nothing is cached between calls.
     */
    MailFeedback createMailFeedback() {

        MailFeedback feedback = new MailFeedback();

        feedback.setTo(mailApplication.getString(R.string.feedback_email_address));
        feedback.setSubject(mailApplication.getString(R.string.feedback_subject));

        String text = mailApplication.getString(R.string.feedback_text)
                + getSysAndAppInfo(mailApplication);

        // This defaults to true, so settings are included unless the user has switched them off;
        // when false, the body holds only the intro and the diagnostics.
        boolean includeSettings = mailApplication.getSharedPreferences("GeneralPreferencePreferences", Context.MODE_PRIVATE)
                .getBoolean("feedback_settings", true);

        // Account blocks go before the global settings in the body.
        if (includeSettings) {
            text += getAccountSpecificInformation();
            text += getUserSettings();
        }

        feedback.setBody(text);

        return feedback;
    }
}
