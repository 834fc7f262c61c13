/*
 * Assembles a PCLMessage for a locally created PCL from chained setters, each returning the
 * builder. Int overloads resolve a string resource and pass it to the String overload, so both
 * paths store the same field. build() copies the current field values, takes the ID from the
 * LocalPclIdProvider at that moment, and stamps a validity window from now to 28 days ahead in
 * epoch seconds. Setters can be called in any order before build().
 */
package com.meltarix.android.pcl.local

import android.content.Context
import android.content.res.Resources
import com.meltarix.android.pcl.model.PCLMessage
import java.util.concurrent.TimeUnit

/**
 * Builder class used to create a [PCLMessage] object used for local pcls.
 */
class LocalPCLMessageBuilder(
        context: Context,
        private val localPclIdProvider: LocalPclIdProvider
) {

    /**
     * Used to resolve string IDs and drawable entry names.
     */
    private val resources: Resources = context.resources

    /**
     * Unset texts and actions stay empty strings, never null.
     */
    private var titleString = EMPTY

    private var messageString = EMPTY

    private var firstActionString = EMPTY

    private var firstAction = EMPTY

    private var secondActionString = EMPTY

    private var secondAction = EMPTY

    private var isFirstActionHighlight = false

    private var isSecondActionHighlight = false

    private var iconDrawable: String? = null

    private var imageDrawable: String? = null

    private var showNewBadge = false

    /**
     * If this stays null, build() writes a null displayFilter.
     */
    private var displayFilterProvider: LocalPclDisplayFilterProvider? = null

    private var isImportant = false

    private var campaign = EMPTY

    /**
     * Stays PCL_TYPE_MULTIPLE_ACTIONS (3) unless setPclType overrides it.
     */
    private var pclType = PCL_TYPE_MULTIPLE_ACTIONS

    fun setTitle(titleString: String): LocalPCLMessageBuilder {
        this.titleString = titleString
        return this
    }

    /**
     * Resources.getString throws Resources.NotFoundException for an unknown ID; the same holds for
     * the other Int overloads.
     */
    fun setTitle(titleStringRes: Int): LocalPCLMessageBuilder {
        setTitle(resources.getString(titleStringRes))
        return this
    }

    fun setMessage(messageString: String): LocalPCLMessageBuilder {
        this.messageString = messageString
        return this
    }

    fun setMessage(messageStringRes: Int): LocalPCLMessageBuilder {
        setMessage(resources.getString(messageStringRes))
        return this
    }

    fun setFirstActionString(firstActionString: String): LocalPCLMessageBuilder {
        this.firstActionString = firstActionString
        return this
    }

    fun setFirstActionString(firstActionStringRes: Int): LocalPCLMessageBuilder {
        setFirstActionString(resources.getString(firstActionStringRes))
        return this
    }

    fun setSecondActionString(secondActionString: String): LocalPCLMessageBuilder {
        this.secondActionString = secondActionString
        return this
    }

    fun setSecondActionString(secondActionStringRes: Int): LocalPCLMessageBuilder {
        setSecondActionString(resources.getString(secondActionStringRes))
        return this
    }

    fun setFirstAction(firstAction: String): LocalPCLMessageBuilder {
        this.firstAction = firstAction
        return this
    }

    fun setSecondAction(secondAction: String): LocalPCLMessageBuilder {
        this.secondAction = secondAction
        return this
    }

    fun setFirstActionHighlight(isFirstActionHighlight: Boolean): LocalPCLMessageBuilder {
        this.isFirstActionHighlight = isFirstActionHighlight
        return this
    }

    fun setPclType(pclType: Int): LocalPCLMessageBuilder {
        this.pclType = pclType
        return this
    }

    fun setImageDrawable(imageDrawableRes: Int): LocalPCLMessageBuilder {
        imageDrawable = getImageUriForDrawable(imageDrawableRes)
        return this
    }

    fun setDisplayFilterProvider(displayFilterProvider: LocalPclDisplayFilterProvider): LocalPCLMessageBuilder {
        this.displayFilterProvider = displayFilterProvider
        return this
    }

    fun setImportant(isImportant: Boolean): LocalPCLMessageBuilder {
        this.isImportant = isImportant
        return this
    }

    fun setCampaign(campaign: String): LocalPCLMessageBuilder {
        this.campaign = campaign
        return this
    }

    private fun getImageUriForDrawable(drawableRes: Int) =
            LOCAL_RESOURCE_SCHEME + resources.getResourceEntryName(drawableRes)

    /**
     * Each call creates a fresh message, reads the ID from the provider again and takes new
     * timestamps, so one builder can produce several messages.
     */
    fun build(): PCLMessage = PCLMessage().apply {

        id = localPclIdProvider.localPclId
        type = pclType
        headline = titleString
        text = messageString
        firstActionText = firstActionString
        // Qualified with this@LocalPCLMessageBuilder because inside apply the bare name resolves
        // to the message's own property, which would assign that property to itself.
        this.firstAction = this@LocalPCLMessageBuilder.firstAction
        secondActionText = secondActionString
        this.secondAction = this@LocalPCLMessageBuilder.secondAction
        isFirstActionHighlight = this@LocalPCLMessageBuilder.isFirstActionHighlight
        isSecondActionHighlight = this@LocalPCLMessageBuilder.isSecondActionHighlight
        iconUrl = iconDrawable
        imageUrl = this@LocalPCLMessageBuilder.imageDrawable

        isShowNewBadge = this@LocalPCLMessageBuilder.showNewBadge
        isImportant = this@LocalPCLMessageBuilder.isImportant
        displayFilter = displayFilterProvider?.displayFilterJson
        // Integer division truncates, so 123456 ms gives 123 s.
        validFrom = System.currentTimeMillis() / MILLIS_TO_SECONDS
        // 28 days adds 2,419,200 seconds to the current time.
        validUntil = (System.currentTimeMillis() / MILLIS_TO_SECONDS) +
                TimeUnit.DAYS.toSeconds(DISPLAY_PERIOD_IN_DAYS)
        campaign = this@LocalPCLMessageBuilder.campaign
    }

    companion object {
        private const val EMPTY = ""
        private const val MILLIS_TO_SECONDS = 1000
        private const val PCL_TYPE_MULTIPLE_ACTIONS = 3
        private const val LOCAL_RESOURCE_SCHEME = "local-res://"
        private const val DISPLAY_PERIOD_IN_DAYS = 28.toLong()
    }
}
