/*
 * Turns each entry of the backend's message set into a stored message, or removes it.
 * refreshProductCommunicationLayers walks the entries in the order the backend gives them, and
 * createMessage checks each one against the validation target and builds the message. Each entry
 * leads to a delete, a save or nothing. An entry that fails the checks is skipped and any copy
 * stored before is left as it is. What the user did with a message survives a refresh because
 * those fields are copied from the stored copy before the save.
 */
package com.meltarix.android.pcl.controller

import com.meltarix.android.pcl.backend.PCLBackend
import com.meltarix.android.pcl.model.ActiveState
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.model.PCLResponseHelper
import com.meltarix.android.pcl.model.Response
import com.meltarix.android.pcl.model.Version
import com.meltarix.android.pcl.persistance.PCLDatabase
import com.meltarix.android.pcl.validation.CocosPCLValidationTarget
import timber.log.Timber
import java.text.ParseException

/**
 * Downloads the message set and stores each message that passes the validation target. A message
 * that the set marks inactive is removed; one stored before keeps what the user did with it.
 */
class PCLDownloader(
    private val backend: PCLBackend,
    private val database: PCLDatabase,
    private val validationTarget: CocosPCLValidationTarget
) {
    private val responseHelper = PCLResponseHelper()

    fun refreshProductCommunicationLayers() {
        for (response in backend.requestLayers()) {
            // With acceptInactive false, any state other than ACTIVE deletes by id, whether or not
            // a copy was stored. With it true, inactive entries go through the same checks as
            // active ones.
            if (response.activeState != ActiveState.ACTIVE && !validationTarget.acceptInactive) {
                database.deleteMessage(response.id)
                continue
            }
            val message = createMessage(response)
            if (message == null) {
                Timber.d("PCL %s is not valid for this app", response.id)
                continue
            }
            // An entry seen for the first time keeps whatever a new PCLMessage starts with for
            // these three fields.
            database.getMessage(message.id)?.let {
                message.userAction = it.userAction
                message.shownAt = it.shownAt
                message.displayCounter = it.displayCounter
            }
            database.saveMessage(message)
        }
    }

    /**
     * @return null when the version is unknown, the type is not a number, no content fits the
     * language, a date cannot be read or the message ended before now.
     */
    private fun createMessage(response: Response): PCLMessage? {
        // Example: a type of "3" gives 3; "x3" gives null, which drops the entry below.
        val type = response.type.toIntOrNull()
        val content = responseHelper.findContentForLanguage(response, validationTarget.language)
        // All three checks come before any date is parsed, so an entry of another version is
        // dropped without parsing.
        if (response.version != Version.V8 || type == null || content == null) {
            return null
        }
        val validFrom: Long
        val validUntil: Long
        try {
            validFrom = responseHelper.getValidFromAsTimeStamp(response)
            validUntil = responseHelper.getValidUntilAsTimeStamp(response)
        } catch (e: ParseException) {
            Timber.w(e, "PCL %s has an unreadable date", response.id)
            return null
        }
        // Only the end is checked, so a message that starts later is still stored. Example: with
        // currentTimestamp 1000, validUntil 999 is dropped and 1000 is kept.
        if (validUntil < validationTarget.currentTimestamp) {
            return null
        }
        return PCLMessage().apply {
            id = response.id
            this.type = type
            campaign = response.campaign
            this.validFrom = validFrom
            this.validUntil = validUntil
            firstAction = response.firstAction
            secondAction = response.secondAction
            isFirstActionHighlight = response.firstActionHighlighted
            isSecondActionHighlight = response.secondActionHighlighted
            isImportant = response.important
            isShowNewBadge = response.showNewBadge
            displayFilter = response.displayFilterValue
            headline = content.headline
            subtitle = content.subtitle
            text = content.text
            imageUrl = content.imageUrl
            iconUrl = content.iconUrl
            firstActionText = content.firstActionText
            secondActionText = content.secondActionText
        }
    }
}
