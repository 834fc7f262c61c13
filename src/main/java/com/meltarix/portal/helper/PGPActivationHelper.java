/*
 * Fetches the account's PGP settings through its mail communicator and writes two flags into the
 * account row through the provider client. Both dependencies are field-injected in the
 * constructor, so they are set before checkIfPGPEnabled can run. The stored PGP-enabled flag
 * decides whether the server is asked at all.
 */
package com.meltarix.portal.helper;

import com.meltarix.android.pgp.trinity.rest.data.PGPSettings;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.AccountUnavailableException;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.network.MailCommunicatorProvider;

import javax.inject.Inject;

import retrofit2.Response;
import timber.log.Timber;

/**
 * Takes the account's PGP settings from the server into the account's database row: PGP can be
 * set up on this device when the server keeps the private key in its safe, and the keyring is
 * synced when the server syncs it.
 */
public class PGPActivationHelper {

    @Inject
    MailCommunicatorProvider mailCommunicatorProvider;

    @Inject
    AccountProviderClient accountProviderClient;

    public PGPActivationHelper() {
        // Injection runs in the constructor, so each new instance fills its own fields.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * @param forceUpdate true to ask the server even when PGP is already enabled on this device.
     */
    public void checkIfPGPEnabled(Account account, boolean forceUpdate) {
        final long accountId = account.getId();
        // Once the row says PGP is enabled, the server is asked again only when forceUpdate is
        // true.
        if (!forceUpdate && accountProviderClient.isAccountPGPEnabled(accountId)) {
            return;
        }
        try {
            final Response<PGPSettings> response =
                    mailCommunicatorProvider.getMailCommunicator(account.getUuid()).getPGPSettings();
            // A failed or empty response changes nothing, and the stored flags keep their old
            // values.
            if (response.isSuccessful() && response.body() != null) {
                // Both flags come from the same body. They are written one after the other:
                // possible first, then key sync.
                accountProviderClient.setAccountPGPPossible(accountId, response.body().isPrivateKeySafeActive());
                accountProviderClient.setAccountPGPKeySyncEnabled(accountId, response.body().isKeyringSyncActive());
            }
        } catch (AccountUnavailableException | RequestException e) {
            // These failures are only logged, so the caller gets no sign that the check did not
            // happen.
            Timber.e(e, "Could not check the PGP settings");
        }
    }
}
