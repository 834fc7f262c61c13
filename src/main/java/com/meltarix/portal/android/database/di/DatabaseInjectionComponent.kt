/*
 * Declares what the database component hands out: the DAOs inherited from DatabaseComponent plus
 * the module adapter. DaggerDatabaseInjectionComponent implements it.
 */
package com.meltarix.portal.android.database.di

import com.meltarix.portal.android.database.DatabaseComponent
import com.meltarix.portal.android.database.DatabaseModuleAdapter

/**
 * Dagger component of the database module. Besides the DAOs it exposes the adapter passed into
 * DatabaseInjectionModule, which MailProvider tells about changed URIs.
 */
interface DatabaseInjectionComponent : DatabaseComponent {

    val databaseModuleAdapter: DatabaseModuleAdapter
}
