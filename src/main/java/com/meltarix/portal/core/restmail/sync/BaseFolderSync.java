/*
 * Keeps a local mail folder in step with the server's message headers. Each sync request is pushed
 * into a per-folder PublishProcessor whose subscriber runs syncFolderInternal on its own
 * single-thread scheduler. That method does an initial fetch when the folder has no etag or no
 * sync point, and an incremental fetch otherwise. handleSyncResponse then diffs server ids against
 * the database through SyncChangeSetCalculator, applies the changes through RestUiController,
 * looks for gaps, stores count and etag, fetches previews and may notify. loadMore pages in older
 * mail before the sync point, and the retry flag plus the per-folder mail counts are instance
 * state shared between these paths.
 */
package com.meltarix.portal.core.restmail.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.adapter.RestUiController;
import com.meltarix.portal.ads.inboxad.InboxAdDeleter;
import com.meltarix.portal.ads.inboxad.InboxAdLoader;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.responses.RestMessageHeaderResponse;
import com.meltarix.portal.network.responses.RestMessagesHeadersListResponse;
import com.meltarix.portal.notifications.message.MessageNotificationManager;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.util.CustomSchedulers;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.IterableUtils;
import org.apache.commons.collections4.PredicateUtils;
import org.apache.commons.collections4.Transformer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

class BaseFolderSync implements FolderSync {

    /**
     * Base cap on synced mails per folder before older ones count as redundant;
     * getMaximumNumberOfMailsToKeepInSync raises it to the folder's last recorded count when that
     * is larger, and a debug override can replace it.
     */
    static final int MAXIMUM_NUMBER_OF_MAILS_TO_KEEP_SYNCED = 500;
    /**
     * Page size for loadMore when the debug override is off.
     */
    static final int PAGE_SIZE = 10;
    /**
     * Header count for an initial fetch, and also the threshold below which an incremental sync
     * refetches the newest 25 by etag instead of asking for changes after the sync point.
     */
    private static final int PAGE_SIZE_INITIAL = 25;
    /**
     * One flag for the whole instance: preSync sets it to true, and handleSyncResponse clears it
     * before its single nested retry so that the nested run cannot retry again.
     */
    private boolean retrySync = true;
    /**
     * One processor per folder id, created lazily in sync under this map's lock and never removed.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, PublishProcessor<SyncRun>> processorMap = new HashMap<>();
    /**
     * Synced-mail count per folder, stored after each incremental sync and loadMore; it keeps
     * paged-in mail from being pruned, e.g. after paging to 520 mails the keep limit becomes
     * max(500, 520) = 520.
     */
    @SuppressLint("UseSparseArrays")
    private final HashMap<Long, Integer> currentNumberOfMailsMap = new HashMap<>();
    private final RestUiController restUiController;
    private final MessageNotificationManager messageNotificationManager;
    private final Context applicationContext;
    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    private final SyncPreferences syncPreferences;
    private final CommandFactory commandFactory;
    private final SyncChangeSetCalculator syncChangeSetCalculator;
    private final InboxAdLoader inboxAdLoader;
    private final InboxAdDeleter inboxAdDeleter;
    private final MailSyncExceptionHandler mailSyncExceptionHandler;

    BaseFolderSync(
            RestUiController restUiController,
            MessageNotificationManager messageNotificationManager,
            Context applicationContext,
            FolderProviderClient folderProviderClient,
            MailProviderClient mailProviderClient,
            SyncPreferences syncPreferences,
            CommandFactory commandFactory,
            SyncChangeSetCalculator syncChangeSetCalculator,
            InboxAdLoader inboxAdLoader,
            InboxAdDeleter inboxAdDeleter,
            MailSyncExceptionHandler mailSyncExceptionHandler) {
        this.restUiController = restUiController;
        this.messageNotificationManager = messageNotificationManager;
        this.applicationContext = applicationContext;
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
        this.syncPreferences = syncPreferences;
        this.commandFactory = commandFactory;
        this.syncChangeSetCalculator = syncChangeSetCalculator;
        this.inboxAdLoader = inboxAdLoader;
        this.inboxAdDeleter = inboxAdDeleter;
        this.mailSyncExceptionHandler = mailSyncExceptionHandler;
    }

