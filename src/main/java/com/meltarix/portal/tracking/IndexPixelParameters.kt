/*
 * Builds one string of tracking parameters as key=value pairs joined by "&". It covers the account
 * count, a crash opt-out flag, a joined per-account type code and four permission opt-in flags.
 */
package com.meltarix.portal.tracking

import com.meltarix.portal.account.Account
import com.meltarix.portal.permissions.api.model.PermissionStatus
import com.meltarix.portal.trackingcrashes.optout.CrashTrackingOptOutPreferences
import javax.inject.Inject

private const val LABEL_ACCOUNT_COUNT = "accountcount"

private const val LABEL_CRASH_OPT_OUT = "crashoptout"

private const val LABEL_ACCOUNT_MAP = "accountmap"

private const val LABEL_SMARTINBOX_OPTIN = "smartinboxoptin"

private const val LABEL_SHOPPING_OPTIN = "shoppingoptin"

private const val LABEL_MANUAL_OPTIN = "manualoptin"

private const val LABEL_SMARTAD_OPTIN = "smartadoptin"

class IndexPixelParameters @Inject constructor(
    private val crashTrackingOptOutPreferences: CrashTrackingOptOutPreferences,
    private val smartInboxSettingsPreferences: SmartInboxSettingsPreferences,
) {

    /**
     * buildMap keeps insertion order, so keys appear as put here; two accounts with crash tracking
     * allowed give "accountcount=2&crashoptout=0&accountmap=...".
     */
    fun getIndexPixelParameters(accounts: Array<Account>) = buildMap<String, String> {
        put(LABEL_ACCOUNT_COUNT, accounts.size.toString())
        put(LABEL_CRASH_OPT_OUT, getCrashOptOutValue())

        // Entries are joined with no separator: types printing as 1 and 2, on IMAP and REST
        // stores, give "1q2r".
        val accountMapString = accounts.map(::getAccountMapEntry).joinToString(separator = "")
        put(LABEL_ACCOUNT_MAP, accountMapString)
        put(LABEL_SMARTINBOX_OPTIN, mapPermissionStatus(smartInboxSettingsPreferences.getSmartInboxPermission()))
        put(LABEL_SHOPPING_OPTIN, mapPermissionStatus(smartInboxSettingsPreferences.getPackageTrackingPermission()))
        put(LABEL_MANUAL_OPTIN, mapPermissionStatus(smartInboxSettingsPreferences.getQualityOptimizationPermission()))
        put(LABEL_SMARTAD_OPTIN, mapPermissionStatus(smartInboxSettingsPreferences.getSmartAdsPermission()))
    }.entries.joinToString(separator = "&", transform = { "${it.key}=${it.value}" })

    /**
     * Any status other than VALID or INVALID yields an empty value, leaving e.g. "smartadoptin="
     * in the output.
     */
    private fun mapPermissionStatus(permissionStatus: PermissionStatus) = when (permissionStatus) {
        PermissionStatus.VALID -> "1"
        PermissionStatus.INVALID -> "0"
        else -> ""
    }

    /**
     * The parameter reports opting out, so allowed tracking yields "0".
     */
    private fun getCrashOptOutValue() =
        if (crashTrackingOptOutPreferences.isCrashTrackingAllowed) "0" else "1"

    /**
     * IMAP is checked first, so an account reporting both stores gets "q"; with neither, only the
     * bare type is written.
     */
    private fun getAccountMapEntry(account: Account): String = when {
        account.isUsingImapStore -> account.trackingAccountType.toString() + "q"
        account.isUsingRestStore -> account.trackingAccountType.toString() + "r"
        else -> account.trackingAccountType.toString()
    }
}
