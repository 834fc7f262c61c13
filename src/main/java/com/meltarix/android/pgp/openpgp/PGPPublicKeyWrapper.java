/*
 * Wraps a public key for use in the key lists. wrapPGPMasterKey passes a null master, which makes
 * the key its own master. getType always reports "public".
 */
package com.meltarix.android.pgp.openpgp;

import org.spongycastle.openpgp.PGPPublicKey;

@SuppressWarnings("unused")
public class PGPPublicKeyWrapper extends PGPKeyWrapper {

    private PGPPublicKeyWrapper(PGPPublicKey key, PGPKeyWrapper masterKey) {
        super(key, masterKey);
    }

    public static PGPPublicKeyWrapper wrapPGPPublicKey(PGPPublicKey key, PGPKeyWrapper masterKey) {
        return new PGPPublicKeyWrapper(key, masterKey);
    }

    public static PGPPublicKeyWrapper wrapPGPMasterKey(PGPPublicKey publicKey) {
        return new PGPPublicKeyWrapper(publicKey, null);
    }

    @Override
    public String getType() {
        return "public";
    }
}
