/*
 * Runs single AbstractRestFSOperations that arrive as parcelables on intents, one intent at a time
 * on the IntentService worker thread. onHandleIntent can promote the service to the foreground,
 * then either passes the operation to onOperation or stops the service on a stop extra.
 * onOperation looks up the operation's account, checks the network when the operation needs it,
 * and runs the operation through the account's SmartDriveCommunicator while holding a partial wake
 * lock. Outcomes are not returned: they are posted on the default EventBus, either as a success
 * OperationFinishedEvent or as the SmartDriveException with the operation attached.
 */
package com.meltarix.portal.android.onlinestorage.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Service that performs queued {@link com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation}s
 */
public class QueueWorkerService extends IntentService {

    /**
     * Intent extra that makes onHandleIntent call stopSelf when no operation extra is present.
     */
    private static final String KEY_STOP = "key_stop";

    /**
     * These fields are filled by the application component's inject call in the constructor, so
     * they are set before any intent is handled.
     */
    @Inject NetworkUtils networkUtils;
    @Inject OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject FileNotificationManager fileNotificationManager;

    public QueueWorkerService() {
        super("QueueWorkerService");
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * If the account manager no longer knows the account, the operation is dropped silently and no
     * event is posted. When there is no network, an operation that needs it is not attempted and
     * is reported as an HTTP_CONNECTION_ERROR SmartDriveException.
     */
    protected void onOperation(AbstractRestFSOperation operation) {

        OnlineStorageAccount onlineStorageAccount = onlineStorageAccountManager.getAccount(
                operation.getAccountId());

        if (onlineStorageAccount != null) {

            SmartDriveCommunicator smartDriveCommunicator = onlineStorageAccount.getRestFsClient()
                    .getSmartDriveCommunicator();

            // Make sure we don't go into sleep while we are working
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

            // The lock is acquired only in the branch that performs the operation; finally
            // releases it once the operation and the event posting have finished or thrown a
            // SmartDriveException.
            PowerManager.WakeLock wakeLock = pm.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, "onlinestorage:QueueWorkerServiceLock");

            if (operation.requiresNetwork() && !networkUtils.hasActiveNetworkConnection()) {
                EventBus.getDefault().post(new SmartDriveException(ErrorType.HTTP_CONNECTION_ERROR, operation));
            } else {
                try {
                    wakeLock.acquire();

                    // Optimistic operations go through their own request path on the communicator,
                    // and every other operation goes through performOperation.
                    if (operation instanceof AbstractOptimisticOperation) {
                        smartDriveCommunicator.performOptimisticOperationRequest((AbstractOptimisticOperation) operation);
                    } else {
                        smartDriveCommunicator.performOperation(operation);
                    }

                    EventBus.getDefault().post(OperationFinishedEvent.createSuccess(operation));
                } catch (SmartDriveException e) {
                    Timber.w(e, "Could not perform operation %s", operation);

                    // The operation is attached to the exception before posting, so subscribers
                    // can tell which operation failed.
                    e.setOperation(operation);
                    EventBus.getDefault().post(e);
                } finally {
                    wakeLock.release();
                }
            }
        }
    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            Timber.e("handled intent is NULL");
            return;
        }

        // Callers that start the service from the background set IS_BACKGROUND; the notification's
        // title and text come from string resources.
        if (intent.getBooleanExtra("IS_BACKGROUND", false)) {
            // Run as a foreground service while handling work started from the background
            startForeground(2339, fileNotificationManager.buildBackgroundInfoNotification(
                    getString(R.string.queue_worker_service_notification_title),
                    getString(R.string.queue_worker_service_notification_text)));
        }

        // Only one of the two extras is acted on, and an operation extra takes precedence over the
        // stop extra.
        if (intent.hasExtra("com.meltarix.portal.android.onlinestorage.OPERATIONPARCEL")) {
            AbstractRestFSOperation parceledOperation = intent.getParcelableExtra(
                    "com.meltarix.portal.android.onlinestorage.OPERATIONPARCEL");

            onOperation(parceledOperation);
        } else if (intent.hasExtra(KEY_STOP)) {
            stopSelf();
        }

        // do always stopForeground to be on the safe side (it is no op after we have stopped forground)
        stopForeground(true);
    }


    /**
     * Stops a current operation queue consumer
     *
     * @param context the application context
     */
    public static void stopService(Context context) {
        Intent intent = new Intent(context, QueueWorkerService.class);
        intent.putExtra(KEY_STOP, true);
        context.stopService(intent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Timber.v("called onCreate");
    }


    @Override
    public void onDestroy() {
        Timber.v("called onDestroy");
        super.onDestroy();
    }

}
