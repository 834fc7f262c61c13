/*
 * Keeps content observers registered on the MediaStore for as long as auto backup or its
 * advertising is wanted. Callers use the static helpers, which send an action intent to the
 * service; onStartCommand dispatches the action under a lock, registering the media observer on
 * images and videos or the advertising observer on images only. Two boolean flags prevent
 * duplicate registrations. Stopping one observer stops the service only once the other is also
 * unregistered, and onDestroy releases both observers and shuts down the media observer's
 * executor.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.MediaStore;

import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * handles to observe the mediastore for media elements to upload
 */
public class MediaBackupService extends Service {

    /**
     * These actions are sent by the static helpers and matched in onStartCommand; an intent with
     * any other action is only logged.
     */
    private static final String DO_BACKUP_ACTION = "intent.action.DO_BACKUP_ACTION";
    private static final String ADVERTISE_BACKUP_ACTION = "intent.action.ADVERTISE_BACKUP_ACTION";
    private static final String STOP_ADVERTISE_BACKUP_ACTION = "intent.action.STOP_ADVERTISE_BACKUP_ACTION";
    private static final String STOP_BACKUP_ACTION = "intent.action.STOP_BACKUP_ACTION";

    /**
     * Serialises the dispatch in onStartCommand so each flag check and its registration or
     * unregistration happen together.
     */
    private final Object lock = new Object();

    /**
     * True while mediaObserver is registered; checked so repeated DO_BACKUP intents don't register
     * it a second time.
     */
    private boolean isAutoBackupObserverRegistered;

    private boolean isAutoBackupAdvertisingObserverRegistered;

    private ContentResolver contentResolver;

    @Inject
    AutoBackupAdvertisingContentObserver autoBackupAdvertisingContentObserver;

    private MediaObserver mediaObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        ComponentProvider.getApplicationComponent().inject(this);
        contentResolver = getContentResolver();
        // Created once per service instance and reused across start commands; its executor is shut
        // down in onDestroy.
        mediaObserver = new MediaObserver(this);
    }

    /**
     * Method to enable auto backup service
     *
     * @param context application context
     */
    public static void startServiceToDoBackup(Context context) {
        startService(context, DO_BACKUP_ACTION);
    }

    /**
     * Method to enable auto backup advertising service
     *
     * @param context application context
     */
    public static void startServiceToAdvertiseBackup(Context context) {
        startService(context, ADVERTISE_BACKUP_ACTION);
    }

    /**
     * Method to disable auto backup service
     *
     * @param context application context
     */
    public static void stopServiceToDoBackup(Context context) {
        // Stopping is sent as an action through startService rather than stopService, so one
        // observer can be removed while the other keeps running.
        startService(context, STOP_BACKUP_ACTION);
    }

    /**
     * Method to disable auto backup advertising service
     *
     * @param context application context
     */
    public static void stopServiceToAdvertiseBackup(Context context) {
        startService(context, STOP_ADVERTISE_BACKUP_ACTION);
    }

    /**
     * Completely stops the service
     *
     * @param context application context
     */
    public static void stopService(Context context) {
        // Ends the service whatever the flags say; onDestroy then unregisters both observers.
        Intent intent = new Intent(context, MediaBackupService.class);
        context.stopService(intent);
    }

    private static void startService(Context context, String action) {
        Intent intent = new Intent(context, MediaBackupService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only by start intents.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (lock) {
            // A null intent arrives when the system recreates a sticky service after killing it;
            // nothing is registered here, so the fresh instance waits for the next action.
            if (null == intent) {
                return START_STICKY;
            }
            if (DO_BACKUP_ACTION.equals(intent.getAction())) {
                initializeAutoBackup();
            } else if (ADVERTISE_BACKUP_ACTION.equals(intent.getAction())) {
                initializeAutoBackupAdvertisement();
            } else if (STOP_BACKUP_ACTION.equals(intent.getAction())) {
                stopAutoBackup(true);
            } else if (STOP_ADVERTISE_BACKUP_ACTION.equals(intent.getAction())) {
                stopAutoBackupAdvertisement(true);
            } else {
                Timber.e("Started MediaBackupService with unknown Action: %s", intent.getAction());
            }
        }
        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    private void initializeAutoBackup() {
        if (!isAutoBackupObserverRegistered) {
            // The same observer watches both images and videos, so one unregister call later
            // removes both registrations.
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            contentResolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, false, mediaObserver);
            isAutoBackupObserverRegistered = true;
        }
    }

    private void initializeAutoBackupAdvertisement() {
        if (!isAutoBackupAdvertisingObserverRegistered) {
            // Advertising watches only the images collection, unlike the backup observer.
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, autoBackupAdvertisingContentObserver);
            isAutoBackupAdvertisingObserverRegistered = true;
        }
    }

    private void stopAutoBackup(boolean stopServiceIfNothingIsRunning) {
        if (isAutoBackupObserverRegistered) {
            contentResolver.unregisterContentObserver(mediaObserver);
            isAutoBackupObserverRegistered = false;
        }
        // The service stops only when the advertising observer is gone too; onDestroy passes false
        // so stopSelf is not called while the service is already shutting down.
        if (!isAutoBackupAdvertisingObserverRegistered && stopServiceIfNothingIsRunning) {
            stopSelf();
        }
    }

    private void stopAutoBackupAdvertisement(boolean stopServiceIfNothingIsRunning) {
        if (isAutoBackupAdvertisingObserverRegistered) {
            contentResolver.unregisterContentObserver(autoBackupAdvertisingContentObserver);
            isAutoBackupAdvertisingObserverRegistered = false;
        }
        if (!isAutoBackupObserverRegistered && stopServiceIfNothingIsRunning) {
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        stopAutoBackupAdvertisement(false);
        stopAutoBackup(false);
        contentResolver.unregisterContentObserver(mediaObserver);
        // The executor is shut down only after the observer has been unregistered.
        mediaObserver.shutdownExecutor();
        super.onDestroy();
    }
}
