/*
 * Resolves the account by id through Preferences, requests its quota through the mail
 * communicator, and wraps a successful body in MailAccountQuota. A missing account, an
 * unsuccessful or empty response, or an unavailable account all throw CommandException. A request
 * error is passed to NetworkCommandHelper and the command returns null, so callers must handle a
 * null quota.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.core.restmail.MailAccountQuota;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.QuotaResponse;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Fetches the account's quota from the server.
 */
public class GetMailQuotaCommand implements Command<MailAccountQuota> {

    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    private final long accountId;

    public GetMailQuotaCommand(long accountId) {
        // Injection must come first, since doCommand reads preferences and
        // mailCommunicatorProvider.
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
    }

    @Override
    public MailAccountQuota doCommand() throws CommandException {
        // The account is looked up when the command runs, not when it is built, so one removed in
        // between is reported here.
        final Account account = preferences.getAccount(accountId);
        if (account == null) {
            throw new CommandException("No account " + accountId);
        }
        try {
            final Response<QuotaResponse> response =
                    mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getMailQuota();
            if (response.isSuccessful() && response.body() != null) {
                return new MailAccountQuota(response.body());
            }
            // Reached for any non-2xx status and for a 2xx response without a body. For example, a
            // 500 gives Could not fetch the quota: 500.
            throw new CommandException("Could not fetch the quota: " + response.code());
        } catch (AccountUnavailableException e) {
            throw new CommandException("Account is gone", e);
        } catch (RequestException e) {
            NetworkCommandHelper.handleRequestException(e);
            // Returns null instead of throwing, so this path differs from the failures above only
            // in its null result.
            return null;
        }
    }
}
