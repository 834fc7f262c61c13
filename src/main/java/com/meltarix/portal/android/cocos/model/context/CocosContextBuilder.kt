/*
 * Collects app, device, account and free-form property data through chained setters, each
 * returning the same builder. build() then checks the required values and assembles App, Device,
 * Client and the final CocosContext in that order. Unset optional values pass through as null, and
 * the builder's maps and account list go into those objects as arguments.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AppBrand

class CocosContextBuilder {

    private var appName: String? = null
    private var versionName: String? = null
    private var appBrand: AppBrand? = null
    private var versionCode: Int? = null
    private var language: String? = null
    private var country: String? = null
    /**
     * The only app value with a non-null default, so build() never rejects it.
     */
    private var isDebug = false
    private var elapsedTimeSinceInstall: Long? = null
    private var elapsedTimeSinceUpdate: Long? = null
    /**
     * Repeating a key in putAppProperty replaces the earlier value instead of keeping both.
     */
    private val customAppProps: MutableMap<String, Any> = mutableMapOf()

    private var deviceType: String? = null
    private var osVersion: Int? = null
    private var manufacturer: String? = null
    private var model: String? = null

    /**
     * Empty is allowed, and the same account added twice is stored twice.
     */
    private val accountList: MutableList<Account> = mutableListOf()

    private val generalProperties: MutableMap<String, Any> = mutableMapOf()
    private val deviceProperties: MutableMap<String, Any> = mutableMapOf()

    fun setAppName(appName: String): CocosContextBuilder {
        this.appName = appName
        return this
    }

    fun setVersionName(versionName: String): CocosContextBuilder {
        this.versionName = versionName
        return this
    }

    fun setAppBrand(appBrand: AppBrand): CocosContextBuilder {
        this.appBrand = appBrand
        return this
    }

    fun setVersionCode(versionCode: Int): CocosContextBuilder {
        this.versionCode = versionCode
        return this
    }

    fun setLanguage(language: String): CocosContextBuilder {
        this.language = language
        return this
    }

    fun setCountry(country: String): CocosContextBuilder {
        this.country = country
        return this
    }

    fun setDebug(isDebug: Boolean): CocosContextBuilder {
        this.isDebug = isDebug
        return this
    }

    fun setElapsedTimeSinceInstall(elapsedTimeSinceInstall: Long): CocosContextBuilder {
        this.elapsedTimeSinceInstall = elapsedTimeSinceInstall
        return this
    }

    fun setElapsedTimeSinceUpdate(elapsedTimeSinceUpdate: Long): CocosContextBuilder {
        this.elapsedTimeSinceUpdate = elapsedTimeSinceUpdate
        return this
    }

    fun putAppProperty(key: String, value: Any): CocosContextBuilder {
        customAppProps[key] = value
        return this
    }

    fun setDeviceType(deviceType: String): CocosContextBuilder {
        this.deviceType = deviceType
        return this
    }

    fun setOsVersion(osVersion: Int): CocosContextBuilder {
        this.osVersion = osVersion
        return this
    }

    fun setManufacturer(manufacturer: String): CocosContextBuilder {
        this.manufacturer = manufacturer
        return this
    }

    fun setModel(model: String): CocosContextBuilder {
        this.model = model
        return this
    }

    fun addAccount(account: Account): CocosContextBuilder {
        accountList.add(account)
        return this
    }

    fun putGeneralProperty(key: String, value: Any): CocosContextBuilder {
        generalProperties[key] = value
        return this
    }

    fun putDeviceProperty(key: String, value: Any): CocosContextBuilder {
        deviceProperties[key] = value
        return this
    }

    /**
     * Checks run in argument order and stop at the first failure; with appName and deviceType both
     * unset, the exception says "AppName should not be empty", because App is built before Device.
     */
    fun build(): CocosContext {

        // The account count is accountList.size at this moment, e.g. two addAccount calls give 2.
        val app =
            App(
                requireNotNullNotBlank(appName) { "AppName should not be empty" },
                requireNotNullNotBlank(versionName) { "VersionName should not be empty" },
                requireLargerThanZero(versionCode) { "VersionCode must be set" },
                requireNotNullNotBlank(language) { "Language should not be empty" },
                country,
                appBrand ?: throw IllegalArgumentException("AppBrand must be set"),
                isDebug,
                accountList.size,
                elapsedTimeSinceInstall,
                elapsedTimeSinceUpdate,
                customAppProps)
        // The platform argument is left out, so Device takes its default.
        val device =
            Device(
                requireNotNullNotBlank(deviceType) { "DeviceType should not be empty" },
                requireLargerThanZero(osVersion) { "OsVersion must be set" },
                requireNotNullNotBlank(manufacturer) { "Manufacturer should not be empty" },
                requireNotNullNotBlank(model) { "Model should not be empty" },
                properties = deviceProperties)
        // The same list counted for App is also handed to Client.
        val client = Client(device, app, accountList)

        return CocosContext(client, generalProperties)
    }

    /**
     * Rejects null, "" and whitespace-only text such as "  ", so the !! below cannot fail.
     */
    private fun requireNotNullNotBlank(value: String?, message: () -> String): String {
        if (value.isNullOrBlank()) {
            throw IllegalArgumentException(message())
        }
        return value!!
    }

    // Only a set but non-positive value is rejected with the message; an unset value fails with a null assertion.
    private fun requireLargerThanZero(value: Int?, message: () -> String): Int {
        // A versionCode of 0 or -3 fails here with the caller's message, while 5 returns 5.
        if (value != null && value <= 0) {
            throw IllegalArgumentException(message())
        }
        return value!!
    }
}
