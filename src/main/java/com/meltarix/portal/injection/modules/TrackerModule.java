/*
 * Binds Tracker to a MailTracker built from IndexPixelParameters. Also supplies a single-threaded
 * ExecutorService under the name held in SINGLE_THREAD_EXECUTOR_SERVICE.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.tracking.IndexPixelParameters;
import com.meltarix.portal.tracking.MailTracker;
import com.meltarix.portal.tracking.Tracker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class TrackerModule {

    public static final String SINGLE_THREAD_EXECUTOR_SERVICE = "single-threaded-executor-service";

    @Singleton
    @Provides
    Tracker provideTrackerHelper(final IndexPixelParameters indexPixelParams) {
        return new MailTracker(indexPixelParams);
    }

    @Named(SINGLE_THREAD_EXECUTOR_SERVICE)
    @Provides
    ExecutorService provideSingleThreadedExecutorService() {
        return Executors.newSingleThreadExecutor();
    }
}
