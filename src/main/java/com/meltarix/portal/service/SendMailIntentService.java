/*
 * Sends queued outgoing mail from a foreground intent service. The static sendPendingMessages
 * helpers build an intent that carries either an account uid string or a numeric account id, and
 * they start it through ServiceStarter. handleIntent later reads that extra and hands it to
 * UserActionServiceHelper. Each handled intent takes a partial wake lock that expires after at
 * most 30 seconds, runs the command, reports any exception as a handled crash, and releases the
 * lock in a finally block.
 */
package com.meltarix.portal.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.PowerManager;

import com.meltarix.portal.helper.TracingPowerManager;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

/**
 * SendMailIntentService handles sending mail as a service (foreground service).
 */
public class SendMailIntentService extends ForegroundIntentService {
    /**
     * Used only as the value logged when a command fails.
     */
    static final int SEND_PENDING_MESSAGES = 13;

    /**
     * Intent extra keys. parseCommand checks the uid key first, so an intent that carries both
     * keys is routed by uid.
     */
    static final String ACCOUNT_UID = "ACCOUNT_UID";
    static final String ACCOUNT_ID = "ACCOUNT_ID";

    /**
     * Wake lock timeout in milliseconds (30 seconds). The lock expires by itself if handling runs
     * longer than this.
     */
    static final int TIMEOUT = 30000;

    /**
     * Replaced on every handled intent and set back to null by releaseWakeLock.
     */
    private TracingPowerManager.TracingWakeLock wakeLock;

    private final UserActionServiceHelper userActionServiceHelper;

    /**
     * Creates a new instance of the SendMailIntentService.
     */
    public SendMailIntentService() {
        super(SendMailIntentService.class.getName());
        userActionServiceHelper = new UserActionServiceHelper();
    }

    /**
     * Picks the helper overload by which extra is present. getLongExtra returns the -100 fallback
     * only when ACCOUNT_ID exists but is not stored as a long.
     */
    protected void parseCommand(final Intent intent) {
        if (intent.hasExtra(ACCOUNT_UID)) {
            userActionServiceHelper.sendPendingMessages(intent.getStringExtra(ACCOUNT_UID));
        } else if (intent.hasExtra(ACCOUNT_ID)) {
            userActionServiceHelper.sendPendingMessages(intent.getLongExtra(ACCOUNT_ID, -100L));
        } else {
            Timber.w("SEND_PENDING_MESSAGES Command ignored, wrong parameters");
        }
    }

    @Override
    protected void handleIntent(final Intent intent) {
        // A null intent is skipped without taking a wake lock.
        if (intent != null) {
            setWakeLock(getApplicationContext());
            Timber.d("onHandleIntent");

            // Every exception from the command is caught, so the finally block always releases the
            // lock and nothing is rethrown to the caller.
            try {
                parseCommand(intent);
            } catch (final Exception e) {
                handleServiceException(e);
            } finally {
                releaseWakeLock();
            }
        }
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.send_mail_intent_service_notification_title);
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // We don't support binding
        return null;
    }

    /**
     * Logs at the highest level and submits a handled crash report; the exception is not
     * propagated further.
     */
    protected void handleServiceException(final Exception e) {
        Timber.wtf(e, "UASP failed command : %s", SEND_PENDING_MESSAGES);
        HandledCrashCreator.submitHandledCrash(e, "SendMailIntentService has failed.");
    }

    private void setWakeLock(final Context context) {

        final TracingPowerManager powerManager = TracingPowerManager.getPowerManager(context);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SendMailIntentService Wakelock");
        // With reference counting off, the single release in releaseWakeLock undoes the acquire.
        wakeLock.setReferenceCounted(false);

        // Timeout is in milliseconds
        wakeLock.acquire(TIMEOUT);
        Timber.v("SendMailIntentService Created wakeLock");
    }

    /**
     * Tolerates being called when no lock is held, and only logs a warning in that case.
     */
    private void releaseWakeLock() {
        if (this.wakeLock != null) {
            this.wakeLock.release();
            this.wakeLock = null;
            Timber.v("SendMailIntentService wakeLock released");
        } else {
            Timber.w("SendMailIntentService WakeLock doesn't exist");
        }
    }

    /**
     * Builds an explicit intent with the application context from the component graph and starts
     * it as a foreground service. The long overload below differs only in the extra it sets.
     */
    public static void sendPendingMessages(final String accountUid) {
        final Intent intent = new Intent(
                ComponentProvider.getApplicationComponent().getApplicationContext(),
                SendMailIntentService.class);

        intent.putExtra(ACCOUNT_UID, accountUid);

        ServiceStarter.startServiceAsForeground(ComponentProvider.getApplicationComponent()
                .getApplicationContext(), intent);
    }

    public static void sendPendingMessages(final long accountId) {
        final Intent intent = new Intent(
                ComponentProvider.getApplicationComponent().getApplicationContext(),
                SendMailIntentService.class);

        intent.putExtra(ACCOUNT_ID, accountId);

        ServiceStarter.startServiceAsForeground(ComponentProvider.getApplicationComponent()
                .getApplicationContext(), intent);
    }
}
