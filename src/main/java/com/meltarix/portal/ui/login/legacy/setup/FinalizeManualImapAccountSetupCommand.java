/*
 * Runs as a Command<Long>. The constructor pulls its four collaborators from the application
 * component. doCommand then saves the account, adds it to preferences and registers it with the
 * account provider. It takes the new row id from the returned uri, records it as the last used
 * account and stores the account's identities under that id. The folder fetch comes last and is
 * best effort: a messaging failure is only logged, and the id is still returned.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.net.Uri;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.core.FolderAutoConfig;
import com.meltarix.portal.core.controller.MessagingController;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.helper.AccountHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.poll.ReschedulePollJob;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Finishes an IMAP account that was set up by hand: stores it for the app's screens (account row,
 * identities), makes it the last used one and fetches its folders. Returns the account's row id.
 */
public class FinalizeManualImapAccountSetupCommand implements Command<Long> {

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    @Inject
    MessagingControllerFactory messagingControllerFactory;

    private final Account account;

    public FinalizeManualImapAccountSetupCommand(Account account) {
        this.account = account;
        // Injection runs inside the constructor, so the command is ready as soon as it is built,
        // but the application component must already exist.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public Long doCommand() throws CommandException {
        // Both stamps are set to the setup moment before the save, so the stored account carries
        // them from the start.
        account.setLastTimeUserEnteredAccount(System.currentTimeMillis());
        account.setLastNotifiedInternalDate(System.currentTimeMillis());
        account.save(preferences, true);
        preferences.addNewAccount(account);

        final Uri uri = accountProviderClient.addAccount(account.getUuid(), account.getLoginName(),
                AccountHelper.getBrand(account));
        // The last path segment of the provider's uri is parsed as the row id; a uri ending in
        // "/42" gives 42. A null or non-numeric segment throws NumberFormatException, which is
        // unchecked rather than a CommandException, so it escapes doCommand.
        final long accountId = Long.parseLong(uri.getLastPathSegment());
        preferences.setLastUsedAccountId(accountId);
        // Identities need the row id, so this call must come after addAccount.
        identitiesProviderClient.extractAndPersistIdentities(account, accountId, false);

        try {
            final MessagingController controller = messagingControllerFactory.getController(account);
            // The listener is added before refreshRemote so that it already sees the folders the
            // refresh brings in.
            controller.addListener(new FolderAutoConfig(ComponentProvider.getApplicationComponent().getApplicationContext()));
            controller.refreshRemote(account);
            // Polling is rescheduled only when the refresh did not throw.
            ReschedulePollJob.schedule();
        } catch (MessagingException e) {
            // the folders come with the next refresh
            Timber.w(e, "Folders of the new account could not be fetched");
        }
        // The id comes back whether or not the folder fetch worked.
        return accountId;
    }
}
