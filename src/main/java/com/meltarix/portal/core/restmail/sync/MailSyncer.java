/*
 * Routes folder sync requests to one of four FolderSync strategies, chosen by the folder's numeric
 * type. The constructor builds all four strategies once and stores them in a map keyed by string
 * constants. For the default slot, it picks SimpleFolderSync or BaseFolderSync from a boolean in
 * the default shared preferences. Each public method (preSync, sync, loadMore) looks up the
 * strategy for the folder's type and forwards the account and folder id. Outbox requests fall back
 * to a no-op sync when the account has no folder of type 4 in the provider.
 */
package com.meltarix.portal.core.restmail.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdLoader;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.tracking.Tracker;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

/**
 * Provide suitable {@link FolderSync} depending on the folderType.
 */

@Singleton
public class MailSyncer {

    /**
     * Map keys for folderSyncs; BASE_FOLDER serves every folder type that
     * provideSuitableFolderSync does not match explicitly.
     */
    private static final String BASE_FOLDER = "base_folder";

    private static final String DRAFT_FOLDER = "draft_folder";

    private static final String OUTBOX_FOLDER = "outbox_folder";

    private static final String FAVORITES_FOLDER = "favorites_folder";

    /**
     * Kept after construction because outbox routing queries it again on each lookup.
     */
    private final FolderProviderClient folderProviderClient;

    /**
     * Filled once in the constructor; lookups return the same strategy instances every time, so
     * any state a strategy holds carries across calls and folders.
     */
    private Map<String, FolderSync> folderSyncs = new HashMap<>();


    /**
     * Create the Object with sub objects
     */
    @Inject
    public MailSyncer(FolderProviderClient folderProviderClient, MailProviderClient clientProvider, Context context,
                      Preferences preferences, Tracker tracker, MailApplication mailApplication, MailSyncExceptionHandler mailSyncExceptionHandler,
                      InboxAdDeleter inboxAdDeleter) {
        this.folderProviderClient = folderProviderClient;
        // The ad loader is fetched once and shared by the base and draft strategies.
        InboxAdLoader inboxAdLoader = mailApplication.getInboxAdBusinessManagerFactory().getInboxAdLoader();
        // The preference is read only here, so changing it does not affect an already constructed
        // MailSyncer.
        if (shouldUseOldSync(context)) {
            folderSyncs.put(BASE_FOLDER, SimpleFolderSync.createBaseFolderSync(context, folderProviderClient,
                                                                               clientProvider, inboxAdLoader, inboxAdDeleter, mailSyncExceptionHandler));
        } else {
            folderSyncs.put(BASE_FOLDER, BaseFolderSync.createBaseFolderSync(context, folderProviderClient,
                                                                             clientProvider, inboxAdLoader, inboxAdDeleter, mailSyncExceptionHandler));
        }
        // Unlike the base strategy, draft sync also receives preferences and the tracker.
        folderSyncs.put(DRAFT_FOLDER, DraftSync.createDraftSync(context, preferences, clientProvider,
                                                                folderProviderClient, tracker, inboxAdLoader, inboxAdDeleter, mailSyncExceptionHandler));
        // The outbox and favorites strategies get neither the ad objects nor the exception
        // handler.
        folderSyncs.put(OUTBOX_FOLDER, new OutboxSync(context, clientProvider, folderProviderClient));
        folderSyncs.put(FAVORITES_FOLDER, new FavoritesSync(folderProviderClient, clientProvider));
    }

    private boolean shouldUseOldSync(Context context) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to false when the key is unset, so BaseFolderSync is used unless the key is
        // stored as true.
        return sharedPrefs.getBoolean("debug_simple_sync", false);
    }

    /**
     * Preparations for sync.
     *
     * @param account The account, which folder should be synced.
     * @param folder  The folder, that should be synced.
     * @return true if all preparations were done successfully.
     */
    public boolean preSync(Account account, MailFolder folder) {
        Timber.v("preSync started for folder %s", folder.getPath());
        // The folder's type selects the strategy, but only its id is passed on to that strategy.
        FolderSync folderSync = provideSuitableFolderSync(account, folder.getType());
        return folderSync.preSync(account, folder.getId());
    }

    /**
     * Synchronize all new messages and bring the local database up to date
     *
     * @param account The account, which folder should be synced
     * @param folder  The folders, that should be synced
     */
    public void sync(Account account, MailFolder folder) {
        FolderSync folderSync = provideSuitableFolderSync(account, folder.getType());
        folderSync.sync(account, folder.getId());
    }

    /**
     * Download more messages
     *
     * @param account The account, which folder should be synced
     * @param folder  The folder, that should be synced
     */
    public void loadMore(Account account, MailFolder folder) {
        FolderSync folderSync = provideSuitableFolderSync(account, folder.getType());
        folderSync.loadMore(account, folder.getId());
    }

    /**
     * Example: type 1 gives draft, 4 gives outbox or the dummy, 9 gives favorites, and any other
     * value such as 0 or 2 gives the base strategy.
     */
    private FolderSync provideSuitableFolderSync(Account account, int folderType) {
        Timber.v("provideSuitableFolderSync %s", folderType);
        switch (folderType) {
            case 1:
                return folderSyncs.get(DRAFT_FOLDER);
            case 4:
                // The lookup runs on every call rather than being cached, so an outbox folder that
                // appears later is used on the next call.
                MailFolder outboxFolder = folderProviderClient.getMailFolderByType(account.getId(), 4);
                // The fallback means callers never receive null for type 4, even when the account
                // has no outbox folder.
                return outboxFolder != null ? folderSyncs.get(OUTBOX_FOLDER) : getDummySync();
            case 9:
                return folderSyncs.get(FAVORITES_FOLDER);
            default:
                return folderSyncs.get(BASE_FOLDER);
        }
    }

    /**
     * Builds a new anonymous no-op instance per call; its preSync returns false, reporting that
     * preparations did not succeed.
     */
    private FolderSync getDummySync() {
        return new FolderSync() {
            @Override
            public boolean preSync(Account account, long folderId) {
                return false;
            }

            @Override
            public void sync(Account account, long folderId) {
            }

            @Override
            public void loadMore(Account account, long folderId) {
            }
        };
    }

}
