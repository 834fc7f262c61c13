/*
 * Caches the private key password of one account and serves it as a PrivateKeyPasswordHandler. A
 * read with nothing cached falls back to the password that the account's KeyManager has stored. An
 * entered password replaces the cache and is saved to KeyManager only when remembering was asked
 * for. Context is injected first in the constructor, so every KeyManager call has one.
 */
package com.meltarix.portal.ui.pgp;

import android.content.Context;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;

import java.nio.charset.StandardCharsets;

import javax.inject.Inject;

/**
 * The private key password of one account: the one entered on this screen, else the one stored
 * with the key when the user chose to remember it.
 */
public class PrivateKeyPasswordDelegate implements PrivateKeyPasswordHandler {

    @Inject
    Context context;

    private final long accountId;
    private String privateKeyPassword;

    public PrivateKeyPasswordDelegate(long accountId) {
        // With no password given, the first read looks in the key store.
        this(accountId, null);
    }

    public PrivateKeyPasswordDelegate(long accountId, String privateKeyPassword) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.accountId = accountId;
        this.privateKeyPassword = privateKeyPassword;
    }

    public long getAccountId() {
        return accountId;
    }

    public void setPrivateKeyPassword(String privateKeyPassword) {
        this.privateKeyPassword = privateKeyPassword;
    }

    @Override
    public String getPrivateKeyPassword() {
        // The store is read only while nothing is cached; once found, the value is kept, so later
        // changes to the store aren't seen until the cache is cleared.
        if (privateKeyPassword == null) {
            byte[] stored = KeyManager.fromAccountId(accountId).getPrivateKeyPassword(context);
            if (stored != null) {
                // Decoded as UTF-8, the charset onPrivateKeyPasswordEntered encodes with, so a
                // saved password comes back as the same string.
                privateKeyPassword = new String(stored, StandardCharsets.UTF_8);
            }
        }
        return privateKeyPassword;
    }

    @Override
    public void onPrivateKeyPasswordEntered(String privateKeyPassword, boolean rememberPassword,
            boolean rememberForAllAccounts) {
        this.privateKeyPassword = privateKeyPassword;
        if (rememberPassword) {
            // Encoded once; the same array is saved to every key manager.
            byte[] password = privateKeyPassword.getBytes(StandardCharsets.UTF_8);
            if (rememberForAllAccounts) {
                // Every account from the preferences gets the password, this account included.
                for (Account account : ComponentProvider.getApplicationComponent().getPreferences().getAccounts()) {
                    KeyManager.fromAccountId(account.getId()).savePrivateKeyPassword(context, password);
                }
            } else {
                KeyManager.fromAccountId(accountId).savePrivateKeyPassword(context, password);
            }
        }
    }

    @Override
    public void onNoPrivateKeyPasswordEntered(boolean rememberForAllAccounts) {
        // Only clears the cache: a stored password stays, and the next getPrivateKeyPassword loads
        // it again.
        privateKeyPassword = null;
    }
}
