/*
 * Fetches the user data of one stored account through that account's MailCommunicator and returns
 * the response body. The account is looked up once, at construction. doCommand either returns the
 * body of a successful response or throws, and request failures are turned into queue exceptions
 * by NetworkCommandHelper.
 */
package com.meltarix.portal.commands;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.UserDataResponse;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Downloads user data from the server.
 */
public class DownloadUserDataCommand implements Command<UserDataResponse> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    Preferences preferences;

    private final Account account;

    /**
     * Constructor.
     * @param accountId in preferences
     */
    public DownloadUserDataCommand(long accountId) {
        // Injection has to come before the lookup, because the lookup uses the injected
        // preferences.
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(accountId);
    }

    @Override
    public UserDataResponse doCommand() throws CommandException {

        try {
            // A null account, a null response and an HTTP status outside 200–299 all fall through
            // to the CommandException below.
            if (account != null) {
                Response<UserDataResponse> userData = getCommunicator(account.getUuid()).getUserData();
                if (userData != null && userData.isSuccessful()) {
                    // Retrofit can hand back a null body even for a successful response, and that
                    // null is returned unchanged.
                    return userData.body();
                }
            }
        } catch (RequestException e) {
            // handleRequestException always throws, so a RequestException never reaches the
            // generic CommandException below.
            NetworkCommandHelper.handleRequestException(e);
        }
        throw new CommandException("Failed to download UserData");
    }

    private MailCommunicator getCommunicator(String accountUUID) throws AccountUnavailableException {
        return mailCommunicatorProvider.getMailCommunicator(accountUUID);
    }

}
