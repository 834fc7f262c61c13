/*
 * Room row for one known receiver; a null id lets Room generate the key on insert.
 */
package com.meltarix.portal.android.mail.knownreceivers.room

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

/**
 * Entity class, that represents known receiver
 */
@Entity
data class KnownReceiverEntity(
    @PrimaryKey(autoGenerate = true) val id: Long? = null,
    val emailAddress: String,
    val displayName: String?,
    var contactedCount: Int,
    var showImages: Boolean
) {
    /**
     * Room ignores this constructor, and positional calls starting with a String resolve here,
     * leaving id null.
     */
    @Ignore
    constructor(
        email: String,
        displayName: String?,
        contactedCount: Int,
        showImages: Boolean
    ) : this(emailAddress = email,
        displayName = displayName,
        contactedCount = contactedCount,
        showImages = showImages)
}
