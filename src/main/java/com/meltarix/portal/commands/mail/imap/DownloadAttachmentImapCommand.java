/*
 * Resolves the attachment's account, hands the account and the attachment to that account's IMAP
 * messaging controller, and wraps the loaded result in an Optional.
 */
package com.meltarix.portal.commands.mail.imap;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.core.controller.ImapMessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.attachment.Attachment;

import javax.inject.Inject;

/**
 * Fetches an attachment of a mail of an IMAP account into a file.
 */
public class DownloadAttachmentImapCommand implements Command<Optional<Attachment>> {

    @Inject
    Preferences preferences;
    @Inject
    MessagingControllerFactory messagingControllerFactory;

    private final Attachment attachment;

    public DownloadAttachmentImapCommand(Attachment attachment) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.attachment = attachment;
    }

    @Override
    public Optional<Attachment> doCommand() throws CommandException {
        final Account account = preferences.getAccount(attachment.getAccountId());
        if (account == null) {
            // An account that Preferences no longer knows yields an empty result instead of an
            // error, so callers must check the Optional.
            return Optional.empty();
        }
        try {
            // The cast holds only when the factory returns an ImapMessagingController for this
            // account; any other controller type throws ClassCastException here.
            return Optional.of(((ImapMessagingController) messagingControllerFactory.getController(account))
                    .loadAttachment(account, attachment));
        } catch (MessagingException e) {
            throw new CommandException("Could not download the attachment", e);
        }
    }
}
