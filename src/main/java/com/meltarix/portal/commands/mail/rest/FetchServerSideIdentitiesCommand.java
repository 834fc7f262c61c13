/*
 * Replaces every stored identity of an account with the server's list, carrying each address's
 * signature over. The order matters: the response is checked first, then signatures are read into
 * a map keyed by address. Only then are the account's identities deleted and one added per server
 * address with its saved signature. Returns true after the replacement. A request error is passed
 * to NetworkCommandHelper and gives false, while a failed response or unavailable account throws
 * CommandException.
 */
package com.meltarix.portal.commands.mail.rest;

import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NetworkCommandHelper;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.responses.ServerSideIdentitiesResponse;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import retrofit2.Response;

/**
 * Replaces the account's sender identities by those of the server; the signatures that the user
 * gave an address are kept.
 */
public class FetchServerSideIdentitiesCommand implements Command<Boolean> {

    @Inject
    Preferences preferences;
    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;
    @Inject
    IdentitiesProviderClient identitiesProviderClient;

    private final Account account;

    public FetchServerSideIdentitiesCommand(Account account) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
    }

    @Override
    public Boolean doCommand() throws CommandException {
        try {
            final Response<ServerSideIdentitiesResponse> response =
                    mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getServerSideIdentities();
            // Checked before anything is deleted, so a failed fetch leaves the stored identities
            // as they were.
            if (!response.isSuccessful() || response.body() == null) {
                throw new CommandException("Could not fetch identities: " + response.code());
            }
            // Must run before removeAllIdentitiesForAccount, because the signatures exist only in
            // the rows about to be deleted.
            final Map<String, String> signatures = readSignatures();
            identitiesProviderClient.removeAllIdentitiesForAccount(account.getId());
            for (ServerSideIdentitiesResponse.Address address : response.body().getAddressList()) {
                // The map lookup is exact and case-sensitive. An address with no saved row, or
                // stored with different letter case, gets a null signature. Duplicate addresses in
                // the server list are each added.
                identitiesProviderClient.addIdentity(account.getId(), address.getDisplayName(), address.getAddress(),
                        signatures.get(address.getAddress()));
            }
            return true;
        } catch (AccountUnavailableException e) {
            throw new CommandException("Account is gone", e);
        } catch (RequestException e) {
            // The helper is called for its side effects. The command then reports false instead of
            // throwing.
            NetworkCommandHelper.handleRequestException(e);
            return false;
        }
    }

    /**
     * Builds a map from address to signature out of the account's stored identity rows. When two
     * rows share an address, the later row's signature replaces the earlier one.
     */
    private Map<String, String> readSignatures() {
        final Map<String, String> signatures = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = identitiesProviderClient.getAllIdentitiesForAccount(account.getId(), null);
            // A null cursor leaves the map empty, so every new identity then gets a null
            // signature.
            while (cursor != null && cursor.moveToNext()) {
                // getColumnIndexOrThrow throws IllegalArgumentException when the cursor has no
                // column of that name.
                signatures.put(cursor.getString(cursor.getColumnIndexOrThrow("address")),
                        cursor.getString(cursor.getColumnIndexOrThrow("signature")));
            }
        } finally {
            // Closed in finally so the cursor is released even when a column lookup throws.
            Io.closeQuietly(cursor);
        }
        return signatures;
    }
}
