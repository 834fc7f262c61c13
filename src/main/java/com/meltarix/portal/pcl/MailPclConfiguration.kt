/*
 * Supplies the settings the PCL library needs to reach its Cocos backend: endpoint, headers, user
 * agent, bundle id and database name. The account and device data go to MailCocosConfigProvider,
 * and this class adds three smart inbox view counts to that class's prefilled context builder. The
 * validation target adds the device language and the current time in seconds.
 */
package com.meltarix.portal.pcl

import android.content.pm.PackageInfo

import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.cocosconfig.CocosBucketProvider
import com.meltarix.portal.cocosconfig.MailCocosConfigProvider
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.smartinbox.SmartInboxViewCounter

import java.util.Locale

class MailPclConfiguration(private val defaultUserAgent: String,
                                    private val xUiAppHeader: String,
                                    private val endpointUrl: String,
                                    deviceClass: String,
                                    isPayCustomer: Boolean,
                                    accounts: Array<Account>,
                                    packageInfo: PackageInfo?,
                                    versionCodeProvider: VersionCodeProvider,
                                    accountProviderClient: AccountProviderClient,
                                    preferences: Preferences,
                                    private val smartInboxViewCounter: SmartInboxViewCounter,
                                    cocosBucketProvider: CocosBucketProvider) : MailCocosConfigProvider(deviceClass, isPayCustomer, accounts, packageInfo,
        versionCodeProvider, accountProviderClient, preferences, cocosBucketProvider), CocosPCLConfiguration {

    /**
     * Reads the counters on every call, so each built context holds the view counts of that moment
     * on top of the prefilled properties.
     */
    override fun getCocosContext(): CocosContext {
        val cb: CocosContextBuilder = preFilledBuilder
        cb.putGeneralProperty(TRACK_N_TRACE_MY_ORDER_VIEW_COUNT, smartInboxViewCounter.getTrackAndTraceMyOrdersShownCount())
        cb.putGeneralProperty(TRACK_N_TRACE_SMART_VIEW_COUNT, smartInboxViewCounter.getTrackAndTraceSmartServiceShownCount())
        cb.putGeneralProperty(SMARTINBOX_ENERGY_HEADER_VIEW_COUNT, smartInboxViewCounter.getEnergyHeaderShownCount())
        return cb.build()
    }

    override fun getPCLValidationTarget(): CocosPCLValidationTarget {
        // Only the language part of the default locale is used, such as en, not the country.
        val lang: String = Locale.getDefault().language
        // Integer division drops the milliseconds, so 12,345 ms becomes 12 s.
        val currentTimestampInSeconds: Long = System.currentTimeMillis() / 1000
        return CocosPCLValidationTarget(false, lang, currentTimestampInSeconds)
    }

    override fun getCocosEndpointUrl(): String = endpointUrl

    override fun getXUiAppHeader(): String = xUiAppHeader

    override fun getDefaultUserAgent(): String = defaultUserAgent

    override fun getCocosBundleId(): String = "YOUR_COCOS_BUNDLE_ID"

    override fun getPclDatabaseName(): String = PCL_DB_NAME

    companion object {
        const val TRACK_N_TRACE_ACTIVATED = "tntEnabled"
        /**
         * These are the keys for the view counts in getCocosContext, and renaming one changes the
         * property name in every built context.
         */
        private const val SMARTINBOX_ENERGY_HEADER_VIEW_COUNT = "energyHeaderViewCount"
        private const val TRACK_N_TRACE_SMART_VIEW_COUNT = "tntSmartViewCount"
        private const val TRACK_N_TRACE_MY_ORDER_VIEW_COUNT = "tntMyOrderViewCount"
        /**
         * Returned by getPclDatabaseName and public, so it can be read outside this class.
         */
        const val PCL_DB_NAME = "mail_pcl.db"
    }

}
