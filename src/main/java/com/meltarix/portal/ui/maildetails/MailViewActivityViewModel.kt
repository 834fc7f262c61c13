/*
 * Loads the mails shown in the mail detail pager and publishes them through the mailList LiveData.
 * loadMails builds a command that reads the view model's fields only when it runs, so callers set
 * searchQuery, setMailUuids, setMailFilters and pagerSelectedFolderId first. Mails come from the
 * provider search, from MailDao by stored uuids (converted to Mail), or from the folder listing
 * with the active filters. Filters leave and re-enter as enum name strings through
 * getMailFilterStringList and setMailFilters.
 */
package com.meltarix.portal.ui.maildetails

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.meltarix.portal.android.database.dao.MailDao
import com.meltarix.portal.android.database.entities.MailEntity
import com.meltarix.portal.android.lib.commands.CompletableCommand
import com.meltarix.portal.android.lib.commands.RxCommandExecutor
import com.meltarix.portal.android.lib.string.StringUtils
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter

import timber.log.Timber

class MailViewActivityViewModel constructor(
    private val mailProviderClient: MailProviderClient,
    private val mailDao: MailDao
) : ViewModel() {

    var searchQuery: String? = null
    var selectedMailId: Long = -1L
    var pagerSelectedFolderId: Long = 0L
    var accountId: Long = -333L
    var folderId: Long = -300L
    var privateKeyPassword: String? = null

    /**
     * A set, so adding the same filter twice keeps only one entry.
     */
    private var mailFilters: HashSet<MailFilter> = HashSet()
    var databaseMailUuids: MutableList<String> = mutableListOf()

    val mailList: MutableLiveData<List<Mail>> = MutableLiveData()


    /**
     * postValue lets the result be delivered from whatever thread RxCommandExecutor runs the
     * command on.
     */
    fun loadMails() {
        val loadMailsCommand = object : CompletableCommand {
            override fun doCommand() {
                // Branch order decides the source: with searchQuery "abc" and stored uuids both
                // present, the search wins and the uuids are ignored; only when neither is present
                // does the folder listing run.
                val mails = when {
                    !StringUtils.isEmpty(searchQuery) -> {
                        mailProviderClient.querySearchForMails(searchQuery ?: "", accountId)
                    }
                    databaseMailUuids.isNotEmpty() -> {
                        mailDao
                            .getMailsByUuids(accountId, databaseMailUuids)
                            .map(::convertMailEntityToMail)
                    }
                    else -> {
                        mailProviderClient.getMailsForFolder(accountId, pagerSelectedFolderId, mailFilters)
                    }
                }
                mailList.postValue(mails)
            }
        }

        Timber.d("Load mails")
        RxCommandExecutor().execute(loadMailsCommand)
    }

    fun getMailFilterStringList(): ArrayList<String> {
        val mailFilterStringList = ArrayList<String>()
        mailFilters.forEach { mailFilter -> mailFilterStringList.add(mailFilter.name) }

        return mailFilterStringList
    }

    /**
     * Adds to the existing filters and never clears them, so repeated calls accumulate; a null
     * list changes nothing, and an unknown name makes MailFilter.valueOf throw
     * IllegalArgumentException.
     */
    fun setMailFilters(mailFilterStringList: List<String>?) {
        mailFilterStringList?.forEach { mailFilterString ->
            mailFilters.add(MailFilter.valueOf(mailFilterString))
        }
    }

    /**
     * Each uuid is stored with the "../../Mail/" prefix, so "u1" becomes "../../Mail/u1" in the
     * list given to getMailsByUuids; entries are appended, never cleared, and duplicates are kept.
     */
    fun setMailUuids(mailUuids: List<String>?) {
        mailUuids?.forEach { mailUuid ->
            databaseMailUuids.add("../../Mail/$mailUuid")
        }
    }

    /**
     * Copies the entity positionally into the Mail constructor, so the argument order must match
     * that constructor's parameter order field for field.
     */
    private fun convertMailEntityToMail(entity: MailEntity): Mail = Mail(
        entity.id,
        entity.uid,
        entity.folderId,
        entity.accountId,
        entity.subject,
        entity.sender,
        entity.from,
        entity.replyTo,
        entity.to,
        entity.cc,
        entity.bcc,
        entity.date,
        entity.internalDate,
        entity.priority,
        entity.dispositionNotificationRequested,
        entity.dispositionNotificationExpected,
        entity.dateDateFormatted,
        entity.dateTimeFormatted,
        entity.bodyUri,
        entity.signature,
        entity.quotedBody,
        entity.preview,
        entity.textBody,
        entity.hasAttachments,
        entity.isUnread,
        entity.isForwarded,
        entity.isAnswered,
        entity.isStarred,
        entity.syncStatus,
        entity.isSynced,
        entity.isHidden,
        entity.sealUri,
        entity.trustedLogo,
        entity.isTrusted,
        entity.trustedLogoId,
        entity.trustedCheckId,
        entity.shouldShowPictures,
        entity.bodyDownloaded,
        entity.mailBodyUri,
        entity.pgpType,
        entity.hasImages,
        entity.hasHtmlDisplayPart,
        entity.hasDisplayParts,
        entity.mailType,
        entity.isShopping,
        entity.isNewsletter,
        entity.newsletterUnsubscribeUri,
        entity.isOneClickNewsletterUnsubscription,
        entity.isEnergyMail,
        entity.energyProviderClass
    )
}