    /**
     * Builds fresh controller, notification manager, preferences and command factory, and gives
     * the change-set calculator the same mail provider client as the sync.
     */
    static BaseFolderSync createBaseFolderSync(
            final Context applicationContext,
            final FolderProviderClient folderProviderClient,
            final MailProviderClient mailProviderClient,
            final InboxAdLoader inboxAdLoader,
            final InboxAdDeleter inboxAdDeleter,
            final MailSyncExceptionHandler mailSyncExceptionHandler) {
        final CommandFactory commandFactory = new CommandFactory();

        return new BaseFolderSync(
                new RestUiController(),
                new MessageNotificationManager(),
                applicationContext,
                folderProviderClient,
                mailProviderClient,
                new SyncPreferences(applicationContext),
                commandFactory,
                new SyncChangeSetCalculator(mailProviderClient),
                inboxAdLoader,
                inboxAdDeleter,
                mailSyncExceptionHandler
        );
    }

    @Override
    public boolean preSync(final Account account, final long folderId) {
        // Re-arms the one-shot retry in handleSyncResponse before the next run; always reports
        // that the sync may go ahead.
        retrySync = true;
        return true;
    }

    @SuppressLint("CheckResult")
    @Override
    public void sync(
            final Account account,
            final long folderId) {

        Timber.d("Sync is triggered for folder: %s", folderId);

        // Double-checked lookup: the unlocked get is the fast path, and the get repeated under the
        // lock stops two threads from each creating a processor for the same folder.
        PublishProcessor<SyncRun> processor = processorMap.get(folderId);
        if (processor == null) {
            synchronized (processorMap) {
                processor = processorMap.get(folderId);
                if (processor == null) {
                    Timber.d("Create new PublishProcessor for folder %s", folderId);
                    // observeOn a fresh single-thread scheduler with prefetch 1 means this
                    // folder's runs execute one after another, off the caller's thread, pulling
                    // only one item at a time from the one-slot buffer.
                    processor = PublishProcessor.create();
                    BaseFolderSync sync = this;
                    // Keep at most one pending sync per folder; older pending requests are dropped
                    processor.onBackpressureBuffer(1L, () -> Timber.d("Dropped redundent Sync"), BackpressureOverflowStrategy.DROP_OLDEST)
                            .observeOn(CustomSchedulers.newSingleThreadExecutorScheduler(), false, 1)
                            .subscribe(run -> {
                                Timber.d("Start sync for folder %s", run);
                                // Catching here keeps a failing run from reaching onError, which
                                // would end the subscription and leave later onNext calls for this
                                // folder with no consumer.
                                try {
                                    sync.syncFolderInternal(run.getAccount(), run.getFolderId());
                                } catch (RuntimeException runtimeException) {
                                    Timber.e(runtimeException, "Error while Syncing:");
                                }
                                Timber.d("Finished sync for folder %s", run);
                            }, e -> Timber.e(e, "Error while Syncing:"));

                    // The processor is put in the map only after it is subscribed, so any
                    // processor another caller finds already has its consumer.
                    processorMap.put(folderId, processor);
                }
            }
        }
        // The third SyncRun argument is false on every request made here.
        processor.onNext(new SyncRun(account, folderId, false));
    }

