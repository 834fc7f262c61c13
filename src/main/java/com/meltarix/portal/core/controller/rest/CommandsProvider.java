/*
 * Builds unexecuted mail command objects for the REST path; each method wraps its arguments in a
 * new command instance and returns it, so the caller decides when to run it. Some commands are
 * keyed by the account's uuid, some by its numeric id, and some take the whole Account. Only the
 * mark-as-spam command receives the two injected collaborators.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.GetSpamSettingCommand;
import com.meltarix.portal.commands.mail.rest.MarkAsSpamCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.UploadDraftCommand;
import com.meltarix.portal.core.Flag;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;

import java.util.List;

import javax.inject.Inject;

public class CommandsProvider {
    /**
     * Both collaborators are kept only so they can be passed to MarkAsSpamCommand; no other
     * factory method reads them.
     */
    private final MailCommunicatorProvider mailCommunicatorProvider;
    private final MailProviderClient mailProviderClient;

    @Inject
    public CommandsProvider(MailCommunicatorProvider mailCommunicatorProvider,
                            MailProviderClient mailProviderClient) {
        this.mailCommunicatorProvider = mailCommunicatorProvider;
        this.mailProviderClient = mailProviderClient;
    }

    public SetFlagRestCommand getSetFlagCommand(Account account, boolean newState, Flag flag, String[] uids) throws CommandException {
        // The constructor order differs from this method's parameters: uids come before the flag,
        // and the new state is last.
        return new SetFlagRestCommand(account.getUuid(), uids, flag, newState);
    }

    public EmptySpamOrTrashFolderCommand getDeleteAllMailsInFolderRestCommand(long folderId, int type) throws CommandException {
        // No account is involved; the folder is identified only by its id, and the type value is
        // passed through unchanged.
        return new EmptySpamOrTrashFolderCommand(folderId, type);
    }

    /**
     * The whole Account is handed over, and forceDelete is forwarded as given.
     */
    public DeleteMessagesCommand getDeleteMessagesCommand(Account account, List<String> uids, boolean forceDelete) throws CommandException {
        return new DeleteMessagesCommand(account, uids, forceDelete);
    }

    /**
     * Unlike the other methods, the caller supplies the account uuid directly rather than an
     * Account.
     */
    public MoveMessagesRestCommand getMoveMessagesCommand(String accountUuid, long destinationFolder, List<String> uids) throws CommandException {
        return new MoveMessagesRestCommand(accountUuid, destinationFolder, uids);
    }

    public UploadDraftCommand getUploadDraftCommand(Account account, long messageId) throws CommandException {
        return new UploadDraftCommand(account, messageId);
    }

    public GetSpamSettingCommand getSpamSettingCommand(Account account) {
        // This command is keyed by the numeric account id, not the uuid used by the flag command.
        return new GetSpamSettingCommand(account.getId());
    }

    public MarkAsSpamCommand getMarkAsSpamCommand(Account account, List<String> messageIds) {
        // This is the only command built with the injected communicator provider and provider
        // client.
        return new MarkAsSpamCommand(mailCommunicatorProvider, mailProviderClient, account, messageIds);
    }
}
