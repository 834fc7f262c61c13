/*
 * Orders known-receiver rows for one search term, where each row is an array holding a display
 * name at index 0, an address at 1 and a contact count at 2. Rows whose name or address matches
 * the term come first, then rows contacted more often, then named rows before unnamed ones, and
 * last rows by address.
 */
package com.meltarix.portal.android.mail.knownreceivers

import java.util.Comparator

internal class KnownReceiverComparator(private val searchString: String) : Comparator<Array<Any>> {

    override fun compare(
        knownReceiver1: Array<Any>,
        knownReceiver2: Array<Any>
    ): Int {
        val name1 = getOrEmptyString(knownReceiver1, 0)
        val name2 = getOrEmptyString(knownReceiver2, 0)

        val address1: String = getOrEmptyString(knownReceiver1, 1)
        val address2: String = getOrEmptyString(knownReceiver2, 1)

        val contactedCount1: Int = knownReceiver1[2] as Int
        val contactedCount2: Int = knownReceiver2[2] as Int

        val displayNamePriorityDiff =
            getSearchStringPriority(searchString, name2, address2) -
                getSearchStringPriority(searchString, name1, address1)

        if (displayNamePriorityDiff != 0) {
            return displayNamePriorityDiff
        } else {
            // The subtraction is reversed so larger counts sort first, and only its sign is
            // returned.
            val diff = contactedCount2 - contactedCount1
            when {
                diff < 0 -> return -1
                diff > 0 -> return 1
                name1.isBlank() -> return if (name2.isBlank()) {
                    address1.compareTo(address2)
                } else {
                    1
                }
                else -> return if (name2.isBlank()) {
                    -1
                } else {
                    address1.compareTo(address2)
                }
            }
        }
    }

    private fun getOrEmptyString(
            objectArray: Array<Any>,
            index: Int
    ): String {
        return if (objectArray.size >= index && objectArray[index] is String) {
            objectArray[index] as String
        } else {
            ""
        }
    }

    private fun getSearchStringPriority(
        searchString: String,
        displayName: String,
        emailAddress: String
    ): Int {
        // A row matches if any lowercased space-separated word of the name starts with the term as
        // given.
        if (!displayName.isBlank()) {
            for (token in displayName.toLowerCase().split(" ")) {
                if (token.startsWith(searchString)) {
                    return 1
                }
            }
        }

        // Splitting on @ lets the term match the start of either the local part or the domain.
        for (token in emailAddress.toLowerCase().split("@")) {
            if (token.startsWith(searchString)) {
                return 1
            }
        }

        return 0
    }
}
