/*
 * Runs work for the transfer service on one named background thread, handing each task straight to
 * it through a SynchronousQueue; a task that arrives while the thread is busy finds no waiting
 * taker and no room for a second thread, so DiscardPolicy drops it silently. Throwables that
 * escape the worker are reported to crash tracking and logged.
 */
package com.meltarix.portal.android.onlinestorage.transfer.service;

import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

@Singleton
public class TransferServiceExecutor extends ThreadPoolExecutor {
    static final int THREAD_COUNT = 1;

    private static ThreadFactory createThreadFactory() {
        return new ThreadFactoryBuilder()
                .setNameFormat("TransferServiceExecutor-%d")
                .setUncaughtExceptionHandler(new ThreadFactoryExceptionHandler())
                .build();
    }

    @Inject
    public TransferServiceExecutor() {
        // Core and maximum size are both THREAD_COUNT (1), so the pool never grows past a single
        // thread.
        super(THREAD_COUNT, THREAD_COUNT, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), createThreadFactory(), new DiscardPolicy());
    }

    /**
     * Reached only for throwables that escape a task run through execute(); submit() captures them
     * in its Future instead.
     */
    private static class ThreadFactoryExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("uncaughtException() in ThreadFactory", "transfer"));
            CrashInfo.submitHandledCrash(throwable, "uncaughtException() in ThreadFactory");
            Timber.e(throwable);
        }
    }
}
