/*
 * Stores the CardDav enabled flag from a config document and exposes it through isCardDavEnabled.
 * A document lacking the cardDav section leaves the stored flag as it was.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.CardDavJson
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class CardDavConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    override fun postConfigHook() {
        // No action needed
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val cardDav: CardDavJson? = configDocument.cardDav

        if (cardDav != null) {
            val editor = preferences.edit()
            Timber.d("Got CardDav configuration: %s", cardDav.toString())
            editor.putBoolean("carddav.enabled", cardDav.enabled)
            editor.commit()
        }
    }

    /**
     * Defaults to true, so CardDav counts as enabled until a document sets carddav.enabled to
     * false.
     */
    val isCardDavEnabled: Boolean
        get() = preferences.getBoolean("carddav.enabled", true)
}