    private void syncFolderInternal(final Account account, final long folderId) {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        // A folder that no longer exists still has its refreshing flag cleared and its last-sync
        // time stamped.
        if (mailFolder == null) {
            updateFolderSyncState(folderId, true);
            return;
        }

        // Stays true only when no exception is caught; the finally block passes it on, so the
        // last-sync time is stamped only after success, while the refreshing flag is cleared in
        // every case.
        boolean preventHideSync = true;
        try {
            final Long syncPoint = findSyncPoint(account, folderId);
            Timber.d("Sync found the sync point: %s for folderId %s name %s", syncPoint, String.valueOf(folderId), mailFolder.getName());
            // Initial when the stored etag is empty or no sync point exists: the newest 25 headers
            // are fetched and inserted, with no diffing against the database.
            if (isInitialSync(mailFolder, syncPoint)) {
                RestMessagesHeadersListResponse response =
                        commandFactory.getDownloadMessagesSyncCommand(account.getUuid(), mailFolder.getUid(), PAGE_SIZE_INITIAL).doCommand();
                handleInitialSyncResponse(account, folderId, mailFolder.getType(), response);
            } else {
                // Pruning can change the oldest synced mail, so the sync point is looked up again
                // afterwards instead of reusing syncPoint.
                removeRemovableMessagesOutsideOfSyncInterval(account.getId(), mailFolder.getId());
                final int numberOfSyncedMails = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
                final Long validSyncPoint = findSyncPoint(account, folderId);

                RestMessagesHeadersListResponse response;

                // Example: 12 synced mails use the etag-checked fetch of the newest 25; 40 synced
                // mails ask for changes after validSyncPoint, also sending the etag.
                if (numberOfSyncedMails < PAGE_SIZE_INITIAL) {
                    response = commandFactory.getSimpleDownloadMessagesSyncCommand(
                            account.getUuid(), mailFolder.getUid(), PAGE_SIZE_INITIAL, mailFolder.getEtag()).doCommand();
                } else {
                    response = commandFactory.getDownloadMessagesAfterWithRevisionSyncCommand(
                            account.getUuid(), mailFolder.getUid(), validSyncPoint, mailFolder.getEtag()).doCommand();
                }
                handleSyncResponse(account, mailFolder, response, validSyncPoint, true);

                // Counted after handleSyncResponse so the next keep limit includes anything just
                // inserted.
                final int afterSyncNumberOfSyncedMails = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
                currentNumberOfMailsMap.put(folderId, afterSyncNumberOfSyncedMails);
            }
            // Reached only when nothing above threw.
            ComponentProvider.getApplicationComponent().getPushProblemTracker().folderRefreshed(String.valueOf(mailFolder.getUid()));
        } catch (final CommandException commandException) {
            // A command failure is only logged; any other exception goes to the device-full
            // handler together with the folder path.
            preventHideSync = false;
            Timber.e(commandException, "Folder sync failed");
        } catch (Exception exception) {
            preventHideSync = false;
            mailSyncExceptionHandler.handleDeviceFullException(account.getEmail(), exception, mailFolder.getPath());
        } finally {
            updateFolderSyncState(folderId, preventHideSync);
        }
    }

    private Long findSyncPoint(final Account account, final long folderId) {
        // The visible synced mails give the sync point first; hidden mails are the fallback, and
        // null from both makes isInitialSync true.
        Long date = mailProviderClient.getSyncPointDateMillis(account.getId(), folderId);
        if (date == null) {
            date = mailProviderClient.getSyncPointDateMillisIncludingHiddenMails(account.getId(), folderId);
        }
        return date;
    }

    private boolean isInitialSync(final MailFolder mailFolder, final Long syncPoint) {
        return StringUtils.isEmpty(mailFolder.getEtag()) || syncPoint == null;
    }

    /**
     * Fetches a page of mail older than the sync point, using only visible mails and no hidden
     * fallback; the etag is left unchanged, and the finally block passes false, so loadMore never
     * stamps the last-sync time, even on success.
     */
    @Override
    public void loadMore(final Account account, final long folderId) {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        if (mailFolder == null) {
            updateFolderSyncState(folderId, false);
            return;
        }
        final Long syncPoint = mailProviderClient.getSyncPointDateMillis(account.getId(), folderId);

        try {
            RestMessagesHeadersListResponse response =
                    commandFactory.getDownloadMessagesBeforeSyncCommand(account.getUuid(), mailFolder.getUid(), getPageSize(), syncPoint).doCommand();
            handleSyncResponse(account, mailFolder, response, syncPoint, false);

            final int numberOfSyncedMails = mailProviderClient.getNumberOfSyncedMails(account.getId(), folderId);
            currentNumberOfMailsMap.put(folderId, numberOfSyncedMails);
        } catch (final CommandException e) {
            Timber.e(e, "Load more mails failed");
        } catch (Exception e) {
            mailSyncExceptionHandler.handleDeviceFullException(account.getEmail(), e, mailFolder.getPath());
        } finally {
            updateFolderSyncState(folderId, false);
        }
    }

