/*
 * Chooses the account for Smart Inbox settings. It filters the available accounts by brand support
 * and the setup feature toggle, then prefers the default account among what remains.
 */
package com.meltarix.portal.ui.smartinbox

import android.app.Application

import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager

import javax.inject.Inject

/**
 * Picks the account whose Smart Inbox settings a screen opened without an account shows.
 */
class SmartInboxSettingsAccountFilter @Inject constructor(
    @Suppress("UNUSED_PARAMETER") application: Application,
    private val preferences: Preferences,
    private val featureManager: FeatureManager,
    private val smartInboxAccountBrandMatcher: SmartInboxAccountBrandMatcher
) {

    /**
     * The default account if it can use Smart Inbox, else the first account that can; null if none.
     */
    fun getBestMatchingAccountForSmartInboxSettings(): Account? {
        val candidates = preferences.availableAccounts.filter {
            smartInboxAccountBrandMatcher.isAccountSupported(it) &&
                featureManager.isFeatureActivatedForAccount(it, FeatureEnum.SMART_INBOX_SETUP)
        }
        val defaultAccount = preferences.defaultAccount
        // Compares by equality, so the default wins only if it passed the filter. With accounts A,
        // B and C, B the default, and only A and C supported, the result is A. An empty candidate
        // list gives null.
        return candidates.firstOrNull { it == defaultAccount } ?: candidates.firstOrNull()
    }
}
