/*
 * Copies the advertisement section of a downloaded config document into the shared preferences
 * named confighandler, and reads parts of it back for the app. persistConfiguration writes each
 * banner flag as the float 1 or 0, along with the inbox ad switch, its refresh timeout and the
 * interstitial settings. It uses one editor and commits at the end. The getters then read those
 * keys, with defaults that apply when no document has been stored yet. The companion holds the
 * keys, so other code can read the values this class does not expose.
 */
package com.meltarix.portal.manager

import android.annotation.SuppressLint
import android.content.SharedPreferences
import com.meltarix.portal.cocosconfig.ConfigBlock
import com.meltarix.portal.cocosconfig.network.AdvertisementJson
import com.meltarix.portal.cocosconfig.network.ConfigDocument
import javax.inject.Inject
import javax.inject.Named
import timber.log.Timber

@SuppressLint("ApplySharedPref")
class AdvertisementConfigBlock @Inject constructor(
    @param:Named("confighandler") val preferences: SharedPreferences
) : ConfigBlock {

    override fun postConfigHook() {
        // No action needed
    }

    override fun persistConfiguration(configDocument: ConfigDocument) {
        val advertisement: AdvertisementJson? = configDocument.advertisement

        // A document without an advertisement section leaves every stored value unchanged, so the
        // last known configuration stays in effect.
        if (advertisement != null) {
            val editor = preferences.edit()
            Timber.d("Got advertisement configuration: %s", advertisement.toString())
            // Banner flags are stored as floats, 1f for true and 0f for false, which is the form
            // the probability getters read back; an enabled message list banner gives
            // messageListProbability 1.0.
            editor.putFloat(
                SETTING_BANNER_MESSAGELIST_ENABLED,
                if (advertisement.banner.messageListEnabled) 1f else 0f
            )
            editor.putFloat(
                SETTING_BANNER_MESSAGESENT_ENABLED,
                if (advertisement.banner.messageSentEnabled) 1f else 0f
            )
            editor.putFloat(
                SETTING_BANNER_APPLOCKED_ENABLED,
                if (advertisement.banner.applockedEnabled) 1f else 0f
            )
            editor.putBoolean(
                SETTING_NMA_ENABLED,
                advertisement.inboxAd.enabled
            )
                editor.putLong(SETTING_NMA_REFRESH_TIMEOUT_MS, advertisement.inboxAd.refreshTimeout)
            editor.putBoolean(
                SETTING_MESSAGELIST_INTERSTITIAL_ENABLED,
                advertisement.interstitial.enabled
            )
            editor.putString(
                SETTING_INTERSTITIAL_SOURCE,
                advertisement.interstitial.source
            )
            editor.putInt(
                SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY,
                advertisement.interstitial.frequency
            )
            editor.putInt(
                SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY_PERIOD,
                advertisement.interstitial.frequencyPeriod
            )
            // commit writes synchronously and all puts land together, which is why the class
            // suppresses the ApplySharedPref lint warning.
            editor.commit()
        }
    }

    val messageListProbability: Float
        get() = getFloat(SETTING_BANNER_MESSAGELIST_ENABLED, 0.0f)

    val messageSentProbability: Float
        get() = getFloat(SETTING_BANNER_MESSAGESENT_ENABLED, 0.0f)

    val appLockProbability: Float
        get() = getFloat(SETTING_BANNER_APPLOCKED_ENABLED, 0.0f)

    /**
     * Falls back to DEFAULT_INBOX_AD_REFRESH_TIMEOUT, one day in milliseconds, when no timeout has
     * been stored.
     */
    val inboxAdTimeout: Long
        get() = preferences.getLong(SETTING_NMA_REFRESH_TIMEOUT_MS, DEFAULT_INBOX_AD_REFRESH_TIMEOUT)

    /**
     * A key stored under another type, such as a boolean, makes getFloat raise ClassCastException;
     * that is logged and reported as 0f, the same as a disabled banner.
     */
    private fun getFloat(key: String, defValue: Float?): Float {
        return try {
            preferences.getFloat(key, defValue!!)
        } catch (ex: ClassCastException) {
            Timber.e(ex, "ClassCastException when getting float value from preferences")
            0f
        }
    }

    companion object {
        const val SETTING_BANNER_MESSAGELIST_ENABLED = "banner.messagelist.enabled"
        const val SETTING_BANNER_MESSAGESENT_ENABLED = "banner.messagesent.enabled"
        const val SETTING_BANNER_APPLOCKED_ENABLED = "banner.applocked.enabled"

        const val SETTING_NMA_ENABLED = "nma.messagelist.enabled"
        const val SETTING_NMA_REFRESH_TIMEOUT_MS = "nma.messagelist.refresh.timeout.ms"

        const val SETTING_MESSAGELIST_INTERSTITIAL_ENABLED = "adition.interstitial.messagelist.enabled"
        const val SETTING_INTERSTITIAL_SOURCE = "interstitial.source"
        const val SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY = "adition.interstitial.messagelist.frequency"
        const val SETTING_MESSAGELIST_INTERSTITIAL_FREQUENCY_PERIOD = "adition.interstitial.messagelist.frequency.period"

        // Time frequency for interstitial ad to appear, value is in hours
        const val INTERSTITIAL_DEFAULT_FREQUENCY_PERIOD = 24 * 7
        // Number of times interstitial should appear during frequency period
        const val INTERSTITIAL_DEFAULT_FREQUENCY = 2
    }
}
