/*
 * Turns the contact URI returned by the contacts picker into that contact's mail addresses,
 * querying the email data table by contact id once the returned Single is subscribed.
 */
package com.meltarix.portal.android.mail.compose

import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.meltarix.portal.android.mail.compose.data.Address
import io.reactivex.Single

/**
 * The mail addresses of a contact picked in the contacts app.
 */
class ContactLoader(private val context: Context) {

    fun getEmailsFromIntentData(data: Intent): Single<List<Address>> =
        Single.fromCallable {
            // A result without a URI gives an empty list rather than an error.
            val contactUri = data.data ?: return@fromCallable emptyList<Address>()
            val addresses = mutableListOf<Address>()
            context.contentResolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                arrayOf(ContactsContract.CommonDataKinds.Email.ADDRESS, ContactsContract.Contacts.DISPLAY_NAME),
                "${ContactsContract.CommonDataKinds.Email.CONTACT_ID} = ?",
                arrayOf(ContentUris.parseId(contactUri).toString()),
                null
            )?.use { cursor ->
                while (cursor.moveToNext()) {
                    // Columns follow the projection order: 0 is the address, 1 the display name.
                    addresses.add(Address(cursor.getString(0), cursor.getString(1)))
                }
            }
            addresses.toList()
        }
}
