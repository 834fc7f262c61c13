/*
 * Contract between password prompts and the code that needs a private key password. Prompts report
 * either an entered password or none; readers call getPrivateKeyPassword and must handle null.
 */
package com.meltarix.portal.ui.pgp;

/**
 * Holds the password of an account's private key while PGP mails are read or keys synced.
 */
public interface PrivateKeyPasswordHandler {

    /**
     * @return the password, or null when none is known
     */
    String getPrivateKeyPassword();

    /**
     * @param rememberPassword       keep the password beyond this screen, with the key
     * @param rememberForAllAccounts use it for the keys of all accounts
     */
    void onPrivateKeyPasswordEntered(String privateKeyPassword, boolean rememberPassword, boolean rememberForAllAccounts);

    void onNoPrivateKeyPasswordEntered(boolean rememberForAllAccounts);
}
