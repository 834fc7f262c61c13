/*
 * Delegates to CompressRestDbCommand, built on the spot with the application context from the
 * component, so IMAP housekeeping runs the same VACUUM on the database that MailDB opens.
 */
package com.meltarix.portal.commands.housekeeping.imap;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.commands.housekeeping.rest.CompressRestDbCommand;
import com.meltarix.portal.injection.ComponentProvider;

/**
 * Compacts the database that holds the IMAP account's local store (the mail database).
 */
public class CompressImapDbCommand implements CompletableCommand {

    private final Account account;

    public CompressImapDbCommand(Account account) {
        this.account = account;
    }

    @Override
    public void doCommand() {
        new CompressRestDbCommand(ComponentProvider.getApplicationComponent().getApplicationContext()).doCommand();
    }
}
