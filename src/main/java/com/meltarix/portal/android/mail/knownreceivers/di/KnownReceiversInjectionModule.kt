/*
 * Supplies the known receivers dependencies from the context and adapter given at construction,
 * returning both unchanged. It builds the Room database stored as known_receivers and derives the
 * DAO from it, so the database provider must run before the DAO provider.
 */
package com.meltarix.portal.android.mail.knownreceivers.di

import android.content.Context
import androidx.room.Room
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversScope
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDatabase
import com.meltarix.portal.android.mail.knownreceivers.room.migrations.MigrationOneToTwo

/**
 * Dagger module for known receivers dependency injection.
 * Provides main database, able to handle different app versions.
 */
class KnownReceiversInjectionModule(
    private val context: Context,
    private val knownReceiversModuleAdapter: KnownReceiversModuleAdapter
) {

    fun provideContext(): Context = context

    fun provideKnownReceiversModulesAdapter(): KnownReceiversModuleAdapter = knownReceiversModuleAdapter

    /**
     * allowMainThreadQueries stops Room from throwing when DAO calls run on the main thread; the
     * added migration is what Room runs when it opens an older on-disk schema.
     */
    @KnownReceiversScope
    fun provideKnownReceiversDatabase(context: Context) = Room.databaseBuilder(
        context,
        KnownReceiversDatabase::class.java,
        "known_receivers"
    )
        .addMigrations(MigrationOneToTwo())
        // TODO or in background thread ?
        .allowMainThreadQueries()
        .build()

    @KnownReceiversScope
    fun provideKnownReceiversDao(db: KnownReceiversDatabase): KnownReceiversDao = db.knownReceiversDao()
}
