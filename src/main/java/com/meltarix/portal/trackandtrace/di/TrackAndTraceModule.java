/*
 * Builds the track and trace Room database for the dependency graph, one per track and trace
 * scope, under the file name the database class declares.
 */
package com.meltarix.portal.trackandtrace.di;

import android.content.Context;

import androidx.room.Room;

import com.meltarix.portal.trackandtrace.db.TrackAndTraceDb;

import dagger.Module;
import dagger.Provides;

@Module
public class TrackAndTraceModule {

    @Provides
    @TrackAndTraceScope
    TrackAndTraceDb provideTrackAndTraceDB(Context context) {
        return Room.databaseBuilder(context, TrackAndTraceDb.class, TrackAndTraceDb.DATABASE_NAME).build();
    }
}
