/*
 * Wraps a public key ring, building its user ID list and key list once in the constructor and
 * returning those same lists afterwards. User IDs are filled first, and the master key wrapper is
 * obtained at the same time. Each key is then kept only if isKeyValid accepts it, and every kept
 * key is wrapped with that same master wrapper.
 */
package com.meltarix.android.pgp.openpgp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPPublicKeyRing;

@SuppressWarnings("unused")
public class PGPPublicKeyRingWrapper extends PGPKeyRingWrapper {
    private final List<PGPKeyWrapper> keys = new ArrayList<>();
    private final List<String> userIds = new ArrayList<>();

    PGPPublicKeyRingWrapper(PGPPublicKeyRing rawKeyRing) {
        super(rawKeyRing);
        PGPPublicKeyWrapper masterKey = fillUserIdsAndGetMasterKey(rawKeyRing, userIds);
        @SuppressWarnings("unchecked") Iterator<PGPPublicKey> publicKeys = rawKeyRing.getPublicKeys();
        while (publicKeys.hasNext()) {
            PGPPublicKey publicKey = publicKeys.next();
            // Master keys of version 4 or later pass isKeyValid directly, so the master key
            // normally appears in the list.
            if (isKeyValid(publicKey, masterKey)) {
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
        return false;
    }
}
