/*
 * Finds the PCL message to show for an account and a screen location. The public method resolves
 * the account id. The private one sets the account and location on the shared filter validator,
 * queries the PCL provider with it and records the found message's id with the action executor.
 */
package com.meltarix.portal.pcl

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.persistance.PCLProvider
import com.meltarix.portal.account.Account
import com.meltarix.portal.account.Preferences
import com.meltarix.portal.android.lib.moduleintegrator.host.model.Capability
import com.meltarix.portal.android.lib.util.Optional

import javax.inject.Inject

class MailPclMessageProvider @Inject constructor(val pclProvider: PCLProvider,
                                                      val mailPclActionExecutor: MailPCLActionExecutor,
                                                      private val preferences: Preferences,
                                                      private val pclDisplayFilterValidator: PCLDisplayFilterValidator) {

    private fun loadPclFromLocalDatabase(account: Account?, location: PclLocation): Optional<PCLMessage> {
        // A null account, such as one not found for an id, falls back to the unified account uuid
        // with no capabilities.
        val uuid: String = account?.uuid ?: "com.meltarix.portal.ui.database.MailProvider.unified_account"
        val capabilities: Set<Capability> = account?.capabilities ?: emptySet()
        // The validator keeps this account and location after the call, until the next load sets
        // new ones.
        pclDisplayFilterValidator.currentAccount = PclFilterValidatorAccount(uuid, capabilities)
        pclDisplayFilterValidator.pclLocation = location
        val optPcl: Optional<PCLMessage> = pclProvider.getMessageToDisplay(pclDisplayFilterValidator)
        // Only a found message sets the associated id, and an empty result leaves the executor's
        // earlier id unchanged.
        optPcl.ifPresent(object : Optional.Action<PCLMessage?> {
            override fun apply(message: PCLMessage?) {
                mailPclActionExecutor.setAssociatedPclId(message!!.id)
            }
        })
        return optPcl
    }

    fun loadPclFromLocalDatabase(accountId: Long, location: PclLocation): Optional<PCLMessage> {
        val account: Account? = preferences.getAccount(accountId)
        return loadPclFromLocalDatabase(account, location)
    }

}
