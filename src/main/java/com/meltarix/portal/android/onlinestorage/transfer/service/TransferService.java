/*
 * Runs queued transfers inside an Android foreground service. onStartCommand posts the foreground
 * notification and, if collectNextItem yields an item, gives one WorkerRunnable to the injected
 * executor; otherwise it stops. The worker repeatedly claims the next item under a lock and marks
 * it PROCESSING. It then checks charging, roaming and network conditions, executes the item and
 * marks it FINISHED, holding a partial wake lock for each item. Unmet conditions and
 * SmartDriveExceptions lead to rescheduling through the job scheduler, status updates and a
 * per-item retry counter. onDestroy sets a volatile flag that ends the loop before the next item;
 * subclasses supply the queue, the notifications and the network type used for rescheduling.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.evernote.android.job.JobRequest;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.FileNotificationManager;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.ExponentialBackoff;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.Status;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.SmartDriveNotifications;
import com.meltarix.portal.android.onlinestorage.monitoring.Monitoring;
import com.meltarix.portal.android.onlinestorage.transfer.events.QuotaLimitReachedEvent;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;
import javax.net.ssl.SSLException;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public abstract class TransferService extends Service {

    public static final String TAG_MANUAL_UPLOADS = "manualuploads";
    public static final String TAG_AUTO_UPLOADS = "autouploads";
    public static final String TAG_DOWNLOADS = "downloads";
    /**
     * Delay used for ordinary reschedules. HTTP_TOO_MANY_REQUESTS uses the account's hard backoff
     * instead.
     */
    private static final int MIN_SCHEDULING_DELAY = 1;
    /**
     * The error counter must exceed this value: the 21st counted failure resets the counter and
     * marks the item UNKNOWN. HTTP_TOO_MANY_REQUESTS is exempt from this limit.
     */
    private static final int MAX_RETRIES_COUNT = 20;

    /**
     * Makes choosing the next item and marking it PROCESSING one step for all callers of
     * getCurrentItem.
     */
    private final Object lock = new Object();
    /**
     * Starts true and is cleared by the first getAndSet, so monitoring records a bucket only for
     * the first item that passes the cancel check in this service instance.
     */
    private AtomicBoolean shouldTrackBuckets = new AtomicBoolean(true);

    /**
     * Its attempt count is reset after every item that finishes its try block without an
     * exception.
     */
    final SimpleExponentialBackoff simpleExponentialBackoff;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    ModuleJobScheduler jobScheduler;

    @Inject
    TransferServiceExecutor executor;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    FileNotificationManager channelManager;

    @Inject
    Monitoring monitoring;

    private SmartDriveNotifications notifications;
    /**
     * Written by onDestroy and read by the worker on an executor thread; volatile makes the write
     * visible to the loop.
     */
    private volatile boolean isLoopInterrupted;

    /**
     * Created in onCreate; the worker acquires it at the start of each item and releases it in the
     * finally block.
     */
    private PowerManager.WakeLock partialWakeLock;

    /**
     * Processes items one after another until the queue is empty, onDestroy sets the flag, or an
     * error handler asks to stop; then it stops the service.
     */
    private class WorkerRunnable implements Runnable {
        @Override
        public void run() {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService Worker runnable started in thread " +
                    Thread.currentThread().getName(),
                    "transfer", Collections.singletonMap("isLoopInterrupted", String.valueOf(isLoopInterrupted))));
            // Claims the first item before the loop so that an empty queue skips straight to
            // stopSelf.
            TransferItem currentItem = getCurrentItem();
            String currentItemStatus = currentItem != null ? currentItem.getStatus().name() : "null";
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService.run() item status: " + currentItemStatus,
                    "transfer"));
            while (currentItem != null && !isLoopInterrupted) {
                try {
                    partialWakeLock.acquire();
                    // Cancelled items skip execution but still reset the backoff and wait for
                    // traffic control.
                    if (!currentItem.isCancelled()) {

                        Timber.d("Processing item " + currentItem.getClass().getSimpleName() +
                                " in thread " + Thread.currentThread().getName());

                        final boolean connectionAllowed = transferConditionsFulfilled(currentItem);

                        // getAndSet returns true only on the first call, which decides whether the
                        // bucket is tracked.
                        final boolean ranOutOfConnectionTypes =
                                shouldTrackBuckets.getAndSet(false);
                        if (ranOutOfConnectionTypes) {
                            monitoring.trackBucketForUpload(currentItem, connectionAllowed);
                        }

                        // With conditions unmet, the item is marked failed with the specific
                        // reason and rescheduled, and the loop ends, so the service stops after
                        // the half-second pause.
                        if (!connectionAllowed) {
                            currentItem.setStatusFailed(determineErrorType(currentItem));
                            rescheduleItem(currentItem);
                            break;
                        }

                        resumeNotification(currentItem);

                        // Reached only after conditions pass; resumeNotification runs first so the
                        // notification is active during the transfer.
                        currentItem.execute(TransferService.this, notifications);

                        // Runs only when execute returns normally; any exception skips the
                        // FINISHED update.
                        updateStatus(currentItem, Status.FINISHED);
                    }
                    simpleExponentialBackoff.resetNumberOfAttempts();

                    // May block this worker for the account's soft backoff before it claims the
                    // next item.
                    waitForTrafficControlIfNeeded(currentItem.getAccountId());
                } catch (SmartDriveException e) {
                    CrashInfo.addBreadcrumb(new GenericBreadcrumb("WorkerRunnable.run() failed.", "transfer",
                            Collections.singletonMap("exceptionType", e.getType().toString())));
                    // true for connection errors, too-many-requests and other recoverable types;
                    // false for user cancels and unrecoverable errors, which continue with the
                    // next item.
                    boolean shouldStopService = handleSmartDriveException(currentItem, e);
                    if (shouldStopService) {
                        break;
                    }
                } catch (Exception e) {
                    Timber.e(e, "item could not be processed due to Exception. flushing");
                    CrashInfo.addBreadcrumb(new GenericBreadcrumb("WorkerRunnable.run() failed.", "transfer",
                            Collections.singletonMap("exceptionType", ErrorType.UNKNOWN.toString())));
                    CrashInfo.submitHandledCrash(e, "WorkerRunnable.run() failed with Exception. " +
                            "ErrorType: " + ErrorType.UNKNOWN);
                    // Any other exception marks the item UNKNOWN without rescheduling, and the
                    // loop moves on to the next item.
                    currentItem.setStatusFailed(ErrorType.UNKNOWN);
                } finally {
                    // WakeLock.release throws if the lock is not held, so it is released only when
                    // held.
                    if(partialWakeLock.isHeld()) {
                        partialWakeLock.release();
                    }
                    // Runs after every item, whatever the outcome, so no item leaves its cancel
                    // observer registered.
                    currentItem.unregisterCancellingObserver(TransferService.this);
                }
                currentItem = getCurrentItem();
            }

            // Runs however the loop ended (queue drained, break or interrupt): a short pause, then
            // stopSelf.
            waitHalfSecond();
            stopSelf();
        }

        private void waitHalfSecond() {
            try {
                // Converting milliseconds to milliseconds leaves 500, so this sleeps for half a
                // second.
                Thread.sleep(TimeUnit.MILLISECONDS.toMillis(500));
            } catch (InterruptedException e) {
                Timber.w(e, "Interrupted thread sleep()");
            }
        }

        /**
         * The item is chosen and persisted as PROCESSING inside the lock, so no other worker can
         * run collectNextItem between those two steps. Returns null when the queue is empty.
         */
        private TransferItem getCurrentItem() {
            TransferItem item = null;
            synchronized (lock) {
                item = collectNextItem();
                if (item != null) {
                    updateStatus(item, Status.PROCESSING);
                }
            }
            return item;
        }
    }

    public TransferService() {
        // Injection happens in the constructor, before onCreate, so every @Inject field is ready
        // for all lifecycle callbacks.
        ComponentProvider.getApplicationComponent().inject(this);
        simpleExponentialBackoff = new SimpleExponentialBackoff(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isLoopInterrupted = false;
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService startForeground()",
                "transfer"));
        PowerManager powerManager = (PowerManager) getApplicationContext().getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. WakeLocks are
        // reference-counted by default, so each acquire in the worker must pair with one release.
        partialWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "onlinestorage:TransferServiceLock");
    }

    /**
     * Maps a failure to rescheduling and a status update and returns whether the worker should
     * stop. The return value stays true unless the item was cancelled or the error is
     * unrecoverable.
     */
    private boolean handleSmartDriveException(final TransferItem currentItem, SmartDriveException e) {
        boolean shouldStopService = true;

        Timber.w(e, "handleSmartDriveException called, type: %s", e.getType());
        ErrorType errorType = e.getType();

        // Reschedules with a paused notification, then narrows the error to waiting-for-Wi-Fi when
        // the item's required network is missing.
        if (e.getType() == ErrorType.HTTP_CONNECTION_ERROR) {
            rescheduleItem(currentItem);
            errorType = determineHttpConnectionErrorReason(currentItem, e.getType());
        } else if (e.getType() == ErrorType.HTTP_TOO_MANY_REQUESTS) {
            ExponentialBackoff backoff = getBackoff(currentItem.getAccountId());
            rescheduleItem(currentItem, backoff.getHardBackoff());
        } else if (e.getType() == ErrorType.ERROR_CANCELED_BY_USER) {
            updateStatus(currentItem, Status.CANCELLED);
            shouldStopService = false;
        } else if (!e.getType().isRecoverableHttpException()) {
            EventBus.getDefault().post(e);
            if (e.getType() == ErrorType.QUOTA_EXCEEDED_CONTENT_SIZE) {
                handleQuotaExceededException(currentItem);
            } else {

                CrashInfo.addBreadcrumb(new GenericBreadcrumb("handleSmartDriveException(). " +
                        "Unrecoverable Exception.", "transfer", Collections.singletonMap("exceptionType",
                        e.getType().toString())));


                if (isExceptionInteresting(e)) {
                    CrashInfo.submitHandledCrash(e, "handleSmartDriveException(). Unrecoverable Exception. " +
                            "ErrorType: " + e.getType());
                }
                Timber.e(e, "handleSmartDriveException called, type: %s", e.getType());
            }
            shouldStopService = false;
        }

        // Example: a counter at 20 becomes 21, which exceeds MAX_RETRIES_COUNT, so it is reset to
        // 0 and the failure type is replaced with UNKNOWN.
        if (!currentItem.isCancelled()) {
            currentItem.incrementErrorCounter();
            currentItem.setStatusFailed(errorType);

            if (currentItem.getErrorCounter() > MAX_RETRIES_COUNT && e.getType() != ErrorType.HTTP_TOO_MANY_REQUESTS) {
                currentItem.resetErrorCounter();
                currentItem.setStatusFailed(ErrorType.UNKNOWN);
                CrashInfo.addBreadcrumb(new GenericBreadcrumb("handleSmartDriveException(). Exceeded max retries count.",
                        "transfer", Collections.singletonMap("exceptionType", ErrorType.UNKNOWN.toString())));
                Timber.e(e, "Reached maximum number of retries per file.");
            }
        }
        return shouldStopService;
    }

    /**
     * Keeps file-not-found, SSL, I/O-caused DATA_INCONSISTENT and NOT_ENOUGH_DISK_SPACE failures
     * out of crash reports.
     */
    private boolean isExceptionInteresting(SmartDriveException e) {
        return !(e.getCause() instanceof FileNotFoundException) && !(e.getCause() instanceof SSLException)
                && !(e.getCause() instanceof IOException
                && ErrorType.DATA_INCONSISTENT == e.getType())
                && e.getType() != ErrorType.NOT_ENOUGH_DISK_SPACE;
    }

    /**
     * Posts a sticky event, so subscribers that register later still receive it. This happens only
     * for accounts eligible for upselling; a missing account is only logged.
     */
    private void handleQuotaExceededException(final TransferItem currentItem) {
        try {
            final OnlineStorageAccount account = currentItem.getAccount();
            if (account.isEligibleForUpselling()) {
                EventBus.getDefault().postSticky(new QuotaLimitReachedEvent(account));
            }
        } catch (final SmartDriveException quotaException) {
            Timber.e(quotaException,
                    "Was trying to post a QuotaLimitReachedEvent but there was no account. Strange...");
        }
    }

    /**
     * Changes the type only when the item's required network is absent: Wi-Fi items become
     * WAITING_FOR_WIFI and all others HTTP_CONNECTION_ERROR. When the network is present, the
     * incoming type is kept.
     */
    private ErrorType determineHttpConnectionErrorReason(final TransferItem currentItem, final ErrorType errorType) {
        ErrorType type = errorType;
        if (!hasRequiredNetwork(currentItem)) {
            if (currentItem.requiredConnectionType() == ConnectivityManager.TYPE_WIFI) {
                type = ErrorType.CONDITIONS_MISMATCH_WAITING_FOR_WIFI;
            } else {
                type = ErrorType.HTTP_CONNECTION_ERROR;
            }
        }
        return type;
    }

    /**
     * Checks in priority order: charging, then roaming, then connectivity, then a default of
     * HTTP_CONNECTION_ERROR. Example: an unplugged item that requires charging gets
     * CHARGING_REQUIRED even while roaming. Unlike transferConditionsFulfilled, the roaming check
     * here does not consider an active Wi-Fi connection.
     */
    ErrorType determineErrorType(final TransferItem currentItem) {
        boolean roamingSetByUser = !currentItem.isAllowedOnRoaming() && isRoaming();
        boolean batterySetByUser = currentItem.isChargingRequired() && !isCharging();
        boolean connectivityMissing = !hasRequiredNetwork(currentItem) && !networkUtils.hasActiveWifiConnection();
        if (batterySetByUser) {
            return ErrorType.CONDITIONS_MISMATCH_CHARGING_REQUIRED;
        } else if (roamingSetByUser) {
            return ErrorType.ROAMING_NOT_ALLOWED;
        } else if (connectivityMissing) {
            return ErrorType.CONDITIONS_MISMATCH_WAITING_FOR_WIFI;
        } else {
            return ErrorType.HTTP_CONNECTION_ERROR;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForeground is called on every start command, before the queue is checked.
        // START_STICKY asks the system to recreate the service if it is killed.
        startForeground(getForegroundNotificationId(), channelManager.buildBackgroundInfoNotification(
                getNotificationTitle(),
                getNotificationText()));
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService.onStartCommand()", "transfer"));
        if (hasQueueMoreItems()) {
            startWorkerThreads();
        } else {
            stopSelf();
        }
        return START_STICKY;
    }

    /**
     * Starts at most one worker per call. Each start command can add another, and the lock in
     * getCurrentItem keeps those workers from claiming the same item.
     */
    private void startWorkerThreads() {
        int numberOfThreads = 0;
        while (hasQueueMoreItems() && numberOfThreads < 1) {
            numberOfThreads++;
            executor.execute(new WorkerRunnable());
        }
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService.onDestroy()", "transfer"));
        // Does not interrupt the worker thread; the loop sees the flag at its next check, after
        // the current item.
        isLoopInterrupted = true;
        stopForeground(true);
    }

    /**
     * Only tests for emptiness; it neither takes the lock nor marks the item.
     */
    private boolean hasQueueMoreItems() {
        return collectNextItem() != null;
    }

    /**
     * Each status change is persisted immediately through updateItemState.
     */
    private void updateStatus(TransferItem currentItem, Status status) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService.updateStatus(" + status + ")", "transfer"));
        currentItem.setStatus(status);
        currentItem.updateItemState();
    }

    private void waitForTrafficControlIfNeeded(AccountId accountId) {
        // Asks the account backoff for a new soft-backoff time; any positive value blocks this
        // thread, and an interrupt ends the wait early.
        long waitingTime = getBackoff(accountId).recalculateSoftBackoff();
        if (waitingTime > 0) {
            try {
                CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService.waitForTrafficControlIfNeeded() "
                        + waitingTime, "transfer"));
                Timber.i("Traffic control waiting: " + waitingTime + " milliseconds");
                Thread.sleep(waitingTime);
            } catch (InterruptedException e) {
                Timber.w(e, "Ignoring interrupted exception");
            }
        }
    }

    /**
     * Falls back to a zero backoff when the account or its backoff is missing, so callers always
     * get an object.
     */
    private ExponentialBackoff getBackoff(AccountId accountId) {
        OnlineStorageAccount account = onlineStorageAccountManager.getAccount(accountId);
        if (account != null) {
            ExponentialBackoff backoff = account.getSmartDriveCommunicator().getBackoff();
            if (backoff != null) {
                return backoff;
            }
        }
        return new ExponentialBackoff(0, 0);
    }

    /**
     * Pauses the item's notification, then schedules it with MIN_SCHEDULING_DELAY.
     */
    private void rescheduleItem(final TransferItem currentItem) {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("TransferService.rescheduleItem()", "transfer"));
        pauseNotification(currentItem);
        rescheduleItem(currentItem, MIN_SCHEDULING_DELAY);
    }

    private void rescheduleItem(final TransferItem currentItem, long delay) {
        // The network type comes from the service-wide requiredConnectionTypeForRescheduling, not
        // from the item: TYPE_WIFI gives UNMETERED and anything else gives CONNECTED. The charging
        // flag comes from the item.
        JobRequest.NetworkType networkType = requiredConnectionTypeForRescheduling() == ConnectivityManager.TYPE_WIFI
            ? JobRequest.NetworkType.UNMETERED : JobRequest.NetworkType.CONNECTED;

        jobScheduler.scheduleItemTransferJob(currentItem.getJobTag(), networkType, currentItem.isChargingRequired(), delay);
    }

    /**
     * Returns the next pending item, or null when none is left; it is called both under the lock
     * and without it.
     */
    protected abstract TransferItem collectNextItem();

    abstract int getForegroundNotificationId();

    abstract String getNotificationTitle();

    abstract String getNotificationText();

    public abstract int requiredConnectionTypeForRescheduling();

    protected abstract void pauseNotification(TransferItem currentItem);

    protected abstract void resumeNotification(TransferItem currentItem);

    boolean hasRequiredNetwork(final TransferItem currentItem) {
        return networkUtils.hasActiveConnectionOfType(currentItem.requiredConnectionType());
    }

    boolean transferConditionsFulfilled(final TransferItem currentItem) {
        boolean canProceed = true;
        // Example: roaming on Wi-Fi with an item that forbids roaming makes useWifiUnderRoaming
        // true, so roamingNotAllowed is false. The item then proceeds if the charging and network
        // checks pass.
        final boolean batteryLowAndNotCharging = currentItem.isChargingRequired() && !isCharging();
        final boolean useWifiUnderRoaming = isRoaming() && networkUtils.hasActiveWifiConnection();
        final boolean roamingNotAllowed = !currentItem.isAllowedOnRoaming() && isRoaming() && !useWifiUnderRoaming;
        if (batteryLowAndNotCharging
                || roamingNotAllowed
                || !hasRequiredNetwork(currentItem)) {

            canProceed = false;
        }
        return canProceed;
    }

    boolean isCharging() {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing. A missing EXTRA_PLUGGED yields -1, which counts as not charging; AC, USB
        // and wireless power count as charging.
        final Intent batteryStatus = getApplicationContext().registerReceiver(null,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        boolean isCharging = false;
        if (batteryStatus != null) {
            final int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            final boolean usb = status == BatteryManager.BATTERY_PLUGGED_AC || status == BatteryManager.BATTERY_PLUGGED_USB;
            if (usb || status == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                isCharging = true;
            }
        }
        return isCharging;
    }

    boolean isRoaming() {
        final TelephonyManager mTelephonyManager = (TelephonyManager) getApplicationContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Reads roaming state from the telephony service at call time, with no caching.
        return mTelephonyManager.isNetworkRoaming();
    }

    void setNotifications(SmartDriveNotifications notifications) {
        // Passed to every item's execute; it stays null unless this setter is called.
        this.notifications = notifications;
    }
}
