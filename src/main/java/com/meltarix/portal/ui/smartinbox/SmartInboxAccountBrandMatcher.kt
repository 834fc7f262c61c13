/*
 * Accepts every WEBDE account, but a GMXNet account only when its ISO country code is DE, compared
 * case-insensitively.
 */
package com.meltarix.portal.ui.smartinbox

import com.meltarix.portal.account.Account

import javax.inject.Inject

class SmartInboxAccountBrandMatcher
@Inject constructor() {
    fun isAccountSupported(account: Account): Boolean {
        return account.isWEBDE || account.isGMXNet && account.countryCodeIso.equals("DE", true)
    }
}
