/*
 * Reads the sender identities of one account, or of all accounts, from the identities table into
 * ComposeIdentity values when the returned Single is subscribed. The display form of each is an
 * RFC 822 name-and-address token.
 */
package com.meltarix.portal.android.mail.compose

import com.meltarix.portal.android.database.dao.MailIdentitiesDao
import com.meltarix.portal.android.mail.compose.data.ComposeIdentity
import com.meltarix.portal.android.mail.compose.wrapper.Rfc822TokenWrapper
import io.reactivex.Single

/**
 * The sender identities of the accounts, for the sender field.
 */
class ComposeIdentityLoader(
    private val identitiesDao: MailIdentitiesDao,
    private val rfc822TokenWrapper: Rfc822TokenWrapper
) {

    /**
     * @param accountId the account whose identities are loaded, null for all accounts
     */
    fun getIdentities(accountId: Long?): Single<List<ComposeIdentity>> =
        Single.fromCallable {
            val identities = mutableListOf<ComposeIdentity>()
            // A null cursor gives an empty list; use closes the cursor even when a column lookup
            // throws.
            identitiesDao.getIdentities(accountId)?.use { cursor ->
                while (cursor.moveToNext()) {
                    val address = cursor.getString(cursor.getColumnIndexOrThrow("address"))
                    // A missing name or signature becomes an empty string, so the token and the
                    // identity always get non-null text.
                    val name = cursor.getString(cursor.getColumnIndexOrThrow("name")) ?: ""
                    identities.add(
                        ComposeIdentity(
                            id = cursor.getLong(cursor.getColumnIndexOrThrow("_id")),
                            identity = rfc822TokenWrapper.createToken(name, address),
                            address = address,
                            name = name,
                            signature = cursor.getString(cursor.getColumnIndexOrThrow("signature")) ?: "",
                            accountId = cursor.getLong(cursor.getColumnIndexOrThrow("account_id"))
                        )
                    )
                }
            }
            identities.toList()
        }
}
