/*
 * Renames, on the server, the identities stored locally for an account, then re-reads the
 * server-side identities. doCommand walks a cursor of those identities, sets the new name on each,
 * and sends it with ChangeServerSideIdentityCommand. Once a send reports false, later identities
 * are not sent and false is returned. The fetch command is built in the constructor and runs after
 * the loop whatever the sends returned.
 */
package com.meltarix.portal.commands.mail.rest;

import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;

import javax.inject.Inject;

public class ChangeServerSideIdentitiesCommand implements Command<Boolean> {

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    private final String newName;

    private final Account account;

    private final FetchServerSideIdentitiesCommand fetchServerSideIdentitiesCommand;

    public ChangeServerSideIdentitiesCommand(Account account, String newName) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.newName = newName;
        this.account = account;
        fetchServerSideIdentitiesCommand = new FetchServerSideIdentitiesCommand(account);
    }

    @Override
    public Boolean doCommand() throws CommandException {
        boolean success = true;
        Cursor c = null;
        try {
            // A null or empty cursor leaves success true, so an account with no identities reports
            // success once the fetch has run.
            c = identitiesProviderClient.getAllIdentitiesForAccount(account.getId(), null);
            while (c != null && c.moveToNext()) {
                Identity identity = new Identity(c);
                identity.setName(newName);

                if (success) {
                    success = new ChangeServerSideIdentityCommand(account, identity).doCommand();
                } else {
                    success = false;
                }
            }
        } finally {
            // Closing in finally releases the cursor even when a send throws. In that case the
            // exception leaves doCommand before the fetch runs.
            Io.closeQuietly(c);
        }
        fetchServerSideIdentitiesCommand.doCommand();
        return success;
    }

}
