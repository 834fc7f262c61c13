/*
 * Holds one message's display fields for the UI. Flags are kept as a set of names that is created
 * only when the first flag is added.
 */
package com.meltarix.portal.model

import com.meltarix.portal.core.Flag
import com.meltarix.portal.helper.Address

open class UiMessageModel @JvmOverloads constructor(

    var uid: String,
    var subject: String? = null,
    var preview: String? = null,
    var to: String? = null,
    var cc: String? = null,
    var bcc: String? = null,
    var replyTo: Array<Address>? = null,
    private var flags: MutableSet<String>? = null,

    var folderId: Long = 0L,
    var accountId: Long = 0L,
    var sentDate: Long = 0L,
    var internalDate: Long = 0L,

    var unread: Boolean = false,
    var forwarded: Boolean = false,
    var answered: Boolean = false,
    var starred: Boolean = false,
    var syncState: Int = 0,
    var hasAttachments: Boolean = false,

    var from: Address? = null

) {

    fun addFlag(flag: String) {
        if (flags == null) {
            flags = HashSet()
        }
        flags!!.add(flag)
    }

    /**
     * Returns false until a flag has been added. A match needs exactly the Flag's enum name.
     */
    open fun isSet(flag: Flag): Boolean = flags != null && flags!!.contains(flag.name)


}
