/*
 * Wraps one public key and caches its ID, master-key flag, creation time and expiry time in
 * milliseconds when it is built. A subkey is reported revoked or expired when its master key is.
 * Key usage comes from the hashed key flags of the newest usage signature and is computed once per
 * wrapper. When there are no flags, the encryption and signing checks fall back to the library's
 * encryption test or an algorithm list.
 */
package com.meltarix.android.pgp.openpgp;

import java.util.Iterator;
import java.util.Locale;

import org.spongycastle.bcpg.PublicKeyAlgorithmTags;
import org.spongycastle.bcpg.SignatureSubpacketTags;
import org.spongycastle.bcpg.sig.KeyFlags;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.PGPSignatureSubpacketVector;
import org.spongycastle.util.encoders.Hex;

public abstract class PGPKeyWrapper implements PGPMetaKeyWrapper {
    private final PGPPublicKey publicKey;
    /**
     * Refers to the wrapper itself for a master key, so isRevoked and isExpired consult only the
     * key's own state and do not recurse.
     */
    private final PGPKeyWrapper masterKey;
    private final long keyId;
    private final boolean isMasterKey;
    private final long creationDate;
    /**
     * Expiry time in milliseconds, where 0 means the key never expires. For example, a validity of
     * 86400 seconds gives creationDate + 86,400,000.
     */
    private final long expiresAt;
    /**
     * Null until getKeyUsage first runs, and holds 0 when no key flags were found.
     */
    private Integer cachedUsage;

    protected PGPKeyWrapper(PGPPublicKey publicKey, PGPKeyWrapper masterKey) {
        this.publicKey = publicKey;
        this.masterKey = masterKey == null ? this : masterKey;
        this.keyId = publicKey.getKeyID();
        this.isMasterKey = publicKey.isMasterKey();
        this.creationDate = getPublicKey().getCreationTime().getTime();
        long validSeconds = getPublicKey().getValidSeconds();
        this.expiresAt = validSeconds != 0 ? creationDate + (validSeconds * 1000) : 0L;
    }

    @Override
    public String getFingerprintEncoded() {
        // Fingerprint as uppercase hex, using Locale.US so that the case mapping does not depend
        // on the device locale.
        return new String(Hex.encode(publicKey.getFingerprint())).toUpperCase(Locale.US);
    }

    public PGPPublicKey getPublicKey() {
        return publicKey;
    }

    @Override
    public boolean isRevoked() {
        //we may get subkey which isn't marked as revoked while the master key is.
        //check the master key as well
        return !isMasterKey() && masterKey.isRevoked() || publicKey.isRevoked();
    }

    @Override
    public int getAlgorithm() {
        return publicKey.getAlgorithm();
    }

    @Override
    public boolean isExpired() {
        // An expiry time of 0 never counts as expired. A subkey is also expired whenever its
        // master key is.
        return !isMasterKey() && masterKey.isExpired()
                || getExpiresAt() != 0L && getExpiresAt() < System.currentTimeMillis();
    }

    @Override
    public long getKeyId() {
        return keyId;
    }

    @Override
    public long getCreationDate() {
        return creationDate;
    }

    @Override
    public long getExpiresAt() {
        return expiresAt;
    }

    public boolean isMasterKey() {
        return isMasterKey;
    }

    @Override
    public boolean isEncryptionKey() {
        // Key flags take priority. A usage value of 0, meaning no flags, falls back to the
        // library's own encryption check.
        if (getKeyUsage() != 0) {
            return (getKeyUsage() & (KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE)) != 0;
        }
        return publicKey.isEncryptionKey();
    }

    @Override
    public boolean isSigningKey() {
        if (getKeyUsage() != 0) {
            return (getKeyUsage() & KeyFlags.SIGN_DATA) != 0;
        }
        int algorithm = publicKey.getAlgorithm();
        return algorithm == PublicKeyAlgorithmTags.RSA_GENERAL ||
                algorithm == PublicKeyAlgorithmTags.RSA_SIGN ||
                algorithm == PublicKeyAlgorithmTags.DSA ||
                algorithm == PublicKeyAlgorithmTags.ECDSA ||
                algorithm == PublicKeyAlgorithmTags.ELGAMAL_GENERAL;
    }

    /**
     * Chooses the newest certification or subkey binding signature. For a master key, only
     * signatures it issued itself count, while a subkey accepts any issuer. On equal creation
     * times, the signature met later wins. The result is the key flags from that signature's
     * hashed subpackets, or 0.
     */
    public Integer getKeyUsage() {
        if (cachedUsage == null) {
            @SuppressWarnings("unchecked") Iterator<PGPSignature> signatures = publicKey.getSignatures();
            PGPSignature usageSignature = null;
            while (signatures.hasNext()) {
                PGPSignature signature = signatures.next();
                if (publicKey.isMasterKey() && signature.getKeyID() != publicKey.getKeyID()) {
                    continue;
                }
                switch (signature.getSignatureType()) {
                    case PGPSignature.NO_CERTIFICATION:
                    case PGPSignature.DEFAULT_CERTIFICATION:
                    case PGPSignature.CASUAL_CERTIFICATION:
                    case PGPSignature.POSITIVE_CERTIFICATION:
                    case PGPSignature.SUBKEY_BINDING:
                        if (usageSignature == null || !usageSignature.getCreationTime().after(signature.getCreationTime())) {
                            usageSignature = signature;
                        }
                        break;
                }
            }
            cachedUsage = 0;
            if (usageSignature != null) {
                PGPSignatureSubpacketVector subVector = usageSignature.getHashedSubPackets();
                if (subVector != null && subVector.getSubpacket(SignatureSubpacketTags.KEY_FLAGS) != null) {
                    cachedUsage = subVector.getKeyFlags();
                }
            }
        }
        return cachedUsage;
    }
}
