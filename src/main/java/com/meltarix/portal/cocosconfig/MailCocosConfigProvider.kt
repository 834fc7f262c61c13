/*
 * Assembles a CocosContextBuilder that describes the app, the device and each configured mail
 * account. Each read of preFilledBuilder starts a new builder. Fixed app values and device data
 * come first. Install and update timings plus the app brand follow only when package info is
 * present. Last comes one account entry per account, with brand, protocol, settings, tracking flag
 * and country. The private helpers translate account and brand values into CoCos enum types, and
 * getSettings needs a default account in Preferences.
 */
package com.meltarix.portal.cocosconfig

import android.content.pm.PackageInfo
import android.os.Build
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.CocosContextBuilder
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.cocos.model.context.types.AppBrand
import com.meltarix.portal.android.lib.brand.BrandHelper
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider
import com.meltarix.portal.pcl.Protocol
import java.util.Locale
import java.util.MissingResourceException

/**
 * Helper class to put together and properly fill in the CocosContext information.
 */
open class MailCocosConfigProvider(
        private val deviceClass: String,
        private val isPayCustomer: Boolean,
        private val accounts: Array<Account>,
        private val packageInfo: PackageInfo?,
        private val versionCodeProvider: VersionCodeProvider,
        private val accountProviderClient: AccountProviderClient,
        private val preferences: Preferences,
        private val cocosBucketProvider: CocosBucketProvider) {

    val preFilledBuilder: CocosContextBuilder
        get() {
            // The app brand starts as UNKNOWN and is overwritten below only when packageInfo is
            // non-null.
            val builder = CocosContextBuilder().apply {
                setAppName(MAIL_APP)
                setDebug(false)
                setDeviceType(deviceClass)
                setAppBrand(AppBrand.UNKNOWN)
                setLanguage(Locale.getDefault().language)
                setCountry(iSO3166Alpha3CountryCode)
                setManufacturer(Build.MANUFACTURER)
                setModel(Build.MODEL)
                setOsVersion(Build.VERSION.SDK_INT)
                setVersionName("6.5.5")
                setVersionCode(versionCodeProvider.provideVersionCode())
                // The bucket provider stores a random value on first access and returns that
                // stored value afterwards.
                putGeneralProperty(PARAMETER_NAME_BUCKETS, cocosBucketProvider.bucket)
            }

            // Elapsed times are in milliseconds; with now at 10,000 and firstInstallTime at 4,000,
            // the install value is 6,000.
            packageInfo?.let {
                builder.setElapsedTimeSinceInstall(System.currentTimeMillis() - it.firstInstallTime)
                builder.setElapsedTimeSinceUpdate(System.currentTimeMillis() - it.lastUpdateTime)
                builder.setAppBrand(getAppBrand(BrandHelper.detectBrand(it.packageName)))
            }

            // Every account gets the same isPayCustomer flag; it is not read per account.
            for (handleAccount in accounts) {
                val accountBuilder = AccountBuilder()
                accountBuilder.setBrand(getAccountBrand(handleAccount))
                accountBuilder.setHashedAccountId(handleAccount.hashedAccountId)
                accountBuilder.setIsPaymail(isPayCustomer)
                accountBuilder.putProperty(PARAMETER_NAME_PROTOCOL, getProtocol(handleAccount))
                accountBuilder.putProperty(PARAMETER_NAME_SETTINGS, getSettings(handleAccount))
                accountBuilder.putProperty(PARAMETER_NAME_TNT, handleAccount.isTrackAndTraceActive)
                accountBuilder.putProperty(PARAMETER_NAME_COUNTRY, handleAccount.getCountryCodeIso())
                builder.addAccount(accountBuilder.build())
            }

            return builder
        }

    /**
     * Gives the locale's three-letter country code, e.g. DEU for a German locale. getISO3Country
     * throws MissingResourceException when no such code exists, and the initial empty value is
     * kept in that case.
     */
    private val iSO3166Alpha3CountryCode: String
        get() {
            var country = ""
            try {
                country = Locale.getDefault().isO3Country
            } catch (ignored: MissingResourceException) {
                // intentionally empty
            }

            return country
        }

    /**
     * Accounts on a REST store report REST; all others report IMAP.
     */
    private fun getProtocol(currentAccount: Account): Protocol {
        val protocol: Protocol = if (currentAccount.isUsingRestStore) {
            Protocol.REST
        } else {
            Protocol.IMAP
        }
        return protocol
    }

    private fun getAccountBrand(currentAccount: Account): AccountBrand {
        // Any brand string not listed maps to UNKNOWN; "gmxde" yields GMXNET.
        return when (currentAccount.getEuebrand()) {
            "gmxcom" -> AccountBrand.GMXCOM
            "eue" -> AccountBrand.EUE
            "gmxde" -> AccountBrand.GMXNET
            "webde" -> AccountBrand.WEBDE
            "mailcom" -> AccountBrand.MAILCOM
            else -> AccountBrand.UNKNOWN
        }

    }

    /**
     * Translates the integer from BrandHelper.detectBrand; only 0 to 3 have app brands, and
     * anything else is UNKNOWN.
     */
    private fun getAppBrand(brand: Int): AppBrand {
        return when (brand) {
            0 -> AppBrand.GMX
            1 -> AppBrand.WEBDE
            2 -> AppBrand.MAILCOM
            3 -> AppBrand.EUE
            else -> AppBrand.UNKNOWN
        }
    }

    private fun getSettings(mailAccount: Account): MailAccountSettings {

        val notificationSetting = mailAccount.notificationSetting
        val mailNotificationEnabled = notificationSetting.isMailNotificationEnabled
        val usingPush = mailAccount.isUsingPush
        // Requires Preferences to have a default account, because the !! throws
        // NullPointerException when there is none.
        val isDefaultAccount = mailAccount.id == preferences.getDefaultAccount()!!.id
        val isPGPEnabled = accountProviderClient.isAccountPGPEnabled(mailAccount.id)
        return MailAccountSettings(mailNotificationEnabled, usingPush, isDefaultAccount, isPGPEnabled)
    }

    companion object {

        /**
         * These are the keys for the account properties and, for bucket, the general property;
         * renaming one changes that key in every built context.
         */
        private const val PARAMETER_NAME_PROTOCOL = "protocol"
        private const val PARAMETER_NAME_SETTINGS = "settings"
        private const val PARAMETER_NAME_TNT = "tntEnabled"
        private const val PARAMETER_NAME_COUNTRY = "country"
        private const val PARAMETER_NAME_BUCKETS = "bucket"
        private const val MAIL_APP = "mail"
    }
}
