/*
 * Sends a composed mail by storing it in its account's outbox, then handing its id to the module
 * plugin. The account type picks the REST or IMAP entity creator, and every recipient is counted
 * as a known receiver before sending starts. All of it runs when the returned Single is
 * subscribed, and any failure ends that Single with an error.
 */
package com.meltarix.portal.android.mail.compose

import com.meltarix.portal.android.database.dao.FolderDao
import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.mail.compose.data.ComposeMailRepresentation
import com.meltarix.portal.android.mail.compose.helper.AddressParser
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo
import io.reactivex.Single

/**
 * Puts a written mail into the outbox of its account and has the app send it; its recipients
 * become known receivers.
 */
@Suppress("LongParameterList")
class MailSender(
    private val mailDao: MailDao,
    private val knownReceiversRepo: KnownReceiversRepo,
    private val folderDao: FolderDao,
    private val addressParser: AddressParser,
    private val composeModulePlugin: ComposeModule.ComposeModulePlugin,
    private val restMailEntityCreator: RestMailEntityCreator,
    private val imapMailEntityCreator: ImapMailEntityCreator
) {

    data class SentMail(val accountType: ComposeModule.AccountType, val mailId: Long)

    fun sendMail(representation: ComposeMailRepresentation): Single<SentMail> =
        Single.fromCallable {
            val accountType = composeModulePlugin.getAccountType(representation.accountId)
            /**
             * An account without an outbox folder (type 4) fails the Single before anything is
             * written.
             */
            val outbox = folderDao.getFolderByType(representation.accountId, FOLDER_TYPE_OUTBOX)
                ?: throw IllegalStateException("Account ${representation.accountId} has no outbox")
            /**
             * Every account type other than REST uses the IMAP creator.
             */
            val creator = if (accountType == ComposeModule.AccountType.REST) restMailEntityCreator else imapMailEntityCreator
            val mailId = mailDao.insert(creator.createMailEntity(representation, outbox.id))
            /**
             * Addresses from To, Cc and Bcc are counted one by one, so an address listed in two
             * fields is counted twice.
             */
            listOf(representation.toAddresses, representation.carbonCopyAddresses, representation.blindCarbonCopyAddresses)
                .flatMap { addressParser.parseUnencoded(it) }
                .forEach { knownReceiversRepo.addOrIncrementKnownReceiver(it.personal, it.address) }
            /**
             * Sending is triggered only after the insert, since the plugin receives just the new
             * row's id.
             */
            composeModulePlugin.sendMail(mailId)
            SentMail(accountType, mailId)
        }

    companion object {
        private const val FOLDER_TYPE_OUTBOX = 4
    }
}
