/*
 * Runs one-off upgrade work when the system reports that this app's package was replaced.
 * onReceive injects dependencies on first use and starts the push restart on its own thread. It
 * then runs, in order: PGP key reimport, mail body cleanup, config refresh, contact sync
 * migration, GCM pref cleanup, future-date repair and the Play Services check. Two steps are
 * guarded by an int flag in their own SharedPreferences file, so each repeats on later updates
 * until it has completed once.
 */
package com.meltarix.portal.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.ApplicationHelper;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.versionhistory.AppVersionHistory;
import com.meltarix.portal.helper.versionhistory.PrefsAppVersionHistoryFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.notifications.UpdatePlayServicesNotification;
import com.meltarix.portal.service.ContactSyncMigrationService;
import com.meltarix.portal.service.ServiceStarter;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import java.io.File;

import javax.inject.Inject;

import org.apache.commons.io.FileUtils;

import timber.log.Timber;

public class OnAppUpdatedReceiver extends BroadcastReceiver {

    /**
     * Version string whose computed version code is the threshold in migrateAndroidAccounts.
     * Installs upgraded from a lower code run the contact sync migration.
     */
    private static final String FIXED_ACCOUNT_NAMES = "5.7";
    /**
     * Key under which both patch flags are stored. It can be shared because each flag lives in a
     * separate preferences file.
     */
    private static final String KEY = "patch_applied";
    /**
     * Target value for the mail body flag. A stored value below it, including the default 0 when
     * the key is absent, means the deletion has not yet succeeded.
     */
    private static final int RESET_MAIL_BODIES = 1;
    private static final String PREF_RESET_MAIL_BODIES = "com.meltarix.android.reset_mail_bodies";
    private static final String PREF_PGP_DB_CORRUPTED = "com.meltarix.android.pgp.db.corrupted";
    private static final int IS_ENCRYPTED_CALCULATED_WRONG = 1;

    protected ApplicationHelper applicationHelper;

    @Inject
    MailProviderClient mailProviderClient;

    @Inject
    Context context;

    @Inject
    Preferences preferences;

    @Inject
    Tracker tracker;

    @Override
    public void onReceive(Context altContext, Intent intent) {
        // A null injected field marks an instance that has not been injected yet. The
        // MembersInjector sets this field, so the check prevents a second injection of the same
        // instance.
        if (mailProviderClient == null) {
            ComponentProvider.getApplicationComponent().inject(this);
        }
        applicationHelper = new ApplicationHelper();

        // Every other action is ignored, so only package replacement triggers the upgrade steps.
        if (Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {

            Timber.d("App updated, restarting push and migrate to ui db, if necessary");
            // The push restart runs off the calling thread and may still be running while the
            // following steps execute.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    restartPusher();
                }
            }).start();

            PrefsAppVersionHistoryFactory prefsFactory = new PrefsAppVersionHistoryFactory();
            // Version history is read through the Context passed in by the system, not the
            // injected one.
            AppVersionHistory appVersionHistory = prefsFactory.appVersionHistoryInfo(altContext);

            reimportPgpKeys();
            cleanMailBodies();
            updateConfig();

            migrateAndroidAccounts(altContext, appVersionHistory);
            cleanUpGCMPushArtifacts();

            fixLastNotifiedDate();

            showUpdatePlayServicesNotificationIfNeeded();
        }
    }

    private void showUpdatePlayServicesNotificationIfNeeded() {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        if (googleApiAvailability.isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            UpdatePlayServicesNotification.show(context);
        }
    }

    private void fixLastNotifiedDate() {
        Account[] accounts = preferences.getAccounts();
        for (Account account : accounts) {
            long wrongLastNotifiedDate = account.getLastNotifiedInternalDate();
            // Example: a stored date one hour ahead of the clock is greater than
            // currentTimeMillis, so it is reported to the tracker and reset to 0. Dates at or
            // before now are left alone.
            if (wrongLastNotifiedDate > System.currentTimeMillis()) {
                // Reset a last notified date that lies in the future
                tracker.callTracker(TrackerSection.FIX_LAST_NOTIFIED_DATE_FROM_FUTURE,
                        "wrongdate=" + wrongLastNotifiedDate);
                account.setLastNotifiedInternalDate(0);
                account.save(preferences, true);
            }
        }
    }

    private void cleanUpGCMPushArtifacts() {
        // Builds the path of the legacy preferences file beside the files directory. The logged
        // value is whether the delete succeeded.
        String prefFilePath = context.getFilesDir().getParent() + "/shared_prefs/GCMSharedPrefs.xml";
        File prefFile = new File(prefFilePath);
        if (prefFile.exists()) {
            Timber.d("Clean up old GCM push prefs; pref file deleted - " + prefFile.delete());
        }
    }

    protected void updateConfig() {
        Timber.d("Force an update of our config.");
        new UserActionPerformer().doAppConfigUpdate(true);
    }

    private void cleanMailBodies() {
        SharedPreferences prefs = context.getSharedPreferences(PREF_RESET_MAIL_BODIES, Context.MODE_PRIVATE);
        final int patchState = prefs.getInt(KEY, 0);
        File dir = context.getFilesDir();
        // The flag is written only after deleteDirectory returns. If it throws, the flag stays
        // below the target and the deletion is retried on the next update.
        if (patchState < RESET_MAIL_BODIES) {
            Timber.v("cleanMailBodies");
            try {
                FileUtils.deleteDirectory(new File(dir, "bodies"));
                prefs.edit().putInt(KEY, RESET_MAIL_BODIES).apply();
            } catch (Exception e) {
                Timber.v(e, "exception is ignored on purpose");
            }
        }
    }

    private void restartPusher() {
        Timber.v("restartPusher");

        // Accounts are read again for the loop. Only accounts using both the REST store and push
        // get pushing set up again.
        if (preferences.getAccounts().length > 0) {
            MessagingControllerFactory messagingControllerFactory = new MessagingControllerFactory();
            for (Account account : preferences.getAccounts()) {
                if (account.isUsingRestStore() && account.isUsingPush()) {
                    Timber.v("restartPusher for account %s", account.getName());
                    messagingControllerFactory.getController(account).setupPushing(account, true);
                }
            }
        }
    }

    private void reimportPgpKeys() {
        final SharedPreferences prefs = context.getSharedPreferences(PREF_PGP_DB_CORRUPTED, 0);
        final int patchState = prefs.getInt(KEY, 0);
        // The flag is written inside the thread after reimportKeys returns. A process killed
        // mid-import therefore leaves it at 0, and the reimport runs again on the next update.
        if (patchState < IS_ENCRYPTED_CALCULATED_WRONG) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    PGPProviderClient.reimportKeys(context);
                    prefs.edit().putInt(KEY, IS_ENCRYPTED_CALCULATED_WRONG).apply();
                }
            }).start();
        }
    }

    protected void migrateAndroidAccounts(Context context, AppVersionHistory appVersionHistory) {
        Timber.i("migrateAndroidAccounts - previous version:" + appVersionHistory.previousVersion()
                +  "current version: " + appVersionHistory.currentVersion());
        // The context parameter shadows the injected field here. The migration service is started
        // in the foreground only when the previous version code is below the threshold.
        if (appVersionHistory.previousVersion() < applicationHelper.computeVersionCode(FIXED_ACCOUNT_NAMES)) {
            Timber.i("Condition met, migrating contact sync");
            Intent serviceIntent = new Intent(context, ContactSyncMigrationService.class);
            ServiceStarter.startServiceAsForeground(context, serviceIntent);
        }
    }
}
