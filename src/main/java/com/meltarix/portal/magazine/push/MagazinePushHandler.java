/*
 * Handles the news push type for the push module. It decides whether the device should register
 * again with the news service and, if so, queues a RegisterNewsPushCommand for the configured
 * magazine account. It also turns an incoming push intent into a high-priority notification that
 * opens HostActivity with the pushed URL. The constructor runs injection first, then creates the
 * preference manager and makes sure an application id is stored, so later calls can read that id.
 * handlePushMessage builds the tap action in createPendingIntent and the notification in
 * createNotification, posts it, and then records a tracking event.
 */
package com.meltarix.portal.magazine.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.magazine.preferences.MagazinePushAccountManager;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.HostActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.UUID;

import javax.inject.Inject;

public class MagazinePushHandler implements Push {
    /**
     * Equals 604,800,000 ms, which fits in an int; it is widened to long when added to the stored
     * date in shouldRegister.
     */
    public static final int ONE_WEEK_MILLISECONDS = 7 * 24 * 60 * 60 * 1000;
    /**
     * Serves both as the supported push type and as the notification tag, so all news
     * notifications share one tag.
     */
    public static final String PUSH_TYPE_NEWS = "NEWS";
    public static final String URL_EXTRA = "URL_EXTRA";
    public static final String ACTION_OPEN_MAGAZINE_WITH_URL = "action_open_magazine_with_url";
    public static final String MAGAZINE_PUSH_INTENT_EXTRA_MESSAGE = "message";
    public static final String MAGAZINE_PUSH_INTENT_EXTRA_URL = "event-url";

    /**
     * These fields are package-private because the members injector in this package assigns them
     * directly; they stay null until injection has run.
     */
    @Inject
    Context context;
    @Inject
    Tracker trackerHelper;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    MagazinePushAccountManager magazinePushAccountManager;

    /**
     * Not injected: it is created in the constructor after injection.
     */
    private final MagazinePreferenceManager magazinePreferenceManager;

    public MagazinePushHandler() {
        // Must come first, because the code after it and every later method rely on the injected
        // fields.
        ComponentProvider.getApplicationComponent().inject(this);
        magazinePreferenceManager = new MagazinePreferenceManager();
        initApplicationId();
    }

    private void initApplicationId() {
        // An empty or missing id is replaced by a random UUID and stored, so later constructions
        // keep the stored id. RegisterNewsPushCommand sends this id as the installation id.
        if (TextUtils.isEmpty(magazinePreferenceManager.getApplicationId())) {
            String applicationId = UUID.randomUUID().toString();
            magazinePreferenceManager.setApplicationId(applicationId);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void registerPush(String gcmType) {
        if (shouldRegister()) {
            // Looks up the account whose id the push account manager reads from the magazine
            // preferences. Registration is queued only if that account exists and uses the REST
            // store; otherwise nothing happens.
            Account magazinePushAccount = ComponentProvider.getApplicationComponent().getPreferences().getAccount(
                    magazinePushAccountManager.getMagazinePushAccountId(magazinePreferenceManager));
            if (magazinePushAccount != null && magazinePushAccount.isUsingRestStore()) {
                // Handed to the command executor; its result is not inspected here, and the
                // command writes the register date itself.
                rxCommandExecutor.execute(new RegisterNewsPushCommand(magazinePushAccount));
            }
        }
    }

    /**
     * Return whether {@link #registerPush(String)} should be executed or not.
     *
     * @return true indicates {@link #registerPush(String)} should be executed.
     */
    protected boolean shouldRegister() {
        long currentTime = System.currentTimeMillis();
        // Example: with a keep-alive date at day 0 and the current time at day 8, day 0 plus 7
        // days is before now, so this returns true. At exactly 7 days it is false, because the
        // comparison is strict. If push is disabled, this returns false whatever the date.
        return magazinePreferenceManager.isEnabledForPush()
                && (magazinePreferenceManager.getLastPushKeepAliveDate() + ONE_WEEK_MILLISECONDS
                < currentTime);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handlePushMessage(Intent intent) {
        // On Android 8 and later, the notification is only shown if a channel with this id exists;
        // the same id is set again in createNotification.
        NotificationCompat.Builder notificationBuilder
                = new NotificationCompat.Builder(context, "breaking_news_channel");
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Either extra may be absent, in which case null is passed on as the text or the URL.
        String message = intent.getStringExtra(MAGAZINE_PUSH_INTENT_EXTRA_MESSAGE);
        String url = intent.getStringExtra(MAGAZINE_PUSH_INTENT_EXTRA_URL);
        String notificationTitle = context.getString(R.string.label) + " "
                + context.getString(R.string.magazine_breaking_news_notification_title);
        Notification notification = createNotification(notificationBuilder, message, notificationTitle, createPendingIntent(url));

        // The tag and id are the same every time, so a new news push replaces the previous
        // notification instead of adding another.
        notificationManager.notify(PUSH_TYPE_NEWS, 1, notification);
        trackerHelper.callTracker(TrackerSection.NEWS_PUSH_RECEIVED);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT makes all news notifications share one
     * PendingIntent, whose URL extra is overwritten with the latest value.
     */
    protected PendingIntent createPendingIntent(String url) {
        Intent intent = new Intent(context, HostActivity.class);
        intent.putExtra(URL_EXTRA, url);
        intent.setAction(ACTION_OPEN_MAGAZINE_WITH_URL);
        // If HostActivity is already in the task, it is reused and receives this intent, and any
        // activities above it are cleared.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    protected Notification createNotification(NotificationCompat.Builder notificationBuilder, String message, String notificationTitle, PendingIntent contentIntent) {
        // BigTextStyle shows the full message when the notification is expanded; setContentText
        // carries the same message for the collapsed view.
        NotificationCompat.Style style = new NotificationCompat.BigTextStyle().bigText(message);
        return notificationBuilder
                .setStyle(style)
                .setSmallIcon(R.drawable.ic_magazin_notification)
                .setColor(context.getResources().getColor(R.color.magazine_notification_background))
                .setCategory(NotificationCompat.CATEGORY_RECOMMENDATION)
                .setShowWhen(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setContentTitle(notificationTitle)
                .setContentText(message)
                .setContentIntent(contentIntent)
                .setChannelId("breaking_news_channel")
                .build();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isFCMRequired() {
        return magazinePreferenceManager.isEnabledForPush();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getSupportedGCMType() {
        return PUSH_TYPE_NEWS;
    }
}
