/*
 * Decides whether inbox ads are fetched for an account, and counts the ad mails in a folder. The
 * ad-free state and the inbox-ad switch are captured once at construction, so an existing loader
 * does not see later changes. When ads are allowed, an update command fetches them; when the user
 * is ad-free, all ad mails and stored ads are deleted instead.
 */
package com.meltarix.portal.ads.inboxad;

import android.content.Context;
import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.ads.AdController;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.manager.ConfigHandler;

import timber.log.Timber;

public class UimInboxAdLoader implements InboxAdLoader {
    private final InboxAdsDatabase database;
    private final MailProviderClient mailProviderClient;
    private final CommandFactory commandFactory;
    private final boolean isAdFree;
    private final boolean inboxAdsEnabled;

    UimInboxAdLoader(
            InboxAdsDatabase database,
            MailProviderClient mailProviderClient,
            CommandFactory commandFactory,
            boolean isAdFree,
            boolean inboxAdsEnabled) {
        this.database = database;
        this.mailProviderClient = mailProviderClient;
        this.commandFactory = commandFactory;
        this.isAdFree = isAdFree;
        this.inboxAdsEnabled = inboxAdsEnabled;
    }

    /**
     * Copies the current values of AdController.isAdfree and ConfigHandler.isInboxAdEnabled into
     * the new loader.
     */
    static UimInboxAdLoader createInboxAdRetriever(Context context) {
        return new UimInboxAdLoader(InboxAdsDatabase.getInstance(context),
                new MailProviderClient(context),
                new CommandFactory(),
                AdController.isAdfree(),
                ConfigHandler.isInboxAdEnabled());
    }

    @Override
    public void retrieveInboxAdsForFolderType(Account account, int folderType) {
        // ads are only retrieved for folder types 0 and 6
        boolean shouldRetrieveAds = folderType == 0 ||
                folderType == 6;
        if (!inboxAdsEnabled || !shouldRetrieveAds) {
            return;
        }

        loadInboxAd(account);
    }

    @Override
    public int getNumberOfInboxAdsForFolder(Account account, long folderId) {
        // Stays 0 when the account is null or the provider returns no cursor, and the cursor is
        // closed in either case.
        int adsAmount = 0;
        if (account != null) {
            Cursor mailCursor = null;
            try {
                mailCursor = mailProviderClient.getFolderInboxAdsForAccount(account.getId(), folderId);
                if (mailCursor != null) {
                    adsAmount = mailCursor.getCount();
                }
            } finally {
                Io.closeQuietly(mailCursor);
            }
        }

        return adsAmount;
    }

    private void loadInboxAd(Account account) {
        try {
            if (!isAdFree) {
                UpdateInboxAdCommand updateInboxAdCommand = commandFactory.getUpdateInboxAdCommand(account);
                Timber.d("Inbox Ads downloaded");
                updateInboxAdCommand.doCommand();
            } else {
                // Both the ad mail rows and the stored ads are removed, so a later refresh of the
                // mail provider has no ads to insert again.
                mailProviderClient.removeAllInboxAdMails();
                database.deleteAllMessages();
                Timber.d("No Inbox Ad allowed, All Inbox Ads removed");
            }
        } catch (Exception e) {
            Timber.e(e, "Exception while loading Inbox Ads");
        }
    }
}
