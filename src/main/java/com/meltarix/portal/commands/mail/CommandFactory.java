/*
 * Turns UI and sync requests into mail commands, choosing the REST or IMAP variant by asking the
 * account, looked up through Preferences, whether it uses the REST store. Methods named create…
 * wrap the command in the injected RxCommandExecutor, so callers get an Observable or Completable,
 * while get… methods return the bare command for the caller to run. Downloads of bodies,
 * attachments and thumbnails are deduplicated per id through three maps of cached observables, and
 * each observable removes its own entry when it terminates. The latest account setup observable is
 * kept in a field so it can be picked up later. Dependencies arrive through field injection in the
 * constructor, so no method can work before that completes.
 */
package com.meltarix.portal.commands.mail;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.ads.inboxad.InboxAdsDatabase;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.ads.TrackInboxAdDisplayedCommand;
import com.meltarix.portal.commands.ads.UpdateInboxAdCommand;
import com.meltarix.portal.commands.housekeeping.imap.CompressImapDbCommand;
import com.meltarix.portal.commands.housekeeping.rest.CompressRestDbCommand;
import com.meltarix.portal.commands.login.AccountSetupCommand;
import com.meltarix.portal.commands.login.AccountSetupWithAuthCodeCommand;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.mail.imap.AddFolderImapCommand;
import com.meltarix.portal.commands.mail.imap.ChangeIdentitiesImapCommand;
import com.meltarix.portal.commands.mail.imap.DeleteFolderImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadAttachmentImapCommand;
import com.meltarix.portal.commands.mail.imap.DownloadBodyImapCommand;
import com.meltarix.portal.commands.mail.imap.LoadMoreMailsImapCommand;
import com.meltarix.portal.commands.mail.imap.RenameFolderImapCommand;
import com.meltarix.portal.commands.mail.imap.UpdateFolderStateImapCommand;
import com.meltarix.portal.commands.mail.rest.AddFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.ChangeServerSideIdentitiesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadAttachmentThumbnailCommand;
import com.meltarix.portal.commands.mail.rest.DownloadBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadMessagesHeadersCommand;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.GetMessagesIdsCommand;
import com.meltarix.portal.commands.mail.rest.LoadMoreMailsRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.SearchForMessagesCommand;
import com.meltarix.portal.commands.mail.rest.SendDenyDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.SendDispositionNotificationRestCommand;
import com.meltarix.portal.commands.mail.rest.UpdateFolderStateRestCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.AdvertisementHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.MobsiManager;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.attachment.Attachment;
import com.meltarix.portal.ui.pgp.DecryptMailCommand;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import timber.log.Timber;

public class CommandFactory {

    /**
     * These are prefixes of search conditions for the REST headers and ids commands. The value is
     * appended directly, so a date of 1000 gives "mail.internaldate.after:1000".
     */
    private static final String DATE_AFTER_CONDITION_NAME = "mail.internaldate.after:";
    private static final String DATE_BEFORE_CONDITION_NAME = "mail.internaldate.before:";
    private static final String REVISION_MIN_CONDITION_NAME = "mail.revision.min:";

    /**
     * Keyed by message id. An entry lives from the first request until its observable completes or
     * errors, so callers asking during a running download share it instead of starting another.
     */
    private final Map<Long, Observable<Boolean>> bodyDownloadCommandCache = new HashMap<>(); // NOSONAR
    /**
     * Keyed by attachment id, with the same lifetime rule as the body cache.
     */
    private final Map<Long, Observable<Optional<Attachment>>> attachmentDownloadCommandCache = new HashMap<>(); // NOSONAR

    /**
     * Keyed by attachment id; only REST accounts ever get an entry here.
     */
    private final Map<Long, Observable<Optional<Uri>>> attachmentThumbnailDownloadCommandCache = new HashMap<>();

    @Inject
    Preferences preferences; // NOSONAR

    @Inject
    RxCommandExecutor rxCommandExecutor; // NOSONAR

    @Inject
    MailProviderClient mailProviderClient;

    /**
     * Holds the observable from the latest createAutomaticAccountSetupCommand call. Each call
     * overwrites it, and cleanAutomaticAccountSetupCommand clears it.
     */
    private Observable<Account> accountSetupCommand; // NOSONAR

