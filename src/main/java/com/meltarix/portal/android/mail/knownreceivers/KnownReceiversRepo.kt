/*
 * Keeps one record per email address through the DAO, holding a contact count and a show-images
 * flag, and merges search results with a contacts cursor. Every write looks the address up first,
 * then updates the found row or inserts a new one. A null or blank name is stored as an empty
 * string.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.database.Cursor
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiverEntity
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao
import javax.inject.Inject

@KnownReceiversScope
class KnownReceiversRepo @Inject constructor(
    private val knownReceiversDao: KnownReceiversDao,
    private val mergerHelper: KnownReceiverMergerHelper
) {

    fun addOrIncrementKnownReceiver(
        name: String?,
        email: String
    ) {
        val found = knownReceiversDao.get(email)

        if (found != null) {
            found.contactedCount++
            knownReceiversDao.update(found)
        } else {
            // A new row starts at count 1, because this call records one contact.
            knownReceiversDao.insert(KnownReceiverEntity(email, if (name.isNullOrBlank()) "" else name, 1, false))
        }
    }

    fun addOrSetFlag(
            name: String?,
            email: String,
            shouldShowImages: Boolean
    ) {
        val found = knownReceiversDao.get(email)
        found?.let {
            it.showImages = shouldShowImages
            knownReceiversDao.update(it)
        } ?: run {
            // A row created only to hold the image flag starts at count 0, since no contact has
            // been recorded.
            knownReceiversDao.insert(KnownReceiverEntity(email, if (name.isNullOrBlank()) "" else name, 0, shouldShowImages))
        }
    }

    fun shouldShowImages(email: String): Boolean {
        // An unknown address defaults to not showing images.
        return knownReceiversDao.get(email)?.showImages ?: false
    }

    private fun getKnownReceivers(searchString: String): Cursor {
        // A blank term lists every row; otherwise the term is wrapped in % on both sides so it can
        // match anywhere.
        return if (searchString.isBlank()) {
            knownReceiversDao.getAll()
        } else {
            knownReceiversDao.getByConstraint("%$searchString%")
        }
    }

    fun mergeContactsAndKnownReceivers(
        contactsCursor: Cursor,
        emailColumn: String,
        searchValue: String
    ): Cursor {
        val knownReceivers = getKnownReceivers(searchValue)
        return mergerHelper.mergeContactsAndKnownReceivers(
            contactsCursor, knownReceivers, emailColumn, searchValue)
    }
}