    /**
     * A null response does nothing. Expired inbox ads are removed on every non-null response, but
     * diffing, ads loading and the count and etag update happen only when the server reports a
     * change; previews are fetched in both cases.
     */
    private void handleSyncResponse(
            final Account account,
            final MailFolder mailFolder,
            final RestMessagesHeadersListResponse response,
            final Long syncPoint,
            final boolean updateEtag) throws CommandException {
        if (response != null) {
            final boolean isModified = response.isModified();
            inboxAdDeleter.deleteExpiredInboxAds(account, mailFolder.getId());

            if (isModified) {
                // The full id set after the sync point is fetched separately; it feeds both the
                // change calculation and the gap check below.
                final Set<String> messageIds = commandFactory.getGetMessagesAfterIdsSyncCommand(account.getUuid(), mailFolder.getUid(), syncPoint, null).doCommand();
                SyncChangeSet changeSet = syncChangeSetCalculator.calculateChanges(account, mailFolder, response, messageIds);
                inboxAdLoader.retrieveInboxAdsForFolderType(account, mailFolder.getType());

                restUiController.updateFolder(
                        account,
                        mailFolder.getId(),
                        changeSet.getMessagesToDelete(),
                        changeSet.getMessagesToUpdate(),
                        changeSet.getMessagesToInsert());

                Timber.d("Subsequent sync results: toInsert: "
                        + changeSet.getMessagesToInsert().size()
                        + " toUpdate: "
                        + changeSet.getMessagesToUpdate().size()
                        + " toDelete: "
                        + changeSet.getMessagesToDelete().size());

                // The folder is not empty but nothing was inserted or updated, so the whole folder
                // sync runs once more, nested on this same thread; the nested run stamps the sync
                // state itself, and the outer run then still does the gap check and stores this
                // response's count and etag.
                if (shouldRetrySync(mailFolder, changeSet)) {
                    Timber.d("Sync request returned no mails, but the count is not 0, restart initial sync");
                    retrySync = false; //the second sync should prevent from entering into the retrial anymore to prevent an endless recursion
                    syncFolderInternal(account, mailFolder.getId());
                }


                detectMissingMails(account, mailFolder, messageIds);
                // Count and etag are written only for modified responses, so an unmodified reply
                // keeps the stored etag.
                updateFolderData(mailFolder.getId(), response.getTotalCount(), response.getEtag(), updateEtag);
            }
            downloadMessagesTextBody(account.getUuid(), account.getId(), mailFolder.getId());
            maybeShowNotification(account, isModified);
        }
    }

    /**
     * Lines up the server id list with the local one: it finds the position of the first local uid
     * in the server ids and checks only from there on. If that uid is absent, indexOf returns -1
     * and the whole list is checked. Example: server [a,b,c,d], local {c} skips 2, checks [c,d]
     * and reports d as missing.
     */
    private void detectMissingMails(final Account account, final MailFolder mailFolder, final Set<String> messageIds) {
        final Set<String> dbMessageIds = mailProviderClient.getMailUids(mailFolder.getId(), false, true);
        if (!dbMessageIds.isEmpty() && !messageIds.isEmpty()) {

            final int startPos = IterableUtils.indexOf(messageIds, PredicateUtils.equalPredicate(dbMessageIds.iterator().next()));
            final Iterable<String> restIdsToProve = startPos > 0 ? IterableUtils.skippingIterable(messageIds, startPos) : messageIds;
            final Collection<String> missingMessageIds = CollectionUtils.subtract(restIdsToProve, dbMessageIds);

            for (final String uid : missingMessageIds) {
                Timber.e("Missing: %s", uid);
            }

            if (!missingMessageIds.isEmpty()) {
                downloadMissingMails(account, mailFolder, missingMessageIds);
            }
        }
    }

