package com.meltarix.portal.core.restmail;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.push.FirebasePushPreferences;
import com.meltarix.portal.push.RestartPushJob;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Keeps per-account push registration flags and expiry times in a private preferences file, keyed
 * by account UUID plus a suffix.
 */
public class RESTPushRegistrar {

    // Shared preferences file holding the push registration states
    public static final String PUSHREGISTRATION_PREFS = "RESTPushRegistrarPrefs";

    private static final String PROPERTY_SUFFIX_REGISTERED_FOR_PUSH = "_PROPERTY_SUFFIX_REGISTERED_FOR_PUSH";

    private static final String PROPERTY_SUFFIX_EXPIRATION_TIME = "_PROPERTY_SUFFIX_EXPIRATION_TIME";

    // lifespan of push registrations, after that the application should register again to the push server
    public static final long PUSH_REGISTRATION_LIFESPAN = TimeUnit.DAYS.toMillis(7);

    @Inject
    Context context;
    /**
     * Source of the push token that decides whether push registration can run.
     */
    private FirebasePushPreferences firebasePushPreferences;

    public RESTPushRegistrar() {
        firebasePushPreferences = new FirebasePushPreferences();
        // Injection must run here, because context is used by every method that follows.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Checks whether Google Play Services are available on the device.
     *
     * @return true if Google Play Services are available
     */
    public boolean isCloudMessagingSupportedByDevice() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    /**
     * Starts the registration of the push token for all modules if the device supports cloud messaging.
     *
     * @param forceRegistration passed on to the scheduled push restart job
     */
    public void registerCloudMessaging(boolean forceRegistration) {
        if (isCloudMessagingSupportedByDevice()) {
            // The task reads the token and registers the modules off the main thread; nothing
            // happens without Play Services.
            new RegisterOnPushService(forceRegistration).execute(context);
        }
    }

    /**
     * Checks push token is available, which is a prerequisite for push registration
     *
     * @return true if push token is available
     */
    public boolean isRegisteredForCloudMessaging() {
        // Empty or null token counts as not registered.
        return !TextUtils.isEmpty(firebasePushPreferences.getPushToken());
    }

    /**
     * Generate string for UAS to understand the FCM registration
     *
     * @return the URN that is necessary for the UAS registration
     */
    public String getFirebaseMessagingURN() {
        // With no token stored this still builds the prefix followed by whatever getPushToken
        // returns.
        return "urn:fcm:" + firebasePushPreferences.getPushToken();
    }

    /**
     * Setting push registration state also saves expiration time based on the global lifespan
     *
     * @param account    the account we are talking about
     * @param registered is account registered
     */
    public void setRegisteredForPush(Account account, boolean registered) {
        // Expiry is renewed on every call, including when registered is false.
        long expirationTime = System.currentTimeMillis() + PUSH_REGISTRATION_LIFESPAN;
        Timber.d("Setting push registered until: %s", formatDate(expirationTime));

        SharedPreferences.Editor editor = getPushRegistrarPrefs().edit();
        editor.putBoolean(account.getUuid() + PROPERTY_SUFFIX_REGISTERED_FOR_PUSH, registered);
        editor.putLong(account.getUuid() + PROPERTY_SUFFIX_EXPIRATION_TIME, expirationTime);
        editor.apply();
    }

    private static CharSequence formatDate(long timestamp) {
        // Used only for debug logging, so the default locale is acceptable.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss", Locale.getDefault());
        return dateFormat.format(new Date(timestamp));
    }

    /**
     * Returns the stored push registration state of the account; an expired registration counts as not registered.
     *
     * @param account the account we are talking about
     * @return true if the account is registered for push and the registration has not expired
     */
    public boolean isRegisteredForPush(Account account) {
        SharedPreferences prefs = getPushRegistrarPrefs();
        boolean pushRegistered = prefs.getBoolean(account.getUuid() + PROPERTY_SUFFIX_REGISTERED_FOR_PUSH, false);
        if (pushRegistered) {
            // A missing expiry reads as -1, which is always in the past, so the flag alone is not
            // enough.
            long expirationTime = prefs.getLong(account.getUuid() + PROPERTY_SUFFIX_EXPIRATION_TIME, -1);
            if (expirationTime < System.currentTimeMillis()) {
                pushRegistered = false;
            }
        }
        return pushRegistered;
    }

    /**
     * Clears all the registration flags from SP for all accounts.
     */
    public void clearAllPushRegistrationStates() {
        // Clears every account at once, since all states share one preferences file.
        getPushRegistrarPrefs().edit().clear().apply();
    }

    private SharedPreferences getPushRegistrarPrefs() {
        return context.getSharedPreferences(PUSHREGISTRATION_PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Registers the push token for all modules if a token is present.
     */
    public static class RegisterOnPushService extends AsyncTask<Context, String, Boolean> {

        /**
         * Passed on to the scheduled push restart job.
         */
        boolean forceRegistration;

        /**
         * @param forceRegistration passed on to the scheduled push restart job
         */
        RegisterOnPushService(boolean forceRegistration) {
            this.forceRegistration = forceRegistration;
        }

        /**
         * Schedules the push restart job and registers the token for all modules
         *
         * @param params the service Context
         * @return true always
         */
        @Override
        protected Boolean doInBackground(android.content.Context... params) {
            // Reads the token again when the task runs instead of capturing it when created.
            FirebasePushPreferences firebasePushPreferences = new FirebasePushPreferences();
            String pushToken = firebasePushPreferences.getPushToken();

            if (!StringUtils.isEmpty(pushToken)) {
                // The restart job is scheduled only when a token exists, and before the modules
                // are registered.
                RestartPushJob.schedule(forceRegistration);

                Timber.d("Start registering push for modules");
                ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                        .registerAllModulesForPush(pushToken);
            }
            // The result carries no outcome and is always true.
            return true;
        }
    }
}
