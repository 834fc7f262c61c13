/*
 * Resolves the mail connection for an account id, for use by the track and trace commands. The
 * class holds only a static helper and cannot be instantiated.
 */
package com.meltarix.portal.trackandtrace.command;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;

/**
 * The service connection of the account that a track and trace command works for.
 */
final class TrackAndTraceAccountCommand {

    private TrackAndTraceAccountCommand() {
    }

    /**
     * Looks the account up in the application's preferences and asks the provider for a
     * communicator keyed by the account's UUID. An id with no account throws
     * AccountUnavailableException before the provider is called.
     */
    static MailCommunicator getMailCommunicator(MailCommunicatorProvider provider, long accountId)
            throws AccountUnavailableException {
        Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountId);
        if (account == null) {
            throw new AccountUnavailableException("No account with id " + accountId);
        }
        return provider.getMailCommunicator(account.getUuid());
    }
}
