/*
 * Removes inbox ads from the local ads database and the mail content provider: one ad on user
 * deletion, or every expired ad of an account followed by a reload.
 */
package com.meltarix.portal.ads.inboxad

import com.meltarix.portal.MailApplication
import com.meltarix.portal.account.Account
import com.meltarix.portal.database.orm.Mail
import com.meltarix.portal.database.providers.clients.MailProviderClient
import com.meltarix.portal.helper.ConversionHelper
import com.meltarix.portal.helper.FolderHelper
import com.meltarix.portal.tracking.Tracker

import javax.inject.Inject

open class InboxAdDeleter @Inject constructor(
    private val mailApplication: MailApplication,
    private val tracker: Tracker,
    private val mailProviderClient: MailProviderClient,
    private val conversionHelper: ConversionHelper
) {

    private val inboxAdLoader = mailApplication.inboxAdBusinessManagerFactory.inboxAdLoader

    fun deleteInboxAd(mail: Mail) {
        // mail is used to delete mail from contentProvider table
        val db = InboxAdsDatabase.getInstance(mailApplication)
        val nmaMailMessage = db.getNMAMessageByUuid(mail.uid)
        // Delete tracking fires only for an ad found here; the rest runs either way.
        nmaMailMessage?.let { tracker.trackCustomUrl(it.getTrackingDelete()) }
        db.markAsRead(mail.uid)
        db.markAsDeleted(conversionHelper.getAccountUid(mail.accountId), mail.uid)
        mailProviderClient.removeNMAMails(mail.uid)
    }

    fun deleteExpiredInboxAds(account: Account, folderId: Long) {
        val now = System.currentTimeMillis()

        val db = InboxAdsDatabase.getInstance(mailApplication)
        val expiredAds = db.getMessagesByAccountUuid(account.uuid, true)
            .filter { it.expiresAt in 1 until now }
        val uuids = expiredAds.map { it.uuid }

        uuids.forEach(db::deleteMessage)
        mailProviderClient.deleteMailsByUuid(uuids.toTypedArray())
        // Ads are reloaded for the folder's type only when something was removed.
        if (uuids.isNotEmpty()) {
            inboxAdLoader.retrieveInboxAdsForFolderType(account, FolderHelper.getFolderType(folderId))
        }
    }
}
