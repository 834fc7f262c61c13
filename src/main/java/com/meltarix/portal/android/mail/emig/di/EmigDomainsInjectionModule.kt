/*
 * Supplies the dependencies of the domain feature from a context, a module adapter and an OkHttp
 * client passed in at construction. Most providers hand those instances back unchanged. The
 * database provider builds a Room database, and the DAO provider takes the DAO from that database.
 * A private SharedPreferences file is exposed under a qualifier name, and the database and DAO
 * providers are tagged with EmigDomainsScope.
 */
package com.meltarix.portal.android.mail.emig.di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import com.meltarix.portal.android.mail.emig.EmigDomainsModuleAdapter
import com.meltarix.portal.android.mail.emig.room.DomainDao
import com.meltarix.portal.android.mail.emig.room.DomainDatabase
import javax.inject.Named
import okhttp3.OkHttpClient

class EmigDomainsInjectionModule(
    private val context: Context,
    private val emigDomainsModuleAdapter: EmigDomainsModuleAdapter,
    private val okHttpClient: OkHttpClient
) {

    fun provideContext(): Context {
        return context
    }

    fun provideOkhttpClient(): OkHttpClient {
        return okHttpClient
    }

    @EmigDomainsScope
    fun provideDomainDatabase(): DomainDatabase {
        // allowMainThreadQueries lets DAO calls run on the UI thread without Room throwing.
        // Renaming "domain-database" would open a different file, so previously stored domains
        // would not be found.
        return Room.databaseBuilder(context, DomainDatabase::class.java, "domain-database")
            .allowMainThreadQueries().build()
    }

    @EmigDomainsScope
    fun provideDomainDao(domainDatabase: DomainDatabase): DomainDao {
        return domainDatabase.domainDao()
    }

    /**
     * The Named qualifier matches the preference file name, and injection sites must request it
     * with this same string.
     */
    @Named("DomainNamesDatabasePrefs")
    fun provideEmigDomainSharedPreferences(): SharedPreferences {
        return context.getSharedPreferences("DomainNamesDatabasePrefs", Context.MODE_PRIVATE)
    }

    fun provideEmigDomainsModulesAdapter(): EmigDomainsModuleAdapter {
        return emigDomainsModuleAdapter
    }
}
