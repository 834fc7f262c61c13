/*
 * Converts between typed address lists and Address values. parseUnencoded splits a list with the
 * RFC 822 tokenizer, and parseToString formats one Address for a header, quoting the name through
 * AtomQuoter.
 */
package com.meltarix.portal.android.mail.compose.helper

import com.meltarix.portal.android.mail.compose.data.Address
import com.meltarix.portal.android.mail.compose.wrapper.Rfc822TokenizerWrapper
import javax.inject.Inject

/**
 * Reads address lists as typed or stored ("Jane <jane@example.com>, bob@example.com") and writes
 * single addresses back in that form.
 */
class AddressParser @Inject constructor(
    private val rfc822TokenizerWrapper: Rfc822TokenizerWrapper,
    private val atomQuoter: AtomQuoter
) {

    /**
     * Entries without an address are left out.
     */
    fun parseUnencoded(addressList: String?): List<Address> =
        if (addressList.isNullOrBlank()) {
            emptyList()
        } else {
            // Tokens with a blank address are dropped, and blank names become null so they are
            // left out when formatting.
            rfc822TokenizerWrapper.tokenize(addressList)
                .filter { !it.address.isNullOrBlank() }
                .map { Address(it.address, it.name?.takeIf { name -> name.isNotBlank() }) }
        }

    /**
     * Null for an address without its address part.
     */
    fun parseToString(address: Address): String? =
        when {
            address.address.isBlank() -> null
            address.personal.isNullOrBlank() -> address.address
            else -> "${atomQuoter.quoteAtom(address.personal)} <${address.address}>"
        }
}
