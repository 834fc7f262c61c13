/*
 * Fetches the server's identity list for the account and finds the entry whose address equals the
 * identity's email, ignoring case. It then sends an update carrying that address and the
 * identity's name. Returns true only when that update request succeeds. A failed list request or
 * no match gives false. A missing account becomes CommandException, while request errors are
 * passed to NetworkCommandHelper and reported as false.
 */
package com.meltarix.portal.commands.mail.rest;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;
import com.meltarix.portal.network.MailCommunicator;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.requests.ChangeServerSideIdentitiesBody;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Gives one sender identity (address) a new display name on the server.
 */
public class ChangeServerSideIdentityCommand implements Command<Boolean> {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    MailProviderClient mailProviderClient;

    private final Account account;
    private final Identity identity;

    public ChangeServerSideIdentityCommand(Account account, Identity identity) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.identity = identity;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        try {
            final MailCommunicator communicator = mailCommunicatorProvider.getMailCommunicator(account.getUuid());
            final Response<ServerSideIdentitiesResponse> identities = communicator.getServerSideIdentities();
            // Any non-2xx status, or a 2xx response without a body, ends the command with false
            // instead of throwing.
            if (!identities.isSuccessful() || identities.body() == null) {
                return false;
            }
            for (ServerSideIdentitiesResponse.Address address : identities.body().getAddressList()) {
                // Null addresses are skipped, and the first case-insensitive match wins. For
                // example, an identity email in upper case matches the same address stored in
                // lower case. A later entry with the same address is never updated.
                if (address.getAddress() != null && address.getAddress().equalsIgnoreCase(identity.getEmail())) {
                    // The server's spelling of the address is sent back unchanged, so the update
                    // differs from the stored entry only in its name.
                    return communicator.updateServerSideIdentities(address.getId(),
                            new ChangeServerSideIdentitiesBody(address.getAddress(), identity.getName())).isSuccessful();
                }
            }
            // Reached when the list is empty or no address matches.
            return false;
        } catch (AccountUnavailableException e) {
            throw new CommandException("Account is gone", e);
        } catch (RequestException e) {
            // The helper is called for its side effects only. The command still returns false
            // instead of throwing.
            NetworkCommandHelper.handleRequestException(e);
            return false;
        }
    }
}
