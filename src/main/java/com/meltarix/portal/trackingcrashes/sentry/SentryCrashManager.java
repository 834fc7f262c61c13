/*
 * Reports through Sentry once register has found a DSN. Without one, Sentry stays uninitialized:
 * handled crashes are only logged and breadcrumbs are dropped. register also sets the Sentry user
 * to the persistent device identifier. It wraps the default crash handler so that the crash time
 * is stored, and hasCrashedSince later compares that time with the clock. One preferences store
 * holds the crash time, the device identifier and the opt-out flag.
 */
package com.meltarix.portal.trackingcrashes.sentry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meltarix.portal.android.lib.util.TimeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.GenericBreadcrumb;
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences;

import java.util.UUID;

import io.sentry.Sentry;
import io.sentry.event.Breadcrumb;
import io.sentry.event.BreadcrumbBuilder;
import io.sentry.event.Event;
import io.sentry.event.EventBuilder;
import io.sentry.event.UserBuilder;
import io.sentry.event.interfaces.ExceptionInterface;

import timber.log.Timber;

/**
 * Crash reporting through Sentry. The DSN comes from the remote config; the time of the last
 * unhandled crash and the device identifier are kept in the given preferences.
 */
public class SentryCrashManager implements CrashManager {

    private static final String PREF_LAST_CRASH_TIMESTAMP = "sentry_last_crash_timestamp";
    private static final String PREF_DEVICE_IDENTIFIER = "sentry_device_identifier";

    private final Context context;
    private final TimeHelper timeHelper;
    private final SharedPreferences preferences;

    public SentryCrashManager(Context context, TimeHelper timeHelper, SharedPreferences preferences) {
        this.context = context;
        this.timeHelper = timeHelper;
        this.preferences = preferences;
    }

    @Override
    public void register() {
        String dsn = ComponentProvider.getApplicationComponent().getCrashTrackingConfigBlock().getCrashTrackingUrl();
        // An empty or null DSN also skips the handler wrapper, so no new crash times are stored
        // and hasCrashedSince sees only earlier ones.
        if (TextUtils.isEmpty(dsn)) {
            Timber.w("No crash tracking url configured, Sentry stays off");
            return;
        }
        Sentry.init(dsn, new CustomSentryClientFactory(context));
        // Every event from this install carries the same user id, which getDeviceIdentifier
        // creates on first use.
        Sentry.getContext().setUser(new UserBuilder().setId(getDeviceIdentifier()).build());
        // Must follow Sentry.init, because the wrapper captures whatever default handler is
        // installed at the moment it runs.
        recordUnhandledCrashes();
    }

    /**
     * Wraps the handler that Sentry installed, so the time of an unhandled crash is stored before
     * Sentry reports it.
     */
    @SuppressLint("ApplySharedPref")
    private void recordUnhandledCrashes() {
        final Thread.UncaughtExceptionHandler sentryHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
            // commit() writes synchronously because the process is about to die, and a background
            // apply() might never reach disk.
            preferences.edit().putLong(PREF_LAST_CRASH_TIMESTAMP, timeHelper.getCurrentTimeMillis()).commit();
            // With no previous handler, only the crash time is stored.
            if (sentryHandler != null) {
                sentryHandler.uncaughtException(thread, throwable);
            }
        });
    }

    @Override
    public void deregister() {
        Sentry.close();
    }

    @Override
    public void submitHandledCrash(Throwable throwable, String details) {
        // The opt-out applies at once, even to a manager that was created before it.
        if (!Sentry.isInitialized() || !isCrashTrackingAllowed()) {
            Timber.w(throwable, "Handled crash not reported: %s", details);
            return;
        }
        Sentry.capture(new EventBuilder()
                .withMessage(details)
                .withLevel(Event.Level.WARNING)
                .withSentryInterface(new ExceptionInterface(throwable)));
    }

    @Override
    public void addBreadcrumb(GenericBreadcrumb breadcrumb) {
        if (!Sentry.isInitialized()) {
            return;
        }
        // valueOf throws IllegalArgumentException when a Level or Type constant has no Sentry
        // constant of the same name, so both enums must stay in step with Sentry's.
        Sentry.getContext().recordBreadcrumb(new BreadcrumbBuilder()
                .setLevel(Breadcrumb.Level.valueOf(breadcrumb.getLevel().name()))
                .setType(Breadcrumb.Type.valueOf(breadcrumb.getType().name()))
                .setTimestamp(breadcrumb.getTimestamp())
                .setMessage(breadcrumb.getMessage())
                .setCategory(breadcrumb.getCategory())
                .setData(breadcrumb.getData())
                .build());
    }

    @Override
    public boolean hasCrashedSince(long durationMillis) {
        long lastCrash = preferences.getLong(PREF_LAST_CRASH_TIMESTAMP, 0L);
        // Zero means no crash was stored. With a crash at 1,000,000 and the time now at 1,060,000,
        // a duration of 60,000 gives true and 59,999 gives false.
        return lastCrash > 0L && timeHelper.getCurrentTimeMillis() - lastCrash <= durationMillis;
    }

    @Override
    public String getDeviceIdentifier() {
        String deviceIdentifier = preferences.getString(PREF_DEVICE_IDENTIFIER, null);
        // The identifier is generated once and stored, so it stays the same on later launches;
        // this method never returns null.
        if (deviceIdentifier == null) {
            deviceIdentifier = UUID.randomUUID().toString();
            preferences.edit().putString(PREF_DEVICE_IDENTIFIER, deviceIdentifier).apply();
        }
        return deviceIdentifier;
    }

    /**
     * Uses the same key and default as CrashTrackingOptOutPreferences, read from the preferences
     * passed in. Here only handled crashes consult it, not breadcrumbs or unhandled crashes.
     */
    private boolean isCrashTrackingAllowed() {
        return preferences.getBoolean(CrashTrackingOptOutPreferences.PREFERENCE_USE_CRASHTRACKING, true);
    }
}
