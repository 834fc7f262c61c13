/*
 * Creates and queries Android O notification channels. Each account gets a channel group and a
 * mail channel, both keyed by the account UUID and built from the account's NotificationSetting.
 * Two fixed channels, breaking news and miscellaneous, are created alongside them.
 * initNotificationChannel sets up one account and initAllNotificationChannels sets up every
 * account from Preferences; neither does anything below O. The constructor injects context and
 * preferences through the application component before it fetches NotificationManager.
 */
package com.meltarix.portal.notifications;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

public class NotificationChannelManager {

    /**
     * Mail channels use account UUIDs as their ids, while these two constants name the channels
     * shared by the whole app.
     */
    public static final String MISC_NOTIFICATION_CHANNEL_ID = "misc_channel";
    public static final String NEWS_NOTIFICATION_CHANNEL_ID = "breaking_news_channel";

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    private NotificationManager notificationManager;

    @Inject
    public NotificationChannelManager() {
        // Injection must run first, because the next line reads the injected context.
        ComponentProvider.getApplicationComponent().inject(this);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void initNotificationChannel(final Account account) {

        // Channels exist only from Android O onward, and the private creators are marked
        // @TargetApi, so this guard keeps them off older releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createMailNotificationChannel(account);
            createBreakingNewsNotificationChannel();
            createDefaultNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultNotificationChannel() {
        // The IMPORTANCE_DEFAULT given here is lowered to IMPORTANCE_MIN below, before the channel
        // is registered.
        final NotificationChannel notificationChannel = new NotificationChannel(MISC_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.default_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.setDescription(context.getString(R.string.default_notification_channel_description));
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_MIN);
        notificationChannel.enableVibration(false);
        notificationChannel.enableLights(false);
        notificationChannel.setShowBadge(false);

        // Registering an existing id again is allowed, but Android keeps most settings of a
        // channel that already exists, so these values mainly take effect on first creation.
        notificationManager.createNotificationChannel(notificationChannel);
    }

    public void initAllNotificationChannels() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Timber.v("initAllNotificationChannels");
            // Each stored account gets its own group and mail channel. An empty array still
            // creates the two shared channels.
            Account[] accounts = preferences.getAccounts();
            for (Account account : accounts) {
                createMailNotificationChannel(account);
            }
            createBreakingNewsNotificationChannel();
            createDefaultNotificationChannel();
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createBreakingNewsNotificationChannel() {
        final NotificationChannel notificationChannel = new NotificationChannel(NEWS_NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.breaking_news_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.setDescription(context.getString(R.string.breaking_news_notification_channel_descrption));
        // Raised to IMPORTANCE_HIGH, so news can appear as heads-up notifications, unlike the
        // MIN-level misc channel.
        notificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.enableVibration(true);
        notificationChannel.enableLights(true);
        notificationChannel.setShowBadge(true);

        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createMailNotificationChannel(final Account account) {
        final NotificationSetting setting = account.getNotificationSetting();

        // The group and the channel share the account UUID as their id, and the group is labelled
        // with the login name.
        final NotificationChannelGroup channelGroup = new NotificationChannelGroup(account.getUuid(),
                account.getLoginName());

        final NotificationChannel notificationChannel = new NotificationChannel(account.getUuid(),
                context.getString(R.string.mail_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);

        notificationChannel.setDescription(context.getString(R.string.mail_notification_channel_description));

        final AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_UNKNOWN)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // Parses the stored ringtone string into the channel sound, with notification usage
        // attributes.
        notificationChannel.setSound(Uri.parse(setting.getRingtone()), audioAttributes);

        notificationChannel.setGroup(channelGroup.getId());
        // Lights are enabled regardless of the LED switch, while vibration follows shouldVibrate
        // with the stored pattern.
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(setting.getLedColor());
        notificationChannel.setVibrationPattern(setting.getVibration());
        notificationChannel.enableVibration(setting.shouldVibrate());

        // The group is registered before the channel that refers to it.
        notificationManager.createNotificationChannelGroup(channelGroup);
        notificationManager.createNotificationChannel(notificationChannel);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public boolean isNotificationChannelEnabled(String channelId) {
        // A null or empty id counts as disabled. Otherwise the channel is disabled only when its
        // importance is IMPORTANCE_NONE.
        if (!TextUtils.isEmpty(channelId)) {
            final NotificationChannel notificationChannel = notificationManager.getNotificationChannel(channelId);
            return !(notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE);
        }
        return false;
    }

    public void removeNotificationChannel(final String notificationChannelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Deleting the group by this id also removes its channels, which include the account's
            // mail channel because both share the UUID.
            notificationManager.deleteNotificationChannelGroup(notificationChannelId);
        }

    }
}
