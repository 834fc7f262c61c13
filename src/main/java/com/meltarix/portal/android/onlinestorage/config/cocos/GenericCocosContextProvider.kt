/*
 * Builds a CocosContextBuilder filled with device, locale, build and install data, plus one entry
 * per account, and leaves only the account conversion to subclasses through getCocosAccount. Each
 * read of preFilledBuilder creates a new builder, so a caller can change the one it gets without
 * affecting later reads.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos

import android.content.pm.PackageInfo
import android.os.Build
import com.meltarix.portal.android.cocos.model.context.Account
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation
import java.util.Locale

/**
 * Builds a `CocosContext` for belonging online storage app
 * CocosContextBuilder filled with app and app configuration specific data
 */
abstract class GenericCocosContextProvider<T>(
    private val deviceClass: String,
    private val accounts: Array<T>,
    private val packageInfo: PackageInfo?,
    private val packageInformation: PackageInformation
) {

    val preFilledBuilder: CocosContextBuilder
        get() {
            val contextBuilder = CocosContextBuilder()
            contextBuilder.setAppName("file")
            contextBuilder.setDebug(false)
            contextBuilder.setDeviceType(deviceClass)

            //If we support static brand builds in the Online Storage in future we might need to change this
            contextBuilder.setAppBrand(AppBrand.UNKNOWN)

            val locale = Locale.getDefault()
            // The language comes from the default locale at the moment of reading, for example
            // "de" for a German locale.
            contextBuilder.setLanguage(locale.language)

            contextBuilder.setManufacturer(Build.MANUFACTURER)
            contextBuilder.setModel(Build.MODEL)
            contextBuilder.setOsVersion(Build.VERSION.SDK_INT)
            contextBuilder.setVersionName("4.13.4")
            contextBuilder.setVersionCode(packageInformation.versionCode)

            // Without package info the brand stays UNKNOWN and neither elapsed time is set; both
            // times are in milliseconds, so a firstInstallTime 1000 ms before now gives 1000.
            if (packageInfo != null) {
                contextBuilder.setElapsedTimeSinceInstall(System.currentTimeMillis() - packageInfo.firstInstallTime)
                contextBuilder.setElapsedTimeSinceUpdate(System.currentTimeMillis() - packageInfo.lastUpdateTime)
                contextBuilder.setAppBrand(getAppBrand(BrandHelper.detectBrand(packageInfo.packageName)))
            }

            // An empty accounts array adds no accounts.
            for (account in accounts) {
                contextBuilder.addAccount(getCocosAccount(account))
            }
            return contextBuilder
        }

    private fun getAppBrand(brand: Int): AppBrand {
        // Codes 0 to 3 each map to their own AppBrand; any other value, including a negative one,
        // gives UNKNOWN.
        return when (brand) {
            0 -> AppBrand.GMX
            1 -> AppBrand.WEBDE
            2 -> AppBrand.MAILCOM
            3 -> AppBrand.EUE
            else -> AppBrand.UNKNOWN
        }
    }

    protected abstract fun getCocosAccount(account: T): Account
}
