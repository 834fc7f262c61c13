/*
 * Holds the compose feature's dependencies, all given through its constructor, and hands each back
 * unchanged from a matching provide method so the injection component can supply them to
 * ComposeActivityCompose. Only the known receivers repository is not stored here: it is asked from
 * KnownReceiversModule's shared component each time it is provided.
 */
package com.meltarix.portal.android.mail.compose.di

import android.content.Context

import com.meltarix.portal.android.database.dao.AccountDao
import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.mail.compose.ComposeModule
import com.meltarix.portal.android.mail.emig.DomainRepo
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModule
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo

/**
 * Keeps the given Context, DAOs, domain repository and plugin for the module's lifetime; every
 * provide method below returns the same reference it was given.
 */
internal class ComposeInjectionModule(private val identitiesDao: MailIdentitiesDao,
                                      private val mailDao: MailDao,
                                      private val domainRepo: DomainRepo,
                                      private val folderDao: FolderDao,
                                      private val accountDao: AccountDao,
                                      private val context: Context,
                                      private val composeModulePlugin: ComposeModule.ComposeModulePlugin) {

    fun provideIdentitiesDao(): MailIdentitiesDao {
        return identitiesDao
    }

    fun provideDomainsRepo(): DomainRepo {
        return domainRepo
    }

    fun provideMailDao(): MailDao {
        return mailDao
    }

    fun provideAccountDao(): AccountDao {
        return accountDao
    }

    /**
     * Looks the repository up on every call rather than caching it, so the compose screen gets
     * whatever KnownReceiversModule's component holds at injection time.
     */
    fun provideKnownReceiversRepo(): KnownReceiversRepo {
        return KnownReceiversModule.getKnownReceiversComponent().getKnownReceiversRepo()
    }

    fun provideFolderDao(): FolderDao {
        return folderDao
    }

    fun provideContext(): Context {
        return context
    }

    fun provideModulePlugin(): ComposeModule.ComposeModulePlugin {
        return composeModulePlugin
    }
}
