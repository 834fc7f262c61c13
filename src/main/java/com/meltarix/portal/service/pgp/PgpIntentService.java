/*
 * Starts key sync work in the background and runs it through PgpIntentServiceHelper. Callers use
 * the two static starters, which pack an action, the account id, a feedback flag and, for a full
 * sync, a password into an intent. The starters hand that intent to
 * ServiceStarter.startServiceAsForeground. When the service handles the intent,
 * performIntentAction reads the extras back and dispatches to the helper by action. Any exception
 * from that work is logged and suppressed, so one bad request does not end the service.
 */
package com.meltarix.portal.service.pgp;

import android.content.Context;
import android.content.Intent;

import com.meltarix.portal.service.ForegroundIntentService;
import com.meltarix.portal.service.ServiceStarter;

import de.melvovel.mobile.android.mail.R;

import timber.log.Timber;

public class PgpIntentService extends ForegroundIntentService {

    public static final String TAG = PgpIntentService.class.getCanonicalName();

    /**
     * The action strings and extra keys must match between the starters and performIntentAction.
     * If one changes, started intents fall to the default branch or lose their extras.
     */
    private static final String ACTION_SYNC = "com.meltarix.portal.pgpintentservice.action.SYNC";
    private static final String ACTION_CHECK_IF_SYNC_NEEDED = "com.meltarix.portal.pgpintentservice.action.CHECK_IF_SYNC_NEEDED";
    private static final String EXTRA_PASSWORD = "com.meltarix.portal.pgpintentservice.extra.PASSWORD";
    private static final String EXTRA_ACCOUNT_ID = "com.meltarix.portal.pgpintentservice.extra.ACCOUNT_ID";
    private static final String EXTRA_FEEDBACK = "com.meltarix.portal.pgpintentservice.extra.FEEDBACK";

    private final PgpIntentServiceHelper mPgpIntentServiceHelper = new PgpIntentServiceHelper();

    public static void startActionSync(Context context, String password, long accountId, boolean showFeedback) {
        Intent intent = new Intent(context, PgpIntentService.class);
        intent.setAction(ACTION_SYNC);
        intent.putExtra(EXTRA_PASSWORD, password);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_FEEDBACK, showFeedback);
        ServiceStarter.startServiceAsForeground(context, intent);
    }

    public static void startActionCheckIfSyncNeeded(Context context, long accountId, boolean showFeedback) {
        Intent intent = new Intent(context, PgpIntentService.class);
        intent.setAction(ACTION_CHECK_IF_SYNC_NEEDED);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        intent.putExtra(EXTRA_FEEDBACK, showFeedback);
        ServiceStarter.startServiceAsForeground(context, intent);
    }

    public PgpIntentService() {
        super(TAG);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // A null intent is ignored rather than dispatched.
        if (intent != null) {
            try {
                performIntentAction(intent);
            } catch (Exception exception) {
                Timber.e(exception, "Unexpected exception, suppressing");
            }
        }
    }

    @Override
    protected String getNotificationTitle() {
        return getString(R.string.pgp_intent_service_foreground_notification_title);
    }


    protected void performIntentAction(final Intent intent) {
        switch (intent.getAction()) {
            case ACTION_SYNC: {
                final String password = intent.getStringExtra(EXTRA_PASSWORD);
                // -333 is the default when the account id extra is absent, and such intents are
                // dropped without calling the helper, so a caller must always put the id. The
                // password may still be null here, in which case the helper only checks whether a
                // sync is needed. A missing feedback extra counts as false.
                final long accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -333L);
                if (accountId != -333L) {
                    final boolean feedback = intent.getBooleanExtra(EXTRA_FEEDBACK, false);
                    mPgpIntentServiceHelper.handleActionSync(password, accountId, feedback);
                }
                break;
            }
            case ACTION_CHECK_IF_SYNC_NEEDED: {
                final long accountId = intent.getLongExtra(EXTRA_ACCOUNT_ID, -333L);
                if (accountId != -333L) {
                    final boolean feedback = intent.getBooleanExtra(EXTRA_FEEDBACK, false);
                    mPgpIntentServiceHelper.handleActionCheckIfSyncNeeded(accountId, feedback);
                }
                break;
            }
            default:
                Timber.w("Service was started with unknown ACTION");
                break;
        }
    }
}
