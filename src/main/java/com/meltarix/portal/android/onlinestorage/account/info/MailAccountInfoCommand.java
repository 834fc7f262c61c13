/*
 * Fetches the server-side identities for one mail account through the NetworkCommunicator and
 * turns every failure into a CommandException, so a caller of doCommand gets either a non-null
 * response body or that single exception type.
 */
package com.meltarix.portal.android.onlinestorage.account.info;

import com.meltarix.portal.android.lib.LoginException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ServiceUnavailableException;
import com.meltarix.portal.android.onlinestorage.network.NetworkCommunicator;

import retrofit2.Response;

public class MailAccountInfoCommand implements Command<ServerSideIdentitiesResponse> {

    private final String accountUuid;
    private final NetworkCommunicator networkCommunicator;

    public MailAccountInfoCommand(String accountUuid, NetworkCommunicator networkCommunicator) {
        this.accountUuid = accountUuid;
        this.networkCommunicator = networkCommunicator;
    }

    @Override
    public ServerSideIdentitiesResponse doCommand() throws CommandException {
        try {
            Response<ServerSideIdentitiesResponse> response = networkCommunicator.getMailAccountInfo(accountUuid);
            ServerSideIdentitiesResponse accountInfoResponse = response.body();
            if (!response.isSuccessful() || accountInfoResponse == null) {
                throw new CommandException("Failed to get account info");
            }
            return accountInfoResponse;
        } catch (RequestException | ServiceUnavailableException | LoginException e) {
            throw new CommandException(e);
        }
    }
}
