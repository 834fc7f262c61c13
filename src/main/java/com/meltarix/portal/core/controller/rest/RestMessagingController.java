/*
 * Splits a REST account's operations between two helpers. Folder lists, folder refreshes, sending
 * and push go straight to RestNonPersistedCommandsExecutor. Delete, flag, move, empty-folder and
 * draft actions go to RestPersistedCommandsTrigger, which processPendingCommands also asks to run
 * the waiting actions. The class holds no state of its own besides these helpers and the inherited
 * listener set. It is annotated @Singleton and reached through MessagingControllerFactory's Lazy.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.core.Pusher;
import com.meltarix.portal.core.controller.MessagingController;
import com.meltarix.portal.core.controller.MessagingListener;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.tracking.Tracker;

import java.util.Collection;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The messaging controller of REST accounts. Folder lists, syncs, sending and push run at once;
 * user actions on mails are recorded and carried out by the operation queue.
 */
@Singleton
public class RestMessagingController extends MessagingController {

    private final RestPersistedCommandsTrigger persistedCommandsTrigger;
    private final RestNonPersistedCommandsExecutor nonPersistedCommandsExecutor;
    private final RestCommandsProcessor commandsProcessor;
    private final Tracker tracker;

    /**
     * All four dependencies arrive through the constructor. ImapMessagingController is different:
     * its fields are filled by a members injector after it is built.
     */
    @Inject
    public RestMessagingController(RestPersistedCommandsTrigger persistedCommandsTrigger,
                                   RestNonPersistedCommandsExecutor nonPersistedCommandsExecutor,
                                   RestCommandsProcessor commandsProcessor,
                                   Tracker tracker) {
        this.persistedCommandsTrigger = persistedCommandsTrigger;
        this.nonPersistedCommandsExecutor = nonPersistedCommandsExecutor;
        this.commandsProcessor = commandsProcessor;
        this.tracker = tracker;
    }

    /**
     * Any MessagingException from the executor passes straight to the caller.
     */
    @Override
    public void listFolders(Account account, boolean refreshRemote) throws MessagingException {
        nonPersistedCommandsExecutor.listFolders(account, refreshRemote);
    }

    @Override
    public void refreshRemote(Account account) throws MessagingException {
        nonPersistedCommandsExecutor.refreshRemote(account);
    }

    /**
     * Both refreshFolder overloads hand the executor only the account and the folder, as a record
     * or as a path.
     */
    @Override
    public void refreshFolder(Account account, MailFolder folder, MessagingListener listener) {
        nonPersistedCommandsExecutor.refreshFolder(account, folder);
    }

    @Override
    public void refreshFolder(Account account, String folderPath, MessagingListener listener) {
        nonPersistedCommandsExecutor.refreshFolder(account, folderPath);
    }

    @Override
    public void deleteMessages(Account account, String folderPath, String[] uids, boolean skipTrash) {
        persistedCommandsTrigger.deleteMessages(account, folderPath, uids);
    }

    @Override
    public void setFlag(Account account, long[] mailIds, Flag flag, boolean newState) {
        persistedCommandsTrigger.setFlag(account, mailIds, flag, newState);
    }

    @Override
    public void moveMessages(Account account, String folderPath, String[] uids, String destinationPath) {
        persistedCommandsTrigger.moveMessages(account, folderPath, uids, destinationPath);
    }

    @Override
    public void emptyFolder(Account account, long accountId, String folderPath, int folderType) {
        persistedCommandsTrigger.emptyFolder(account, folderType);
    }

    /**
     * Sending goes to the executor and runs at once, not through the trigger's waiting actions.
     */
    @Override
    public void sendMessage(Account account, long mailId) {
        nonPersistedCommandsExecutor.sendMessage(account);
    }

    @Override
    public void sendPendingMessages(Account account) {
        nonPersistedCommandsExecutor.sendPendingMessages(account);
    }

    @Override
    public void saveDraft(Account account, long draftId) {
        persistedCommandsTrigger.saveDraft(account, draftId);
    }

    @Override
    public void processPendingCommands(Account account) {
        persistedCommandsTrigger.processPendingCommands();
    }

    /**
     * The executor's answer is returned unchanged.
     */
    @Override
    public boolean setupPushing(Account account, boolean reconnect) {
        return nonPersistedCommandsExecutor.setupPushing(account, reconnect);
    }

    @Override
    public void stopPushing(Account account) {
        nonPersistedCommandsExecutor.stopPushing(account);
    }

    @Override
    public void stopAllPushing() {
        nonPersistedCommandsExecutor.stopAllPushing();
    }

    /**
     * Returns the collection the executor gives, as it is.
     */
    @Override
    public Collection<Pusher> getPushers() {
        return nonPersistedCommandsExecutor.getPushers();
    }
}
