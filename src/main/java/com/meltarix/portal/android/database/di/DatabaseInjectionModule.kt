/*
 * Supplies the context and adapter given to its constructor, and makes each DAO from the context
 * passed in. The provide methods keep no state, so each DAO call builds a new object. The
 * DoubleCheck wrappers in DaggerDatabaseInjectionComponent are what keep one DAO per component.
 */
package com.meltarix.portal.android.database.di

import android.content.Context
import com.meltarix.portal.android.database.DatabaseModuleAdapter
import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao

/**
 * Dagger module of the database module. The DAOs work through MailProvider, so they only need
 * the context.
 */
class DatabaseInjectionModule(
    private val context: Context,
    private val databaseModuleAdapter: DatabaseModuleAdapter
) {

    fun provideContext(): Context = context

    fun provideDatabaseModuleAdapter(): DatabaseModuleAdapter = databaseModuleAdapter

    fun provideMailDao(context: Context): MailDao = MailDao(context)

    fun provideFolderDao(context: Context): FolderDao = FolderDao(context)

    fun provideAccountDao(context: Context): AccountDao = AccountDao(context)

    fun provideMailIdentitiesDao(context: Context): MailIdentitiesDao = MailIdentitiesDao(context)
}
