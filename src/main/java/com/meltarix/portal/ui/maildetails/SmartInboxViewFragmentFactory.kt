/*
 * Chooses the smart view fragment for a mail from its smart inbox type, provided the matching
 * feature is active for the mail's account. Tracking mails get a fragment built from account, mail
 * uid, type and visibility; energy mails get one built from account and energy provider class. Any
 * other type, or a feature switched off, yields null, so callers must handle the no-smart-view
 * case.
 */
package com.meltarix.portal.ui.maildetails

import androidx.fragment.app.Fragment

import com.meltarix.portal.featuretoggle.FeatureEnum
import com.meltarix.portal.featuretoggle.FeatureManager
import com.meltarix.portal.smartinbox.energy.EnergySmartViewFragment
import com.meltarix.portal.trackandtrace.ui.TnTSmartViewFragment
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem
import com.meltarix.portal.ui.maildetails.viewitem.SmartInboxMailType

import javax.inject.Inject

class SmartInboxViewFragmentFactory @Inject constructor(private val featureManager: FeatureManager) {

    fun getSmartViewFragment(mailViewItem: MailViewItem, isMailVisible: Boolean): Fragment? {
        return when {
            // Both checks must hold; a tracking mail whose feature is off for the account falls
            // through to null.
            mailViewItem.smartInboxMailType == SmartInboxMailType.TNT
                && featureManager.isFeatureActivatedForAccount(mailViewItem.accountId, FeatureEnum.TNT_SMART_VIEW) ->
                TnTSmartViewFragment.newInstance(
                    mailViewItem.accountId, mailViewItem.mailUid, mailViewItem.smartInboxMailType, isMailVisible)
            mailViewItem.smartInboxMailType == SmartInboxMailType.ENERGY
                && featureManager.isFeatureActivatedForAccount(mailViewItem.accountId, FeatureEnum.ENERGY_SMART_VIEW) ->
                EnergySmartViewFragment.newInstance(mailViewItem.accountId, mailViewItem.energyProviderClass)
            else -> {
                null
            }
        }
    }
}