    /**
     * Reports a handled crash carrying the missing count before searching. Search results come
     * keyed by folder, and only the entry whose key ends this folder's uid is inserted; JSON
     * errors are logged, and search failures are logged and reported too.
     */
    private void downloadMissingMails(final Account account, final MailFolder mailFolder, final Collection<String> missingMessageIds) {
        try {
            Exception lastMissingMailsReason = new MissingMailsException(String.format(Locale.US, "Found %d amount of missing mails", missingMessageIds.size()));
            HandledCrashCreator.submitHandledCrash(lastMissingMailsReason, "Found missing mails");

            for (Map.Entry<String, List<RestMessageHeaderResponse>> folderMails : commandFactory
                    .getSearchForMessagesCommand(account.getUuid(), generateJsonBodyForMissingMails(missingMessageIds)).doCommand().entrySet()) {
                if (mailFolder.getUid().endsWith(folderMails.getKey())) {
                    Timber.e("Adding mails to folder");
                    restUiController.insertMailsToFolder(
                            account.getId(),
                            mailFolder.getId(),
                            mailFolder.getType(),
                            folderMails.getValue()
                    );
                }
            }
        } catch (final JSONException e1) {
            Timber.e(e1, "Could not generate serach body for missing mails");
        } catch (final CommandException e2) {
            Timber.e(e2, "Search for missing mails failed");
            HandledCrashCreator.submitHandledCrash(e2, "Could not search for missing mails");
        }
    }

    /**
     * Builds {"condition":["mail.id.in:<ids>"],"preferAbsoluteURIs":false} with the relative
     * prefix stripped from each id, e.g. "../../Mail/x" and "../../Mail/y" become
     * "mail.id.in:x,y".
     */
    private String generateJsonBodyForMissingMails(Collection<String> missingMessageIds) throws JSONException {
        JSONObject jsonBody = new JSONObject();
        String condition = "mail.id.in:"
                + IterableUtils.toString(missingMessageIds, new Transformer<String, String>() {
            @Override
            public String transform(String input) {
                return input.replace("../../Mail/", "");
            }
        }, ",", "", "");

        jsonBody.put("condition", new JSONArray(Collections.singletonList(condition)));
        jsonBody.put("preferAbsoluteURIs", false);
        return jsonBody.toString();
    }

    /**
     * True only while the retry is still armed, the folder is not marked empty, and the change set
     * has nothing to insert or update; deletions alone still allow a retry.
     */
    private boolean shouldRetrySync(MailFolder mailFolder, SyncChangeSet changeSet) {
        return !mailFolder.isEmpty() && changeSet.getMessagesToInsert().size() == 0 &&
                changeSet.getMessagesToUpdate().size() == 0 && retrySync;
    }

    /**
     * Every exception is swallowed here, so a preview failure never aborts the sync; an exception
     * and a false result both end in the same log line.
     */
    private void downloadMessagesTextBody(String accountUid, long accountEntityId, long mailFolderId) {
        boolean allMailsLoaded = false;
        try {
            allMailsLoaded = commandFactory.getDownloadPreviewBodyRestCommand(accountUid, accountEntityId, mailFolderId).doCommand();
        } catch (Exception e) {
            Timber.e(e, "Error while downloading body previews");
        }
        if (!allMailsLoaded) {
            Timber.e("did not manage to load all message preview");
        }
    }

    private void maybeShowNotification(final Account account, final boolean isModified) {
        // Even when called with true, the manager decides whether a notification update is needed.
        if (isModified) {
            if (messageNotificationManager.isNotificationUpdateNecessary(account)) {
                messageNotificationManager.showNotificationAboutNewMails(applicationContext, account);
            }
        }
    }

