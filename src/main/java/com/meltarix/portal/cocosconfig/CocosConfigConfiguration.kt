/*
 * Exposes the CoCos endpoint, bundle id and request context for the CocosConfiguration interface,
 * reusing MailCocosConfigProvider to fill in device, app and account details. Constructor
 * arguments after the first four go to the parent unchanged, and the two header values are served
 * as given.
 */
package com.meltarix.portal.cocosconfig

import android.content.pm.PackageInfo
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.cocos.CocosConfiguration
import com.meltarix.portal.android.cocos.model.context.CocosContext
import com.meltarix.portal.database.providers.clients.AccountProviderClient
import com.meltarix.portal.helper.VersionCodeProvider

class CocosConfigConfiguration(
        override val defaultUserAgent: String,
        override val xUiAppHeader: String,
        private val endpointUrl: String,
        private val bundleId: String,
        deviceClass: String,
        isPayCustomer: Boolean,
        hashedAccountIds: Array<Account>,
        packageInfo: PackageInfo?,
        versionCodeProvider: VersionCodeProvider,
        accountProviderClient: AccountProviderClient,
        preferences: Preferences,
        cocosBucketProvider: CocosBucketProvider) : MailCocosConfigProvider(
        deviceClass, isPayCustomer, hashedAccountIds, packageInfo, versionCodeProvider,
        accountProviderClient, preferences, cocosBucketProvider), CocosConfiguration {

    override val cocosEndpointUrl: String
        get() = endpointUrl

    override val cocosBundleId: String
        get() = bundleId

    /**
     * Built anew on each read from a fresh pre-filled builder, so elapsed times, bucket and
     * account data reflect the moment of access.
     */
    override val cocosContext: CocosContext
        get() = preFilledBuilder.build()
}