    public CommandFactory() {
        // Fills the injected fields. Every method relies on preferences, rxCommandExecutor or
        // mailProviderClient, and they stay null until this runs.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Returns the shared download observable for a message, creating it on a miss. It returns null
     * when the message row is missing or its account cannot be found, and in that case nothing is
     * cached.
     */
    public Observable<Boolean> createBodyDownloadCommand(long messageId) {
        Observable<Boolean> command = null;
        if (bodyDownloadCommandCache.containsKey(messageId)) {
            Timber.d("Cache hit %s", messageId);
            command = bodyDownloadCommandCache.get(messageId);
        } else {
            Cursor cursor = null;
            Command baseCommand = null;

            try {
                // Only the account_uid column is requested; the account is then resolved through
                // the uuid overload of getAccount.
                cursor = mailProviderClient.getMailExtended(messageId, new String[]{"account_uid"});
                if (cursor != null && cursor.moveToFirst()) {
                    Account account =
                            getAccount(cursor.getString(cursor.getColumnIndex("account_uid")));

                    if (account != null) {
                        if (account.isUsingRestStore()) {
                            baseCommand = new DownloadBodyRestCommand(account.getUuid(), messageId);
                        } else {
                            baseCommand = new DownloadBodyImapCommand(account, messageId);
                        }
                        // cache() makes every subscriber see one execution and replays its result
                        // to late subscribers. doAfterTerminate then drops the map entry, so the
                        // next request after a finished or failed download builds a new command.
                        command = rxCommandExecutor.asyncObservable(baseCommand)
                                .doAfterTerminate(() -> {
                                    bodyDownloadCommandCache.remove(messageId);
                                    Timber.d("Remove command from cache %s", messageId);
                                })
                                .cache();
                        // The entry is stored before anyone subscribes, so a second call for the
                        // same id arriving before the first subscriber still gets this same
                        // observable.
                        bodyDownloadCommandCache.put(messageId, command);
                    }
                }
            } finally {
                // Runs on every path, including when the cursor is null or empty or when
                // getAccount throws.
                Io.closeQuietly(cursor);
            }
            // Logs null when no command was built.
            Timber.d("Created command %s", baseCommand);
        }
        return command;
    }

    /**
     * Returns null when no account has this id; otherwise returns a Completable that runs the
     * store-specific delete through the executor. Nothing is cached, so each call yields an
     * independent command.
     */
    public Completable createDeleteFolderCommand(long accountId, long folderId) {
        Completable command = null;
        Account account = getAccount(accountId);
        if (account != null) {
            CompletableCommand containerCommand = account.isUsingRestStore()
                                       ? new DeleteFolderRestCommand(accountId, folderId)
                                       : new DeleteFolderImapCommand(accountId, folderId);
            command = rxCommandExecutor.asyncObservable(containerCommand);
        }
        return command;
    }

    /**
     * Same shape as createDeleteFolderCommand: null for an unknown account, otherwise the REST or
     * IMAP command that creates folderName under folderIdToCreateChild.
     */
    public Completable createAddFolderCommand(long accountId, long folderIdToCreateChild, String folderName) {
        Completable command = null;
        Account account = getAccount(accountId);
        if (account != null) {
            CompletableCommand containerCommand =
                    account.isUsingRestStore()
                    ? new AddFolderRestCommand(folderName, accountId, folderIdToCreateChild)
                    : new AddFolderImapCommand(folderName, accountId, folderIdToCreateChild);
            command = rxCommandExecutor.asyncObservable(containerCommand);
        }
        return command;
    }

    /**
     * Returns null for an unknown account; otherwise renames folderIdToRename to newName using the
     * account's store.
     */
    public Completable createRenameFolderCommand(long accountId, long folderIdToRename, String newName) {
        Completable command = null;
        Account account = getAccount(accountId);
        if (account != null) {
            CompletableCommand containerCommand =
                    account.isUsingRestStore()
                    ? new RenameFolderRestCommand(newName, accountId, folderIdToRename)
                    : new RenameFolderImapCommand(newName, accountId, folderIdToRename);
            command = rxCommandExecutor.asyncObservable(containerCommand);
        }
        return command;
    }

    /**
     * Only REST accounts are accepted. An IMAP account makes this throw immediately instead of
     * returning a failing Completable, while an unknown account returns null.
     */
    public Completable createDispositionNotificationCommand(long accountId, long messageId) {
        Completable command = null;
        Account account = getAccount(accountId);
        if (account != null) {
            SendDispositionNotificationRestCommand sendDispositionNotificationRestCommand;
            if (account.isUsingRestStore()) {
                sendDispositionNotificationRestCommand = new SendDispositionNotificationRestCommand(account, messageId);
            } else {
                // The exception is raised on the caller's thread while the command is being
                // created, before anything runs on the executor.
                throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
            }
            command = rxCommandExecutor.asyncObservable(sendDispositionNotificationRestCommand);
        }
        return command;
    }

    /**
     * Follows the same rules as createDispositionNotificationCommand: it throws for IMAP accounts
     * and returns null for an unknown account.
     */
    public Completable createDenyDispositionNotificationCommand(long accountId, long messageId) {
        Completable command = null;
        Account account = getAccount(accountId);
        if (account != null) {
            SendDenyDispositionNotificationRestCommand sendDenyDispositionNotificationRestCommand;
            if (account.isUsingRestStore()) {
                sendDenyDispositionNotificationRestCommand =
                        new SendDenyDispositionNotificationRestCommand(account, messageId);
            } else {
                throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
            }
            command = rxCommandExecutor.asyncObservable(sendDenyDispositionNotificationRestCommand);
        }
        return command;
    }

    /**
     * Deduplicates downloads per attachment id, as createBodyDownloadCommand does. The account
     * comes from attachment.getAccountId(), and null is returned without caching when it is not
     * found.
     */
    public Observable<Optional<Attachment>> createDownloadAttachmentCommand(Attachment attachment) {
        Observable<Optional<Attachment>> command = null;
        if (attachmentDownloadCommandCache.containsKey(attachment.getId())) {
            Timber.d("Cache hit for DownloadAttachmentCommand %s", attachment.getId());
            command = attachmentDownloadCommandCache.get(attachment.getId());
        } else {
            Account account = getAccount(attachment.getAccountId());
            Command baseCommand = null;
            if (account != null) {
                if (account.isUsingRestStore()) {
                    baseCommand = new DownloadAttachmentRestCommand(account.getUuid(), attachment);
                } else {
                    baseCommand = new DownloadAttachmentImapCommand(attachment);
                }
                command = rxCommandExecutor.asyncObservable(baseCommand)
                        .doAfterTerminate(() -> {
                            attachmentDownloadCommandCache.remove(attachment.getId());
                            Timber.d("Remove DownloadAttachmentCommand from cache %s", attachment.getId());
                        })
                        .cache();
                attachmentDownloadCommandCache.put(attachment.getId(), command);
            }
            Timber.d("Created DownloadAttachmentCommand %s", baseCommand);
        }
        return command;
    }

    /**
     * Returns null without caching for IMAP accounts and for unknown accounts, because thumbnails
     * are only built through the REST command.
     */
    public Observable<Optional<Uri>> createDownloadAttachmentThumbnailCommand(Attachment attachment) {
        Observable<Optional<Uri>> command = null;
        if (attachmentThumbnailDownloadCommandCache.containsKey(attachment.getId())) {
            Timber.d("Cache hit for DownloadAttachmentThumbnailCommand %s", attachment.getId());
            command = attachmentThumbnailDownloadCommandCache.get(attachment.getId());
        } else {
            Account account = getAccount(attachment.getAccountId());
            if (account != null) {
                if (!account.isUsingRestStore()) {
                    return null;
                }
                DownloadAttachmentThumbnailCommand attachmentDownloadCommand =
                        new DownloadAttachmentThumbnailCommand(account.getUuid(), attachment);
                command = rxCommandExecutor.asyncObservable(attachmentDownloadCommand)
                        .doAfterTerminate(() -> {
                            attachmentThumbnailDownloadCommandCache.remove(attachment.getId());
                            Timber.d("Remove DownloadAttachmentThumbnailCommand from cache %s", attachment.getId());
                        })
                        .cache();
                attachmentThumbnailDownloadCommandCache.put(attachment.getId(), command);
                Timber.d("Created DownloadAttachmentThumbnailCommand %s", attachmentDownloadCommand);
            }
        }
        return command;
    }

    /**
     * Starts a fresh setup on every call and stores it in accountSetupCommand, replacing any
     * earlier one. cache() lets getCachedAutomaticAccountSetupCommand hand the same result to a
     * later subscriber without repeating the setup.
     */
    public Observable<Account> createAutomaticAccountSetupCommand(String emailAddress, String password) {
        AccountSetupCommand command = new AccountSetupCommand(emailAddress, password);
        accountSetupCommand = rxCommandExecutor.asyncObservable(command)
                .doAfterTerminate(() -> Timber.d("doAfterTerminate Action"))
                .cache();
        return accountSetupCommand;
    }

    /**
     * Variant of the password setup that takes an authorization code container instead; it
     * overwrites the same stored observable.
     */
    public Observable<Account> createAutomaticAccountSetupCommand(AuthorizationCodeContainer authorizationCodeContainer) {
        AccountSetupWithAuthCodeCommand command = new AccountSetupWithAuthCodeCommand(authorizationCodeContainer);
        accountSetupCommand = rxCommandExecutor.asyncObservable(command)
                .doAfterTerminate(() -> Timber.d("doAfterTerminate Action"))
                .cache();
        return accountSetupCommand;
    }

    /**
     * A REST account whose brand is 3 gets the IMAP identities command, just like any IMAP
     * account; every other REST account uses the server-side command. The result is not cached.
     */
    public Observable<Boolean> createChangeIdentitiesCommand(Account account, String changeRequest) {
        Command command;
        if (account.isUsingRestStore() && (3 != account.getBrand())) {
            command = new ChangeServerSideIdentitiesCommand(account, changeRequest);
        } else {
            command = new ChangeIdentitiesImapCommand(account, changeRequest);
        }
        return rxCommandExecutor.asyncObservable(command);
    }

    /**
     * Returns null before any setup has been created or after cleanAutomaticAccountSetupCommand.
     */
    public Observable<Account> getCachedAutomaticAccountSetupCommand() {
        return accountSetupCommand;
    }

    public void cleanAutomaticAccountSetupCommand() {
        accountSetupCommand = null;
    }

    /**
     * Protected, so subclasses can override how accounts are found; this overload resolves by uuid
     * string.
     */
    protected Account getAccount(String uuid) {
        return preferences.getAccount(uuid);
    }

    /**
     * Resolves by the numeric account id that the folder and notification commands take.
     */
    protected Account getAccount(long accountPortalId) {
        return preferences.getAccount(accountPortalId);
    }

    public DownloadPreviewBodyRestCommand getDownloadPreviewBodyRestCommand(String accountUid, long accountId, long folderPortalId) {
        // Looks up the account by its local id and dereferences the result without a null check.
        if (!getAccount(accountId).isUsingRestStore()) {
            throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
        }
        return new DownloadPreviewBodyRestCommand(accountUid, accountId, folderPortalId);
    }

    /**
     * Downloads headers with only a limit: no conditions and no folder revision.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesSyncCommand(String accountUid, String folderServerId, Integer limit) {
        return getDownloadMessagesHeadersSyncCommand(accountUid, folderServerId, limit, null, null);
    }

    /**
     * Builds two conditions, revision first and date second. For folderUidRevision "r5" and
     * revisionAfterDate 1000 the list is ["mail.revision.min:r5", "mail.internaldate.after:1000"].
     * No limit is passed, and the revision is also forwarded as the folder revision.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesAfterWithRevisionSyncCommand(String accountUid,
                                                                                          String folderServerId,
                                                                                          long revisionAfterDate,
                                                                                          String folderUidRevision) {
        List<String> conditions = new ArrayList<>();
        String revisionConditionName = REVISION_MIN_CONDITION_NAME + folderUidRevision;
        conditions.add(revisionConditionName);
        String dateCondition = DATE_AFTER_CONDITION_NAME + revisionAfterDate;
        conditions.add(dateCondition);
        return getDownloadMessagesHeadersSyncCommand(accountUid, folderServerId, null, conditions, folderUidRevision);
    }

    /**
     * Sends one immutable condition, for example "mail.internaldate.before:1000" for a date of
     * 1000, together with the limit and no folder revision.
     */
    public DownloadMessagesHeadersCommand getDownloadMessagesBeforeSyncCommand(String accountUid, String folderServerId, Integer limit, long revisionBeforeDate) {
        String revisionConditionName = DATE_BEFORE_CONDITION_NAME + revisionBeforeDate;
        List<String> conditions = Collections.singletonList(revisionConditionName);
        return getDownloadMessagesHeadersSyncCommand(accountUid, folderServerId, limit, conditions, null);
    }

    /**
     * Passes the limit and the folder revision but no conditions.
     */
    public DownloadMessagesHeadersCommand getSimpleDownloadMessagesSyncCommand(String accountUid, String folderServerId, Integer limit, String folderUidRevision) {
        return getDownloadMessagesHeadersSyncCommand(accountUid, folderServerId, limit, null, folderUidRevision);
    }

    /**
     * Shared by the four header methods. It throws for IMAP accounts, so none of those entry
     * points builds a REST command for them; conditions and folderRevision may be null.
     */
    private DownloadMessagesHeadersCommand getDownloadMessagesHeadersSyncCommand(String accountUid, String folderServerId, Integer limit, List<String> conditions, String folderRevision) {
        Account account = getAccount(accountUid);
        if (!account.isUsingRestStore()) {
            throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
        }
        return new DownloadMessagesHeadersCommand(accountUid, folderServerId, limit, conditions, folderRevision);
    }

    /**
     * Unlike the header methods, the date condition goes in as a single string, for example
     * "mail.internaldate.after:1000", alongside the folder revision. IMAP accounts make this
     * throw.
     */
    public GetMessagesIdsCommand getGetMessagesAfterIdsSyncCommand(String accountUid,
                                                                   String folderServerId,
                                                                   Long revisionAfterDate,
                                                                   String folderUidRevision) {
        Account account = getAccount(accountUid);
        if (!account.isUsingRestStore()) {
            throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
        }
        String revisionCondition = DATE_AFTER_CONDITION_NAME + revisionAfterDate;
        return new GetMessagesIdsCommand(accountUid, folderServerId, revisionCondition, folderUidRevision);
    }

    /**
     * Takes the account object directly and builds a fresh AdvertisementHelper and MobsiManager
     * for it; it throws for IMAP accounts.
     */
    public UpdateInboxAdCommand getUpdateInboxAdCommand(Account account) {
        if (account.isUsingRestStore()) {
            return new UpdateInboxAdCommand(account, new AdvertisementHelper(account.getUuid()), new MobsiManager(account));
        } else {
            throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
        }
    }

    /**
     * Resolves the account by uid and throws for IMAP; the search JSON is passed through
     * unchanged.
     */
    public SearchForMessagesCommand getSearchForMessagesCommand(String accountUid, String searchRequestJson) {
        Account account = getAccount(accountUid);
        if (account.isUsingRestStore()) {
            return new SearchForMessagesCommand(accountUid, searchRequestJson);
        } else {
            throw new UnsupportedOperationException("This command is not supported for IMAP accounts");
        }
    }

    /**
     * Returns null when StringUtils.isEmpty reports folderUid as empty or when the uuid lookup
     * finds no account for it. REST accounts compress using only the context, and IMAP accounts
     * using the account.
     */
    public CompletableCommand getCompressDbCommand(Context context, String folderUid) {
        CompletableCommand compressDbCommand = null;
        if (!StringUtils.isEmpty(folderUid)) {
            Account account = getAccount(folderUid);
            if (account != null) {
                compressDbCommand = account.isUsingRestStore()
                                    ? new CompressRestDbCommand(context)
                                    : new CompressImapDbCommand(account);
            }
        }
        return compressDbCommand;
    }

    /**
     * Returns null for an unknown account. The IMAP variant also needs the context and the
     * account, while the REST variant works only through the folder provider.
     */
    public CompletableCommand getUpdateFolderSyncStateCommand(Context context, FolderProviderClient folderProviderClient,
                                                              long accountId, long folderId, boolean enabled) {
        CompletableCommand command = null;
        Account account = getAccount(accountId);
        if (account != null) {
            command = account.isUsingRestStore()
                      ? new UpdateFolderStateRestCommand(folderProviderClient, folderId, enabled)
                      : new UpdateFolderStateImapCommand(context, folderProviderClient, account, folderId, enabled);
        }
        return command;
    }

    /**
     * There is no store check here; callers such as LoadMoreMailsCommand choose between this and
     * the IMAP variant themselves.
     */
    public CompletableCommand getLoadMoreMailsRestCommand(MailSyncer mailSyncer, Account account,
                                                          FolderProviderClient folderProviderClient, long folderId,
                                                          boolean isUnifiedInboxAccount) {
        return new LoadMoreMailsRestCommand(mailSyncer, account, folderProviderClient, folderId, isUnifiedInboxAccount);
    }

    public CompletableCommand getLoadMoreMailsImapCommand(Account account, FolderProviderClient folderProviderClient, long folderId) {
        return new LoadMoreMailsImapCommand(account, folderProviderClient, folderId);
    }

    /**
     * A plain constructor wrapper with no account lookup or store check.
     */
    public TrackInboxAdDisplayedCommand getTrackNmaDisplayCommand(InboxAdsDatabase inboxAdsDatabase, Tracker tracker, String inboxAdId) {
        return new TrackInboxAdDisplayedCommand(inboxAdsDatabase, tracker, inboxAdId);
    }

    /**
     * Returns the bare command, with no executor wrapping and no caching.
     */
    public DecryptMailCommand createDecryptMailCommand(long messageId, String pgpHandlerId) {
        return new DecryptMailCommand(messageId, pgpHandlerId);
    }
}
