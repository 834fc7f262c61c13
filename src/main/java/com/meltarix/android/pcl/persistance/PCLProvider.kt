/*
 * Picks the message to display from PCLDatabase and records what the user did with it.
 * getMessageToDisplay asks the database for the messages matching the current time in whole
 * seconds, then returns the first non-null one whose display filter passes the caller's validator.
 * The three setMessage methods each wrap a database update in a CompletableCommand and pass it to
 * the one shared rxCommandExecutor. shownAt is written on the same seconds scale that the display
 * query uses.
 */
package com.meltarix.android.pcl.persistance

import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.validation.DisplayFilterValidator
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.android.lib.util.Optional

class PCLProvider(private val database: PCLDatabase) {

    private val rxCommandExecutor = RxCommandExecutor()

    private fun getCurrentTime(): Long {
        // Integer division truncates milliseconds to whole seconds, so 12999 ms gives 12.
        return System.currentTimeMillis() / 1000
    }

    fun getMessageToDisplay(customValidator: DisplayFilterValidator<*>): Optional<PCLMessage> {
        val messagesToDisplay = database.getMessagesToDisplay(getCurrentTime())
        // The database's order decides which message wins, because the first one that passes is
        // returned at once.
        for (messageToDisplay in messagesToDisplay) {
            if (messageToDisplay != null && isPclValid(customValidator, messageToDisplay))
                return Optional.of(messageToDisplay)
        }
        // Returned when the list is empty or no message passes its filter.
        return Optional.empty()
    }

    private fun isPclValid(customValidator: DisplayFilterValidator<*>, messageToDisplay: PCLMessage): Boolean {
        val displayFilter = messageToDisplay.displayFilter
        // An empty filter means no restriction, and the validator is then never called. Otherwise
        // the validator decides from the filter together with how often the message has already
        // been shown.
        return StringUtils.isEmpty(displayFilter) || customValidator.checkValid(displayFilter, messageToDisplay.displayCounter)
    }

    fun setMessageActionClose(productCommunicationMessage: PCLMessage) {
        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                database.updateUserAction(productCommunicationMessage, USER_ACTION_TYPE_CLOSE)
            }
        })
    }

    fun setMessageActionUserAction(productCommunicationMessage: PCLMessage) {
        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                database.updateUserAction(productCommunicationMessage, USER_ACTION_TYPE_USERACTION)
            }
        })
    }

    fun setMessageWasShown(productCommunicationMessage: PCLMessage) {
        rxCommandExecutor.execute(object : CompletableCommand {
            override fun doCommand() {
                // The count goes up first, then shownAt is set to the time at which the command
                // runs.
                database.incrementDisplayCount(productCommunicationMessage)
                database.updateShownAt(productCommunicationMessage, getCurrentTime())
            }
        })
    }

    companion object {
        const val USER_ACTION_TYPE_CLOSE = "close"
        const val USER_ACTION_TYPE_USERACTION = "useraction"
    }
}
