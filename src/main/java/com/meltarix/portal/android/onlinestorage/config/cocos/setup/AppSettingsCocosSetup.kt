/*
 * Supplies the values a CocosConfiguration needs for the application-settings bundle. The
 * superclass gets the device class string, the accounts and the package details. Every property
 * here is a getter with no backing field, so it reads the Android context or string resources
 * again on each access.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos.setup

import android.content.Context
import android.webkit.WebSettings

import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.android.lib.rest.HeaderProvider
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.config.cocos.ModuleCocosContextProvider
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation
import com.meltarix.portal.android.onlinestorage.module.R

/**
 * Configuration class for the application settings cocos endpoint.
 */
class AppSettingsCocosSetup(
    private val context: Context,
    accounts: Array<OnlineStorageAccount>,
    packageInformation: PackageInformation
) :
    ModuleCocosContextProvider(
        context.resources.getString(R.string.device_class),
        accounts,
        packageInformation.packageInfo,
        packageInformation
    ), CocosConfiguration {

    /**
     * WebSettings.getDefaultUserAgent returns the system WebView user-agent string for this
     * context.
     */
    override val defaultUserAgent: String
        get() = WebSettings.getDefaultUserAgent(context)

    override val xUiAppHeader: String
        get() = HeaderProvider(context).xuiAppHeader

    /**
     * Each read calls build() on the builder inherited from ModuleCocosContextProvider, so the
     * result reflects that builder's state at the moment of access.
     */
    override val cocosContext: CocosContext
        get() = preFilledBuilder.build()

    override val cocosEndpointUrl: String
        get() = context.getString(R.string.generic_cocos_lookup_url)

    /**
     * The bundle id is specific to app settings, while the lookup URL above is a shared resource
     * string.
     */
    override val cocosBundleId: String
        get() = context.getString(R.string.online_storage_app_settings_cocos_bundle_id)
}
