/*
 * Turns REST account actions into PersistedCommand objects and runs them at once. Each action
 * method builds a command carrying the account id and hands it to trigger. trigger enqueues the
 * command and then processes the enqueuer, so the new command is carried out together with any
 * command still waiting there. Mails given by folder path and uid are first resolved to local row
 * ids.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;

import javax.inject.Inject;

/**
 * Records the user actions of REST accounts (mails given by folder and uid, or by row id) and has
 * them carried out.
 */
public class RestPersistedCommandsTrigger {

    private final MailProviderClient mailProviderClient;
    private final RestCommandsProcessor processor;
    private final RestCommandsEnqueuer enqueuer;
    private final ConversionHelper conversionHelper;

    @Inject
    public RestPersistedCommandsTrigger(MailProviderClient mailProviderClient, RestCommandsProcessor processor,
                                        RestCommandsEnqueuer enqueuer, ConversionHelper conversionHelper) {
        this.mailProviderClient = mailProviderClient;
        this.processor = processor;
        this.enqueuer = enqueuer;
        this.conversionHelper = conversionHelper;
    }

    void deleteMessages(Account account, String folderPath, String[] uids) {
        trigger(new PersistedCommand(PersistedCommand.Type.DELETE, account.getId(), mailIds(account, folderPath, uids),
                null, false, 0, 0));
    }

    void moveMessages(Account account, String folderPath, String[] uids, String destinationPath) {
        // The destination path is turned into a folder id before the command is recorded.
        trigger(new PersistedCommand(PersistedCommand.Type.MOVE, account.getId(), mailIds(account, folderPath, uids),
                null, false, conversionHelper.getFolderId(account.getId(), destinationPath), 0));
    }

    void setFlag(Account account, long[] mailIds, Flag flag, boolean newState) {
        trigger(new PersistedCommand(PersistedCommand.Type.SET_FLAG, account.getId(), mailIds, flag, newState, 0, 0));
    }

    void emptyFolder(Account account, int folderType) {
        trigger(new PersistedCommand(PersistedCommand.Type.EMPTY_FOLDER, account.getId(), null, null, false, 0,
                folderType));
    }

    void saveDraft(Account account, long draftId) {
        trigger(new PersistedCommand(PersistedCommand.Type.SAVE_DRAFT, account.getId(), new long[] {draftId}, null,
                false, 0, 0));
    }

    /**
     * Processes what the enqueuer already holds, without adding a command.
     */
    void processPendingCommands() {
        processor.process(enqueuer);
    }

    /**
     * The order matters: enqueueing first lets the same processing pass include the new command.
     */
    private void trigger(PersistedCommand command) {
        enqueuer.enqueue(command);
        processor.process(enqueuer);
    }

    /**
     * Uids without a local mail are dropped and the array is trimmed to the hits, e.g. uids {"10",
     * "11", "12"} with "11" unknown give two ids; if none is found, the command still goes out
     * with an empty array.
     */
    private long[] mailIds(Account account, String folderPath, String[] uids) {
        final long folderId = conversionHelper.getFolderId(account.getId(), folderPath);
        final long[] ids = new long[uids.length];
        int count = 0;
        for (String uid : uids) {
            final Mail mail = mailProviderClient.getMail(folderId, uid, null);
            if (mail != null) {
                ids[count++] = mail.getId();
            }
        }
        final long[] found = new long[count];
        System.arraycopy(ids, 0, found, 0, count);
        return found;
    }
}
