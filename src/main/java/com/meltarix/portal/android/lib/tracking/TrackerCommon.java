/*
 * Fires tracking requests in the background. Callers queue URIs with addToWorkQueue and then call
 * spawnWorkerThead, whose single worker requests each URI in turn and logs the status. The worker
 * stops once the queue is empty. Queueing alone sends nothing, so a spawn call must follow.
 * Starting and stopping are both decided under the class lock, so at most one worker is in use.
 */
package com.meltarix.portal.android.lib.tracking;

import android.content.Context;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import timber.log.Timber;

/**
 * Sends tracking pixels: the URIs put into the work queue are requested one after the other by a
 * worker thread, which ends when the queue is empty.
 */
public final class TrackerCommon {

    private static final BlockingQueue<URI> WORK_QUEUE = new LinkedBlockingQueue<>();
    private static final CookieManager COOKIES = new CookieManager();
    /**
     * Set while a worker is in use and cleared by next when the queue drains; it is guarded by the
     * class lock.
     */
    private static Thread worker;

    private TrackerCommon() {
    }

    public static void addToWorkQueue(URI uri) {
        WORK_QUEUE.add(uri);
    }

    /**
     * Whether the pixel requests keep and send cookies (one cookie store for all of them).
     */
    public static void setUseCookies(boolean useCookies) {
        // Replaces the process-wide default CookieHandler, so the change affects every
        // HttpURLConnection in the app and not only tracking; false removes any default handler.
        CookieHandler.setDefault(useCookies ? COOKIES : null);
    }

    /**
     * Starts the worker thread unless one is running.
     */
    public static synchronized void spawnWorkerThead(Context context) {
        // next clears worker before the old thread ends, so null here means a new worker is needed
        // even while the old thread is still finishing.
        if (worker != null && worker.isAlive()) {
            return;
        }
        worker = new Thread(TrackerCommon::sendAll, "TrackerCommon");
        worker.start();
    }

    private static void sendAll() {
        URI uri;
        while ((uri = next()) != null) {
            try {
                // getResponseCode sends the request and waits for the reply; the body is never
                // read.
                HttpURLConnection connection = (HttpURLConnection) uri.toURL().openConnection();
                Timber.d("Tracking %s: %d", uri, connection.getResponseCode());
                connection.disconnect();
            } catch (IOException | IllegalArgumentException e) {
                Timber.w(e, "Could not track %s", uri);
            }
        }
    }

    /**
     * The next URI of the queue. With none left the worker ends, and this is decided under the
     * same lock as a start, so a URI queued meanwhile gets a new worker.
     */
    private static synchronized URI next() {
        URI uri = WORK_QUEUE.poll();
        if (uri == null) {
            worker = null;
        }
        return uri;
    }
}
