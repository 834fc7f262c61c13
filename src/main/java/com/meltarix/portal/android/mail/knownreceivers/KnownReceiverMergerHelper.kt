/*
 * Merges device contact email rows with known receiver rows into one MatrixCursor laid out as
 * PROJECTION. A CursorJoiner walks both cursors on the email key, and each join result is turned
 * into a row array. The rows collect in a TreeSet whose order and duplicate rule come from
 * KnownReceiverComparator built from the search string. The TreeSet is then copied into the
 * cursor. Both input cursors are closed here and are owned by this call from then on.
 */
package com.meltarix.portal.android.mail.knownreceivers

import android.database.Cursor
import android.database.CursorJoiner
import android.database.MatrixCursor
import android.provider.ContactsContract
import com.meltarix.portal.android.lib.util.Io
import java.util.TreeSet
import javax.inject.Inject

class KnownReceiverMergerHelper @Inject constructor() {

    fun mergeContactsAndKnownReceivers(
        contactCursor: Cursor, knownReceiversCursor: Cursor,
        emailColumn: String, searchString: String
    ): Cursor {
        // The capacity is only a starting size; the join can yield up to the sum of both counts,
        // and MatrixCursor grows as needed.
        val mergedCursor = MatrixCursor(
            PROJECTION,
            Math.max(contactCursor.count, knownReceiversCursor.count)
        )

        // Rows the comparator treats as equal are kept once, so the merged count can be lower than
        // the number of join results.
        val rowWrappers = TreeSet<Array<Any>>(
            KnownReceiverComparator(
                searchString
            )
        )
        try {
            // CursorJoiner needs both cursors sorted ascending on the joined columns; otherwise
            // matches are missed or rows come out as LEFT and RIGHT instead of BOTH.
            val cursorJoiner = CursorJoiner(
                contactCursor, arrayOf(emailColumn),
                knownReceiversCursor, arrayOf("emailAddress")
            )
            for (joinerResult in cursorJoiner) {
                val row = joinResultToArray(
                    joinerResult, contactCursor,
                    knownReceiversCursor
                )
                rowWrappers.add(row)
            }
        } finally {
            Io.closeQuietly(knownReceiversCursor)
            Io.closeQuietly(contactCursor)
        }
        // Rows are added in TreeSet iteration order, which is the comparator's order.
        for (rowValues in rowWrappers) {
            mergedCursor.addRow(rowValues)
        }
        return mergedCursor
    }

    /**
     * Builds one row in PROJECTION order. Fields that a branch does not fill keep their defaults:
     * 0 or "".
     */
    private fun joinResultToArray(
        joinerResult: CursorJoiner.Result, contactCursor: Cursor,
        knownReceiversCursor: Cursor
    ): Array<Any> {
        var contactId: Long = 0
        var dataId: Long = 0
        var name: String = ""
        var email: String = ""
        var timesContacted = 0
        var photoUri: String = ""
        var mimetype: String = ""
        var displayNameSource = 0
        when (joinerResult) {
            // A BOTH match takes every value from the contact. The known receiver's contactedCount
            // is not read, so timesContacted stays 0. The MIMETYPE slot holds the email LABEL
            // value. Each column must exist in the contact cursor, because getColumnIndex gives -1
            // for a missing column.
            CursorJoiner.Result.BOTH, CursorJoiner.Result.LEFT -> {
                contactId =
                    contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.CONTACT_ID))
                name =
                    getOrDefault(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)))
                email =
                    getOrDefault(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.ADDRESS)))
                mimetype =
                    getOrDefault(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.LABEL)))
                dataId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID))
                photoUri =
                    getOrDefault(contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)))
                displayNameSource =
                    contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_SOURCE))
            }
            // A receiver with no contact fills only id, name, email and count. For example, a row
            // with id 7 and contactedCount 4 gives contactId 7, timesContacted 4 and dataId 0,
            // with empty photo and mimetype.
            CursorJoiner.Result.RIGHT -> {
                contactId = knownReceiversCursor.getLong(
                    knownReceiversCursor.getColumnIndex(
                        "id"
                    )
                )
                // As in the contact branch, nulls here are replaced by "".
                name = getOrDefault(knownReceiversCursor.getString(
                    knownReceiversCursor.getColumnIndex(
                        "displayName"
                    )
                ))
                email = getOrDefault(knownReceiversCursor.getString(
                    knownReceiversCursor.getColumnIndex(
                        "emailAddress"
                    )
                ))
                timesContacted = knownReceiversCursor.getInt(
                    knownReceiversCursor.getColumnIndex(
                        "contactedCount"
                    )
                )
            }
        }
        return arrayOf(
            name,
            email,
            timesContacted,
            mimetype,
            contactId,
            dataId,
            photoUri,
            displayNameSource
        )
    }

    /**
     * Both null and "" give the default, so getOrDefault(null) and getOrDefault("") both return
     * "".
     */
    private fun getOrDefault(value: String?, defaultValue: String = ""): String {
        return if (value.isNullOrEmpty()) defaultValue else value
    }

    companion object {
        /**
         * The merged cursor's columns, in the order of the rows that joinResultToArray builds.
         */
        @JvmField
        val PROJECTION = arrayOf(
            ContactsContract.Contacts.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.ADDRESS,
            ContactsContract.Contacts.TIMES_CONTACTED,
            ContactsContract.Data.MIMETYPE,
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email._ID,
            ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
            ContactsContract.Contacts.DISPLAY_NAME_SOURCE
        )
    }
}
