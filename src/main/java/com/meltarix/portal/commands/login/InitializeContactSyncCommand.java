/*
 * Runs one step of the login flow as a command: it calls the account's initializeSync with the
 * application context and the sync flag fixed at construction.
 */
package com.meltarix.portal.commands.login;

import android.content.Context;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.injection.ComponentProvider;

public class InitializeContactSyncCommand implements CompletableCommand {

    private final boolean syncEnabled;
    private final Account account;
    /**
     * Fetched when the command is constructed, so the application component must be available
     * before any instance is created.
     */
    private final Context context = ComponentProvider.getApplicationComponent().getApplicationContext();


    public  InitializeContactSyncCommand(Account account, boolean syncEnabled) {
        this.syncEnabled = syncEnabled;
        this.account = account;
    }

    @Override
    public void doCommand() throws CommandException {
        account.initializeSync(context, syncEnabled);
    }
}
