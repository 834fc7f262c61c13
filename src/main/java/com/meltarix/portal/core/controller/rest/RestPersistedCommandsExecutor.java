/*
 * Turns a recorded REST account command into calls on the persistent command enqueuer. execute
 * files the command's mail ids in a multimap under the command's account id, then switches on the
 * command type. Delete, move and the three bulk flag changes hand over that whole map in one call.
 * Draft saves and answered or forwarded marks go one mail at a time. setFlag is reached only from
 * execute and picks the enqueuer method from the command's flag.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;

import org.apache.commons.collections4.MultiValuedMap;
import org.apache.commons.collections4.multimap.ArrayListValuedHashMap;

import javax.inject.Inject;

/**
 * Carries out the waiting user actions of REST accounts by handing them to the operation queue
 * (through the persistent command enqueuer), which changes the server and keeps the local state
 * in step.
 */
public class RestPersistedCommandsExecutor {

    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    private final RestNonPersistedCommandsExecutor nonPersistedCommandsExecutor;
    private final ConversionHelper conversionHelper;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final CommandsProvider commandsProvider;

    @Inject
    public RestPersistedCommandsExecutor(FolderProviderClient folderProviderClient,
                                         MailProviderClient mailProviderClient,
                                         RestNonPersistedCommandsExecutor nonPersistedCommandsExecutor,
                                         ConversionHelper conversionHelper,
                                         PersistentCommandEnqueuer persistentCommandEnqueuer,
                                         CommandsProvider commandsProvider) {
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
        this.nonPersistedCommandsExecutor = nonPersistedCommandsExecutor;
        this.conversionHelper = conversionHelper;
        this.persistentCommandEnqueuer = persistentCommandEnqueuer;
        this.commandsProvider = commandsProvider;
    }

    void execute(PersistedCommand command) {
        // Every id goes under the command's single account id, e.g. account 7 with mail ids {3, 5}
        // gives {7: [3, 5]}; with no mail ids the map stays empty.
        final MultiValuedMap<Long, Long> mailIds = new ArrayListValuedHashMap<>();
        if (command.mailIds != null) {
            for (long mailId : command.mailIds) {
                mailIds.put(command.accountId, mailId);
            }
        }
        switch (command.type) {
            case DELETE:
                persistentCommandEnqueuer.deleteMessageById(null, mailIds);
                break;
            case MOVE:
                persistentCommandEnqueuer.moveMessages(mailIds, command.targetFolderId);
                break;
            case EMPTY_FOLDER:
                // Emptying a folder is addressed by account and folder type, so the mail id map
                // plays no part here.
                persistentCommandEnqueuer.emptyFolder(command.accountId, command.folderType);
                break;
            case SAVE_DRAFT:
                // Each draft is enqueued on its own, with the account looked up from the
                // application preferences by the command's account id.
                for (long mailId : command.mailIds) {
                    persistentCommandEnqueuer.saveDraft(
                            ComponentProvider.getApplicationComponent().getPreferences().getAccount(command.accountId), mailId);
                }
                break;
            case SET_FLAG:
                setFlag(command, mailIds);
                break;
            // Types without a case here are ignored.
            default:
                break;
        }
    }

    /**
     * The three bulk flags pass the whole map in one call; answered and forwarded go per mail and
     * never read command.state, and any other flag leads to no call at all.
     */
    private void setFlag(PersistedCommand command, MultiValuedMap<Long, Long> mailIds) {
        if (command.flag == Flag.SEEN) {
            // The enqueuer takes the unread state, the opposite of seen: setting SEEN to true
            // sends false.
            persistentCommandEnqueuer.toggleUnread(mailIds, !command.state);
        } else if (command.flag == Flag.FLAGGED) {
            persistentCommandEnqueuer.toggleStar(mailIds, command.state);
        } else if (command.flag == Flag.EINEUNDEINS_SPAM) {
            persistentCommandEnqueuer.setSpam(mailIds, command.state);
        } else {
            for (long mailId : command.mailIds) {
                if (command.flag == Flag.ANSWERED) {
                    persistentCommandEnqueuer.markMailAsAnswered(command.accountId, mailId);
                } else if (command.flag == Flag.FORWARDED) {
                    persistentCommandEnqueuer.markMailAsForwarded(command.accountId, mailId);
                }
            }
        }
    }
}
