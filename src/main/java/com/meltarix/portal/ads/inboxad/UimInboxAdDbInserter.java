/*
 * Copies an account's stored inbox ads into the mail provider as mail rows, once for each inbox-ad
 * folder. Each folder gets one batch: queue removal of the old ad mails, queue one insert per ad
 * dated next to the mail at the ad's position, then commit. Commit failures are logged, not
 * thrown, and the folder's mail cursor is closed on every path.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;
import android.text.TextUtils;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.mail.types.MailSyncState;
import com.meltarix.portal.database.MailProviderBatchOperation;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.html.HtmlSanitizer;

import de.melvovel.mobile.android.mail.R;

import java.util.List;

import timber.log.Timber;

public class UimInboxAdDbInserter extends InboxAdDbInserter {
    private Context applicationContext;
    private MailProviderClient mailProviderClient;
    private FolderProviderClient folderProviderClient;

    UimInboxAdDbInserter(Context applicationContext, MailProviderClient mailProviderClient, FolderProviderClient folderProviderClient) {
        this.mailProviderClient = mailProviderClient;
        this.applicationContext = applicationContext;
        this.folderProviderClient = folderProviderClient;
    }

    @Override
    public void refreshInboxAds(Account account) {
        // An account with no inbox-ad folders leaves the mail provider untouched, and the stored
        // ads are read again for each folder.
        List<Long> inboxAdFoldersIds = folderProviderClient.getInboxAdFolderIdsForAccount(account.getId());
        for (Long folderId : inboxAdFoldersIds) {
            refreshInboxAdsInMailDB(account, folderId);
        }
    }

    private List<InboxAd> getInboxAdsForAccount(Context context, String accountUuid) {
        InboxAdsDatabase rdb = InboxAdsDatabase.getInstance(context);
        return rdb.getMessagesByAccountUuid(accountUuid);
    }

    private void refreshInboxAdsInMailDB(Account account, long folderId) {
        List<InboxAd> inboxAds = getInboxAdsForAccount(applicationContext, account.getUuid());
        Timber.d("Refresh InboxAd amount %s", inboxAds.size());
        MailProviderBatchOperation mailProviderBatchOperation = new MailProviderBatchOperation();
        mailProviderBatchOperation.reset();
        // The removal is queued before any insert and is queued even when the ad list is empty.
        mailProviderBatchOperation.removeOldInboxAdsForFolder(account.getId(), inboxAds, folderId);

        Cursor folderMailCursor = null;
        try {
            // The cursor of existing mails, holding only id and internal date, is queried only
            // when there is at least one ad; with no ads the loop is skipped, so the null cursor
            // is never used.
            if (!inboxAds.isEmpty()) {
                folderMailCursor = mailProviderClient.getAllMailsCursor(
                        folderId,
                        false,
                        false,
                        new String[]{"_id", "internal_date"});
            }
            for (InboxAd inboxAd : inboxAds) {
                // Each stored InboxAd must be an InboxAdResponse. A ClassCastException is not
                // caught by the handler below, and it would leave the method after the cursor is
                // closed.
                InboxAdResponse inboxAdResponse = (InboxAdResponse) inboxAd;
                addInboxAdToBatch(account.getId(), folderId, mailProviderBatchOperation, folderMailCursor, inboxAdResponse);
            }

            mailProviderBatchOperation.commit();
        } catch (OperationApplicationException | RemoteException e) {
            Timber.e(e, "InboxAd", "failed to add InboxAd " );
        } finally {
            Io.closeQuietly(folderMailCursor);
        }
    }

    void addInboxAdToBatch(long accountId,
                                   long inboxFolderID,
                                   MailProviderBatchOperation mailProviderBatchOperation,
                                   Cursor folderMailCursor,
                                   InboxAdResponse inboxAdResponse) {

        // Uses the one-based position from the response. With three mails in the folder, position
        // 2 reads the mail at index 1 and returns its internal date plus 1. Position 0 returns the
        // current time, and position 5, beyond the count, returns the last mail's date plus 1.
        long inboxAdDateInMillis = getInboxAdDate(inboxAdResponse.getPosition(), folderMailCursor);

        String promo = inboxAdResponse.getPromotext();
        if (TextUtils.isEmpty(promo)) {
            // An ad with no promo text is labelled with the localized advertisement label.
            promo = applicationContext.getString(R.string.advertisement_label);
        }

        // Reading the UUID here assigns one if the ad had none, so addMail below receives the same
        // id that was logged.
        Timber.i("UUID InboxAd: %s", inboxAdResponse.getUuid());
        // Only the sanitized HTML is stored with the mail row.
        String sanitizedText = HtmlSanitizer.sanitize(inboxAdResponse.getHtmlContent());

        mailProviderBatchOperation.addMail(
                inboxAdResponse.getUuid(),
                inboxFolderID,
                accountId,
                inboxAdResponse.getSubject(),
                inboxAdResponse.getSender(),
                inboxAdResponse.getContentUrl(),
                null,
                null,
                null,
                null,
                inboxAdDateInMillis,
                inboxAdDateInMillis,
                promo,
                promo,
                sanitizedText,
                inboxAdResponse.getPreviewText(),
                inboxAdResponse.getPreviewText(),
                false,
                !inboxAdResponse.isRead(),
                false,
                false,
                false,
                MailSyncState.SYNCED.ordinal(),
                inboxAdResponse.getIconURI(),
                inboxAdResponse.getOptOutUrl(),
                true,
                true,
                true,
                null,
                null,
                inboxAdResponse.getType(),
                true,
                true);
    }
}
