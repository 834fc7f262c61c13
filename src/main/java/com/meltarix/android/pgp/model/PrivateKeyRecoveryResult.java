/*
 * Holds what recovering a PGP private key produced: the secret key ring, a password and a key-sync
 * flag, on top of the result code from CryptoResult, with the key id fixed at 0. Only the ring is
 * set by the constructor; the other fields start unset and are filled through setters.
 */
package com.meltarix.android.pgp.model;

import org.spongycastle.openpgp.PGPSecretKeyRing;

/**
 * Class that models after the PGP Private Key recovery result. In case of an error there will be no PGPSecretKeyRings
 **/
public class PrivateKeyRecoveryResult extends CryptoResult {
    private PGPSecretKeyRing secretKeyRing;
    private String password;
    private boolean pgpKeySyncEnabled;

    public PrivateKeyRecoveryResult(PGPSecretKeyRing secretKeyRing, int resultCode) {
        super(resultCode, 0);
        this.secretKeyRing = secretKeyRing;
    }

    public void setSecretKeyRing(PGPSecretKeyRing secretKeyRing) {
        this.secretKeyRing = secretKeyRing;
    }

    public PGPSecretKeyRing getSecretKeyRing() {
        return secretKeyRing;
    }

    public boolean isPgpKeySyncEnabled() {
        return pgpKeySyncEnabled;
    }

    public void setPgpKeySyncEnabled(boolean pgpKeySyncEnabled) {
        this.pgpKeySyncEnabled = pgpKeySyncEnabled;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Writes the inherited resultCode field, so a caller can change the outcome after
     * construction.
     */
    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }
}
