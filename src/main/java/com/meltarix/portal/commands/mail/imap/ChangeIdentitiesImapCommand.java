/*
 * Renames an account by rewriting its identities: it reads them all into memory, deletes them,
 * re-adds each one with the new name and its old address and signature, then saves the renamed
 * account through Preferences.
 */
package com.meltarix.portal.commands.mail.imap;

import android.database.Cursor;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.Command;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.Identity;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Gives the account and its sender identities a new name; IMAP accounts keep them on the device.
 */
public class ChangeIdentitiesImapCommand implements Command<Boolean> {

    @Inject
    IdentitiesProviderClient identitiesProviderClient;
    @Inject
    Preferences preferences;

    private final Account account;
    private final String newName;

    public ChangeIdentitiesImapCommand(Account account, String newName) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.account = account;
        this.newName = newName;
    }

    @Override
    public Boolean doCommand() {
        final List<Identity> identities = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The whole list is read before the removal, because removing first would leave
            // nothing to copy; a null cursor counts as no identities.
            cursor = identitiesProviderClient.getAllIdentitiesForAccount(account.getId(), null);
            while (cursor != null && cursor.moveToNext()) {
                identities.add(new Identity(cursor));
            }
        } finally {
            // Closing in finally releases the cursor even if building an Identity throws.
            Io.closeQuietly(cursor);
        }
        identitiesProviderClient.removeAllIdentitiesForAccount(account.getId());
        for (Identity identity : identities) {
            // Only the name, address and signature are carried over; no other identity column is
            // passed to addIdentity.
            identitiesProviderClient.addIdentity(account.getId(), newName, identity.getEmail(), identity.getSignature());
        }
        account.setName(newName);
        account.save(preferences);
        return true;
    }
}
