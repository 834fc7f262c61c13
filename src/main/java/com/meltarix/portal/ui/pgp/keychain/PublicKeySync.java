/*
 * Declares callbacks for starting a key sync for an account and for a private key password being
 * entered or cancelled.
 */
package com.meltarix.portal.ui.pgp.keychain;

// CHECKSTYLE:OFF
public interface PublicKeySync {
    void onKeySync(long accountId, boolean preventCreatingKeysWithEmptyPassword);

    void onPasswordEntered(String password, boolean syncPrivateKey, boolean syncAllPrivateKeys);

    void onCancelPrivateKeyPassword(boolean syncAllPrivateKeys);
}
// CHECKSTYLE:ON
