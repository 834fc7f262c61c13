/*
 * Holds the compose feature's dependency graph. init builds a Dagger component from the shared
 * database DAOs, the domain repository, an Android context and a host-supplied plugin, then stores
 * it in a static field for the feature's internal code. Through the plugin, the host reports
 * whether an account is REST or IMAP, downloads a mail body and sends a mail.
 */
package com.meltarix.portal.android.mail.compose

import android.content.Context
import com.meltarix.portal.android.database.DatabaseModule
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionComponent
import com.meltarix.portal.android.mail.compose.di.ComposeInjectionModule
import com.meltarix.portal.android.mail.compose.di.DaggerComposeInjectionComponent
import com.meltarix.portal.android.mail.emig.EmigDomainsModule
import io.reactivex.Observable
import kotlin.jvm.JvmStatic

@Suppress("UtilityClassWithPublicConstructor")
class ComposeModule {

    enum class AccountType {
        REST,
        IMAP
    }

    interface ComposeModulePlugin {
        fun getAccountType(accountId: Long): AccountType
        fun downloadBody(mailId: Long): Observable<Boolean>
        fun sendMail(mailId: Long)
    }

    companion object {
        @JvmStatic
        fun init(context: Context, composeModulePlugin: ComposeModulePlugin) {
            val databaseComponent = DatabaseModule.getDatabaseComponent()

            composeInjectionComponent = DaggerComposeInjectionComponent.builder()
                .composeInjectionModule(
                    ComposeInjectionModule(
                        DatabaseModule.getDatabaseComponent().mailIdentitiesDao,
                        databaseComponent.mailDao,
                        EmigDomainsModule.getEmigDomainsComponent().domainRepo,
                        databaseComponent.folderDao,
                        databaseComponent.accountDao,
                        context,
                        composeModulePlugin
                    )
                )
                .build()
        }

        /**
         * init must set this before any read, or the read throws
         * UninitializedPropertyAccessException. Calling init again replaces the component.
         */
        internal lateinit var composeInjectionComponent: ComposeInjectionComponent
    }
}
