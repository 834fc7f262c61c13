/*
 * Runs the Mobstat UUID request through the account's mail communicator and turns every failure
 * into a CommandException. The request has already run when its Response comes back, so doCommand
 * blocks until the server answers. Dagger fills the injected fields inside the constructor, so a
 * command can be built early and run later.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.MobstatResponse;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Fetches the statistics (Mobstat) UUID of an account.
 */
public class DownloadMobstatUuidCommand implements Command<String> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;

    private final Account account;

    public DownloadMobstatUuidCommand(Account account) {
        // Injection runs before the account is stored, and doCommand reads the injected fields
        // without null checks.
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public String doCommand() throws CommandException {
        try {
            final Response<MobstatResponse> response =
                    mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getMobstatUuid();
            // Only a 2xx status with a body yields the UUID; a 204 or any other empty body falls
            // through to the exception, which carries the status code.
            if (response.isSuccessful() && response.body() != null) {
                return response.body().getUuid();
            }
            throw new CommandException("Could not fetch the Mobstat UUID: " + response.code());
        } catch (AccountUnavailableException | RequestException e) {
            throw new CommandException("Could not fetch the Mobstat UUID", e);
        }
    }
}
