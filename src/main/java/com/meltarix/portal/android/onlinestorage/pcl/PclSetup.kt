/*
 * Supplies the cloud module's configuration to the promo message library. The base
 * ModuleCocosContextProvider is built once, from the device class string, the accounts turned into
 * an array at construction time and the package information. The overrides read the endpoint, the
 * bundle id, the header and the user agent from the Context on every call.
 */
package com.meltarix.portal.android.onlinestorage.pcl

import android.content.Context
import android.webkit.WebSettings
import com.meltarix.android.pcl.controller.CocosPCLConfiguration
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.config.cocos.ModuleCocosContextProvider
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation
import com.meltarix.portal.android.onlinestorage.module.R
import java.util.Locale

/**
 * What the promo message library needs to download the cloud module's messages from CoCoS.
 */
class PclSetup(
        private val context: Context,
        packageInformation: PackageInformation,
        accountManager: OnlineStorageAccountManager
) : ModuleCocosContextProvider(
        context.getString(R.string.device_class),
        accountManager.getListOfAccounts().toTypedArray<OnlineStorageAccount>(),
        packageInformation.packageInfo,
        packageInformation
), CocosPCLConfiguration {

    /**
     * Builds a new CocosContext from the base class's preFilledBuilder on every call.
     */
    override fun getCocosContext(): CocosContext = preFilledBuilder.build()

    /**
     * Passes false, the device's current language code and the current time in whole seconds, all
     * taken at call time; for example 1700000000123 ms becomes 1700000000.
     */
    override fun getPCLValidationTarget(): CocosPCLValidationTarget =
            CocosPCLValidationTarget(false, Locale.getDefault().language, System.currentTimeMillis() / 1000)

    override fun getCocosEndpointUrl(): String = context.getString(R.string.generic_cocos_lookup_url)

    override fun getXUiAppHeader(): String = HeaderProvider(context).xuiAppHeader

    override fun getDefaultUserAgent(): String = WebSettings.getDefaultUserAgent(context)

    override fun getCocosBundleId(): String = context.getString(R.string.online_storage_pcl_cocos_bundle_id)

    /**
     * LocalPclEnqueuer opens the same file name, so both use one message database.
     */
    override fun getPclDatabaseName(): String = "OnlineStoragePcl.db"
}
