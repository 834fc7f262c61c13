/*
 * Content observer owned by a service. Each change queues a fresh MediaUploader backup run on a
 * single-thread executor, so runs never overlap and execute in arrival order. The owning service
 * calls shutdownExecutor when it is done, after which changes are ignored.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.app.Service;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Watches the device's photos and videos and starts the media backup on each change, one run at
 * a time on a thread of its own.
 */
public class MediaObserver extends ContentObserver {

    private final Service service;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public MediaObserver(Service service) {
        super(new Handler(Looper.getMainLooper()));
        this.service = service;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Timber.d("Media store changed: %s", uri);
        // Both onChange and, on the main thread, shutdownExecutor see the same state, and the
        // check avoids the rejection a shut-down executor would raise for new work.
        if (!executor.isShutdown()) {
            executor.execute(() -> new MediaUploader().startMediaBackup(service.getApplicationContext()));
        }
    }

    public void shutdownExecutor() {
        // shutdown lets runs already queued finish but accepts no new ones.
        executor.shutdown();
    }
}
