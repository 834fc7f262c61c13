/*
 * Turns each OnlineStorageAccount into a Cocos Account for the generic provider, setting the
 * brand, the hashed account id and a paymail flag of false. Subclasses can add to each account by
 * overriding enrichAccountBuilder.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos

import android.content.pm.PackageInfo
import com.meltarix.portal.android.cocos.model.context.Account
import com.meltarix.portal.android.cocos.model.context.AccountBuilder
import com.meltarix.portal.android.cocos.model.context.types.AccountBrand
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation

/**
 * Builds a `CocosContext` for belonging online storage app
 * CocosContextBuilder filled with app and app configuration specific data
 */
open class ModuleCocosContextProvider(
    deviceClass: String,
    accounts: Array<OnlineStorageAccount>,
    packageInfo: PackageInfo?,
    packageInformation: PackageInformation
) : GenericCocosContextProvider<OnlineStorageAccount>(
    deviceClass,
    accounts,
    packageInfo,
    packageInformation
) {

    override fun getCocosAccount(currentAccount: OnlineStorageAccount): com.meltarix.portal.android.cocos.model.context.Account {
        //need to add account specifc information to payload built by client:

        val accountBuilder = AccountBuilder()
        accountBuilder.setBrand(getAccountBrand(currentAccount))
        accountBuilder.setHashedAccountId(currentAccount.hashedAccountId)
        accountBuilder.setIsPaymail(false)
        // The hook runs after the defaults and before build, so an override can replace any field
        // set above.
        enrichAccountBuilder(accountBuilder, currentAccount)
        return accountBuilder.build()
    }

    private fun getAccountBrand(currentAccount: OnlineStorageAccount): AccountBrand {
        // Only codes 1, 2, 3, 5 and 6 are mapped; 0, 4 and any other value give UNKNOWN, so a
        // brand of 4 yields AccountBrand.UNKNOWN.
        return when (currentAccount.brand) {
            1 -> AccountBrand.WEBDE
            2 -> AccountBrand.MAILCOM
            3 -> AccountBrand.EUE
            5 -> AccountBrand.GMXNET
            6 -> AccountBrand.GMXCOM
            else -> AccountBrand.UNKNOWN
        }
    }

    /**
     * Empty by default, so this class adds nothing beyond the three fields set in getCocosAccount.
     */
    protected open fun enrichAccountBuilder(accountBuilder: AccountBuilder, account: OnlineStorageAccount) {}
}
