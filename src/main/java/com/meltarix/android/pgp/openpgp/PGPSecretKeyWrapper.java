/*
 * Wraps a secret key as a key entry of type "private". Only the key's public part and the master
 * key are handed to the base wrapper, and no field keeps the secret key object itself.
 */
package com.meltarix.android.pgp.openpgp;

import org.spongycastle.openpgp.PGPSecretKey;

/**
 * PGPSecretKeyWrapper wraps the PGPSecretKey.
 */
class PGPSecretKeyWrapper extends PGPKeyWrapper {

    private PGPSecretKeyWrapper(PGPSecretKey key, PGPKeyWrapper masterKey) {
        super(key.getPublicKey(), masterKey);
    }

    public static PGPSecretKeyWrapper wrapPGPSecretKey(final PGPSecretKey secretKey, final PGPKeyWrapper masterKey) {
        return new PGPSecretKeyWrapper(secretKey, masterKey);
    }

    @Override
    public String getType() {
        return "private";
    }
}
