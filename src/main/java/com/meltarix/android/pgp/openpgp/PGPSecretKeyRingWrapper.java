/*
 * Wraps a secret key ring as a list of key entries plus the ring's user IDs. The constructor first
 * fills the user ID list and gets the master key through a helper. It then walks every secret key
 * in the ring. Each key that passes the validity check against that master key adds two entries: a
 * secret wrapper followed by a public wrapper, both linked to the master key. Both lists are built
 * once here, and the getters return them directly.
 */
package com.meltarix.android.pgp.openpgp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSecretKey;
import org.spongycastle.openpgp.PGPSecretKeyRing;

/**
 * PGPSecretKeyRingWrapper wraps the PGPSecretKeyRing.
 */
class PGPSecretKeyRingWrapper extends PGPKeyRingWrapper {

    private final List<PGPKeyWrapper> keys = new ArrayList<>();
    private final List<String> userIds = new ArrayList<>();

    /**
     * Constructor.
     *
     * @param secretKeyRing the secret key ring.
     */
    PGPSecretKeyRingWrapper(final PGPSecretKeyRing secretKeyRing) {
        super(secretKeyRing);
        final PGPPublicKeyWrapper masterKey = fillUserIdsAndGetMasterKey(secretKeyRing, userIds);
        final Iterator<PGPSecretKey> iterator = secretKeyRing.getSecretKeys();

        while (iterator.hasNext()) {
            final PGPSecretKey key = iterator.next();
            final PGPPublicKey publicKey = key.getPublicKey();
            // A rejected key adds neither wrapper, and an accepted key adds exactly two, so the
            // key list always has an even length.
            if (isKeyValid(publicKey, masterKey)) {
                keys.add(PGPSecretKeyWrapper.wrapPGPSecretKey(key, masterKey));
                keys.add(PGPPublicKeyWrapper.wrapPGPPublicKey(publicKey, masterKey));
            }
        }
    }

    @Override
    public List<PGPKeyWrapper> getKeys() {
        return keys;
    }

    @Override
    public List<String> getUserIds() {
        return userIds;
    }

    @Override
    public boolean isSecret() {
        return true;
    }
}
