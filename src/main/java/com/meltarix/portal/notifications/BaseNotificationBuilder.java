/*
 * Assembles NotificationCompat builders for an account's mail notifications. buildBaseNotification
 * reads the account's NotificationSetting. When a notification is due, it turns the ring, vibrate
 * and LED switches into nullable values and passes them through configureNotificationBuilder,
 * which checks quiet time before Android O, and then initBuilder, which applies only the values
 * that are set. Otherwise it takes a plain builder from getDefaultBuilder. Every builder uses the
 * account UUID as its channel id, and the shared icon, colour, priority and category settings are
 * applied last.
 */
package com.meltarix.portal.notifications;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.text.format.Time;

import androidx.core.app.NotificationCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

public class BaseNotificationBuilder {

    public NotificationCompat.Builder buildBaseNotification(Context context, Account account, int lastUnreadId,
                                                    boolean notificationDue) {

        final NotificationSetting setting = account.getNotificationSetting();
        NotificationCompat.Builder builder;
        // A null ringtone, pattern or colour tells initBuilder to skip that effect, so each one
        // stays null when its switch is off.
        if (notificationDue) {
            String ringtone = null;
            if (setting.shouldRing()) {
                ringtone = setting.getRingtone();
            }

            long[] vibrationPattern = null;
            if (setting.shouldVibrate()) {
                vibrationPattern = setting.getVibration();
            }

            Integer ledColor = null;
            if (setting.isLed()) {
                ledColor = setting.getLedColor();
            }

            // true is passed for notificationDue because this branch only runs when a notification
            // is due.
            builder = configureNotificationBuilder(ringtone, vibrationPattern, ledColor, true,
                    account.getUuid(), context);
        } else {
            builder = getDefaultBuilder(account.getUuid());
        }

        builder.setSmallIcon(R.drawable.ic_stat_notification);
        // The accent colour is read straight from the setting, so it is applied whether or not the
        // LED switch is on.
        builder.setColor(setting.getLedColor());
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setCategory(NotificationCompat.CATEGORY_EMAIL);

        // The count is set only above 1, so for 0 or 1 it is left unset.
        if (lastUnreadId > 1) {
            builder.setNumber(lastUnreadId);
        }
        return builder;
    }

    public NotificationCompat.Builder configureNotificationBuilder(String ringtone,
                                                                    long[] vibrationPattern, Integer ledColor,
                                                                    boolean notificationDue, String accountUuid,
                                                                    Context context) {
        boolean quietTimeEnabled = false;
        // Quiet time is evaluated only before Android O, because from O onward the channel
        // controls sound, vibration and lights. On O and later quietTimeEnabled stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            final QuietTimeManager quietTimeManager = new QuietTimeManager(
                    PreferenceManager.getDefaultSharedPreferences(context),
                    ComponentProvider.getApplicationComponent().getPreferences()
            );
            // setToNow fills in the local hour and minute, which QuietTime.isActive compares with
            // the configured start and end strings.
            Time now = new Time();
            now.setToNow();
            QuietTime quietTime = new QuietTime(quietTimeManager.getQuietTimeStarts(),
                    quietTimeManager.getQuietTimeEnds());

            quietTimeEnabled = quietTimeManager.getQuietTimeEnabled() && quietTime.isActive(now);
        }
        return this.initBuilder(ringtone, vibrationPattern, ledColor, notificationDue, accountUuid, quietTimeEnabled);
    }

    NotificationCompat.Builder initBuilder(String ringtone, long[] vibrationPattern, Integer ledColor,
                                  boolean notificationDue, String accountUuid, boolean quietTimeEnabled) {
        NotificationCompat.Builder builder = getDefaultBuilder(accountUuid);
        // During quiet time the builder gets no sound, no vibration and no lights.
        if (!quietTimeEnabled) {
            if (notificationDue) {
                if (!TextUtils.isEmpty(ringtone)) {
                    builder.setSound(Uri.parse(ringtone));
                }

                // The pattern {0} is a zero-length delay with no vibrate segment, which gives an
                // explicit silent pattern instead of leaving vibration unset.
                if (vibrationPattern == null) {
                    builder.setVibrate(new long[] { 0 });
                } else {
                    builder.setVibrate(vibrationPattern);
                }
            }

            if (ledColor != null) {
                // The light blinks 500 ms on and 2000 ms off.
                builder.setLights(ledColor, 500, 2000);
            }
        }
        return builder;
    }

    /**
     * Uses the application context from the component rather than the caller's context. The
     * account UUID is the channel id, which matches the mail channels that
     * NotificationChannelManager creates.
     */
    NotificationCompat.Builder getDefaultBuilder(String accountUuid) {
        Context applicationContext = ComponentProvider.getApplicationComponent().getApplicationContext();
        return new NotificationCompat.Builder(applicationContext, accountUuid);
    }

    /**
     * Example: account number 3 gives 30000. Above KitKat, with accountNumber 7, the id becomes
     * 30007; on KitKat or earlier it stays 30000.
     */
    public int generateNotificationId(Account account, int accountNumber) {
        int baseNotificationId = account.getAccountNumber() * 10000;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            baseNotificationId += accountNumber;
        }

        return baseNotificationId;
    }
}