    /**
     * A null response changes nothing. An empty one wipes the folder's local mails and stores
     * count 0 with the new etag; later syncs stay initial as long as no sync point can be found.
     */
    private void handleInitialSyncResponse(final Account account, final long folderId, int folderType, final RestMessagesHeadersListResponse response) {
        if (response != null) {
            Timber.d("Initial sync loaded " + response.getMails().size() + " mails.");

            if (response.hasMails()) {
                restUiController.insertMailsToFolder(account.getId(), folderId, folderType, response.getMails());
                updateFolderData(folderId, response.getTotalCount(), response.getEtag(), true);
                downloadMessagesTextBody(account.getUuid(), account.getId(), folderId);
                maybeShowNotification(account, true);
            } else {
                mailProviderClient.deleteAllMailsInFolder(folderId);
                updateFolderData(folderId, 0, response.getEtag(), true);
            }
        }
    }

    /**
     * The count is always written; the etag only when asked, which loadMore avoids.
     */
    private void updateFolderData(final long folderId, final int messagesCount, final String etag, boolean updateEtag) {
        folderProviderClient.updateFolderMessagesCount(folderId, messagesCount);
        if (updateEtag) {
            folderProviderClient.updateFolderEtag(folderId, etag);
        }
    }

    /**
     * Despite its name, true here means the last-sync time is written as now; the refreshing flag
     * is cleared either way.
     */
    private void updateFolderSyncState(final long folderId, boolean preventLastSyncUpdate) {
        folderProviderClient.updateFolderCurrentlyRefreshing(folderId, false);
        if (preventLastSyncUpdate) {
            folderProviderClient.updateFolderLastSync(folderId, System.currentTimeMillis());
        }
    }

    /**
     * Mails beyond the keep limit that are explicitly unstarred are deleted in one batch. Starred
     * mails, and mails with no starred value, are kept and updated through updateMailSyncedState,
     * which the log calls hiding.
     */
    private void removeRemovableMessagesOutsideOfSyncInterval(final long accountId, final long mailFolderId) {
        List<Mail> redundantMails = mailProviderClient.getRedundantMails(accountId, mailFolderId, getMaximumNumberOfMailsToKeepInSync(mailFolderId));

        if (!redundantMails.isEmpty()) {
            List<Long> deletableIds = new ArrayList<>(redundantMails.size());

            for (Mail mail : redundantMails) {
                if (isMailDeletable(mail)) {
                    deletableIds.add(mail.getId());
                } else {
                    Timber.d("While calculating redundant emails we hide mail: %s", mail.getId());
                    mailProviderClient.updateMailSyncedState(mail.getId(), false, false, true);
                }
            }
            Timber.d("Sync wants to remove redundant emails: %s", deletableIds.size());
            mailProviderClient.deleteMails(deletableIds.toArray(new Long[0]));
        }
    }

    private boolean isMailDeletable(final Mail mail) {
        // Null counts as not deletable: null gives false, true gives false, false gives true.
        return mail.isStarred() != null && !mail.isStarred();
    }

    private int getPageSize() {
        return syncPreferences.isDebugOverrideEnabled() ? syncPreferences.getDebugPageSize() : PAGE_SIZE;
    }

    private int getMaximumNumberOfMailsToKeepInSync(long mailFolderId) {
        // Example: a base of 500 and a recorded count of 520 give 520; with no recorded count the
        // base of 500 is used.
        final int numberOfContactsForDebugging = syncPreferences.isDebugOverrideEnabled() ?
                syncPreferences.getDebugSyncPoint() : MAXIMUM_NUMBER_OF_MAILS_TO_KEEP_SYNCED;

        final int currentSyncedMails = currentNumberOfMailsMap.get(mailFolderId) == null ? 0 :
                currentNumberOfMailsMap.get(mailFolderId);
        return Math.max(numberOfContactsForDebugging, currentSyncedMails);
    }
}
