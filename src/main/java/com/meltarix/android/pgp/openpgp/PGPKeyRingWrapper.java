/*
 * Wraps a SpongyCastle public or secret key ring and exposes its keys, user IDs and master key
 * through abstract accessors that subclasses fill in. mergeWith combines two rings that share a
 * master key: it copies subkeys missing from the target and adds certification signatures not
 * already present. A byte-array set of encoded signatures, shared by the merge helpers, prevents
 * the same signature from being added twice. isKeyValid and fillUserIdsAndGetMasterKey are meant
 * to run from subclass constructors, checking subkey bindings and user ID self-certifications
 * against the master key. wrap chooses the wrapper subclass from the ring's runtime type.
 */
package com.meltarix.android.pgp.openpgp;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.spongycastle.bcpg.PublicKeyAlgorithmTags;
import org.spongycastle.bcpg.SignatureSubpacketTags;
import org.spongycastle.bcpg.sig.Exportable;
import org.spongycastle.bcpg.sig.KeyFlags;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPKeyRing;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPPublicKeyRing;
import org.spongycastle.openpgp.PGPSecretKey;
import org.spongycastle.openpgp.PGPSecretKeyRing;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.PGPSignatureList;
import org.spongycastle.openpgp.PGPUserAttributeSubpacketVector;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;

import timber.log.Timber;

@SuppressWarnings("unused")
public abstract class PGPKeyRingWrapper {
    /**
     * Algorithm tags that isKeyValid treats as able to sign. A subkey with one of these
     * algorithms, and no key flags that rule out signing, is accepted only if its binding carries
     * a verified embedded primary-key binding signature.
     */
    private final static List<Integer> ALGORITHMS_FOR_SIGNING = Arrays.asList(
            PublicKeyAlgorithmTags.RSA_GENERAL,
            PublicKeyAlgorithmTags.RSA_SIGN,
            PublicKeyAlgorithmTags.DSA,
            PublicKeyAlgorithmTags.ELGAMAL_GENERAL,
            PublicKeyAlgorithmTags.ECDSA);
    /**
     * The underlying ring. encode writes it out directly, and mergeWith reads both this field and
     * the other wrapper's field.
     */
    private final PGPKeyRing rawKeyRing;

    protected PGPKeyRingWrapper(PGPKeyRing keyRing) {
        rawKeyRing = keyRing;
    }

    /**
     * Writes the raw ring's own binary encoding, not anything rebuilt from the wrapped key list.
     */
    public void encode(OutputStream outStream) throws IOException {
        rawKeyRing.encode(outStream);
    }

    public abstract List<PGPKeyWrapper> getKeys();

    public abstract List<String> getUserIds();

    /**
     * Does a linear search of getKeys and returns the first key with a matching ID, or null. A key
     * that is in the raw ring but left out of getKeys is not found.
     */
    public PGPKeyWrapper getKeyWrapperById(long keyId) {
        PGPKeyWrapper correctKey = null;
        for (PGPKeyWrapper key : getKeys()) {
            if (key.getKeyId() == keyId) {
                correctKey = key;
                break;
            }
        }
        return correctKey;
    }

    /**
     * Returns the first master key in getKeys. mergeWith calls this on both rings, so either ring
     * lacking one makes the merge throw IllegalStateException instead of returning.
     */
    public PGPKeyWrapper getMasterKey() {
        for (PGPKeyWrapper key : getKeys()) {
            if (key.isMasterKey()) {
                return key;
            }
        }
        throw new IllegalStateException("No master key found in key ring. This should never happened");
    }

    /**
     * Does the same scan as getMasterKey but returns false instead of throwing; isValid uses it.
     */
    boolean hasMasterKey() {
        for (PGPKeyWrapper key : getKeys()) {
            if (key.isMasterKey()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns "private" as soon as any key reports type "private", and "public" otherwise,
     * including when the key list is empty.
     */
    public String getType() {
        for (PGPKeyWrapper key : getKeys()) {
            if ("private".equals(key.getType())) {
                return "private";
            }
        }
        return "public";
    }

    public abstract boolean isSecret();

    /**
     * Returns this unchanged when the other ring is null, belongs to a different master key, or
     * cannot be merged because of an IOException. Otherwise it returns a new wrapper around a
     * merged ring and leaves both inputs as they were. The library's insert and addCertification
     * calls return new objects, so targetKeyRing and fixedPublicKey are reassigned after every
     * change.
     */
    @SuppressWarnings("ConstantConditions")
    public PGPKeyRingWrapper mergeWith(final PGPKeyRingWrapper otherKeyRing) {
        if (otherKeyRing == null) {
            return this;
        }
        // Both the 64-bit key ID and the full fingerprint must match, so equal IDs alone do not
        // allow a merge.
        if (getMasterKey().getKeyId() != otherKeyRing.getMasterKey().getKeyId() ||
                !getMasterKey().getFingerprintEncoded().equals(otherKeyRing.getMasterKey().getFingerprintEncoded())) {
            return this;
        }
        try {
            // When this ring is secret, it is the target. Otherwise the other ring is the target,
            // whatever its type. For example, if this ring is public and the other is secret,
            // merging into the other ring keeps its secret keys.
            PGPKeyRing targetKeyRing = isSecret()
                    ? rawKeyRing
                    : otherKeyRing.rawKeyRing;
            // The source is whichever ring was not picked as the target. Reference comparison is
            // enough because targetKeyRing was just set to one of the two fields.
            PGPKeyRing sourceKeyRing = targetKeyRing == rawKeyRing
                    ? otherKeyRing.rawKeyRing
                    : rawKeyRing;
            long masterKeyId = getMasterKey().getKeyId();
            // Seeding the set with every signature already on the target means the copy loops
            // below skip those signatures instead of duplicating them.
            Set<byte[]> processedCertificates = collectExistingCertificates(targetKeyRing);
            Iterator<PGPPublicKey> publicKeys = sourceKeyRing.getPublicKeys();
            while (publicKeys.hasNext()) {
                PGPPublicKey publicKey = publicKeys.next();
                PGPPublicKey targetPublicKey = targetKeyRing.getPublicKey(publicKey.getKeyID());
                // This key is absent from the target. When both rings are secret, the whole secret
                // key is inserted. Otherwise replacePublicKey is used, which adds the key to a
                // public target. For a secret target with no secret key of that ID,
                // replacePublicKey returns the ring unchanged, so the key is not added.
                if (targetPublicKey == null) {
                    if (isSecret() && otherKeyRing.isSecret()) {
                        PGPSecretKeyRing secretSourceKeyRing = (PGPSecretKeyRing) sourceKeyRing;
                        PGPSecretKey secretKey = secretSourceKeyRing.getSecretKey(publicKey.getKeyID());
                        targetKeyRing = PGPSecretKeyRing.insertSecretKey((PGPSecretKeyRing) targetKeyRing, secretKey);
                    } else {
                        targetKeyRing = replacePublicKey(targetKeyRing, publicKey);
                    }
                    continue;
                }
                // Direct key signatures, such as subkey bindings and revocations, are merged for
                // every key that already exists in the target.
                PGPPublicKey fixedPublicKey = mergeKeyCertificates(targetPublicKey, publicKey, processedCertificates, masterKeyId);
                if (!publicKey.isMasterKey()) {
                    // The helpers return the very object they were given when nothing was added,
                    // so this reference check avoids rebuilding the ring for unchanged keys.
                    if (fixedPublicKey != targetPublicKey) {
                        targetKeyRing = replacePublicKey(targetKeyRing, fixedPublicKey);
                    }
                    continue;
                }
                // Only the master key carries user IDs and user attributes, so only it gets their
                // certifications merged. fixedPublicKey is threaded through both calls so that all
                // additions accumulate on one key.
                fixedPublicKey = mergeUserCertificates(fixedPublicKey, publicKey, processedCertificates, masterKeyId);
                fixedPublicKey = mergeAttributeCerts(fixedPublicKey, publicKey, processedCertificates, masterKeyId);
                if (fixedPublicKey != targetPublicKey) {
                    targetKeyRing = replacePublicKey(targetKeyRing, fixedPublicKey);
                }
            }
            // Builds a fresh wrapper of the subclass that matches the merged ring's type.
            return wrap(targetKeyRing);
        } catch (IOException e) {
            Timber.w(e, "couldn't merge keys, return original one");
        }
        return this;
    }

    /**
     * Adds to the target each signature from the source's getKeySignatures list that
     * shouldApplyCertificate accepts. If none qualifies, it returns targetKey itself.
     */
    private PGPPublicKey mergeKeyCertificates(final PGPPublicKey targetKey,
                                              final PGPPublicKey sourceKey,
                                              final Set<byte[]> processedCertificates,
                                              final long masterKeyId) throws IOException {
        PGPPublicKey fixedTargetKey = targetKey;
        Iterator<PGPSignature> keySignatures = getKeySignatures(sourceKey);
        while (keySignatures.hasNext()) {
            PGPSignature signature = keySignatures.next();
            if (shouldApplyCertificate(signature, processedCertificates, masterKeyId)) {
                fixedTargetKey = PGPPublicKey.addCertification(fixedTargetKey, signature);
            }
        }
        return fixedTargetKey;
    }

    /**
     * For each raw user ID on the source key, attaches that ID's accepted certifications to the
     * target key under the same ID bytes.
     */
    private PGPPublicKey mergeUserCertificates(final PGPPublicKey targetKey,
                                               final PGPPublicKey sourceKey,
                                               final Set<byte[]> processedCertificates,
                                               final long masterKeyId) throws IOException {
        PGPPublicKey fixedTargetKey = targetKey;
        Iterator<byte[]> rawUserIds = sourceKey.getRawUserIDs();
        while (rawUserIds.hasNext()) {
            byte[] rawUserId = rawUserIds.next();
            Iterator signatures = sourceKey.getSignaturesForID(rawUserId);
            // Guards against a null iterator for an ID, which would otherwise throw on hasNext.
            if (signatures == null) {
                continue;
            }
            while (signatures.hasNext()) {
                PGPSignature signature = (PGPSignature) signatures.next();
                if (shouldApplyCertificate(signature, processedCertificates, masterKeyId)) {
                    fixedTargetKey = PGPPublicKey.addCertification(fixedTargetKey, rawUserId, signature);
                }
            }
        }
        return fixedTargetKey;
    }

    /**
     * Does the same as mergeUserCertificates, but for user attribute packets and their
     * certifications.
     */
    private PGPPublicKey mergeAttributeCerts(final PGPPublicKey targetKey,
                                             final PGPPublicKey sourceKey,
                                             final Set<byte[]> processedCertificates,
                                             final long masterKeyId) throws IOException {
        PGPPublicKey fixedTargetKey = targetKey;
        Iterator<PGPUserAttributeSubpacketVector> userAttribs = sourceKey.getUserAttributes();
        while (userAttribs.hasNext()) {
            PGPUserAttributeSubpacketVector userAttribute = userAttribs.next();
            Iterator signaturesForUserAttribute = sourceKey.getSignaturesForUserAttribute(userAttribute);
            if (signaturesForUserAttribute == null) {
                continue;
            }
            while (signaturesForUserAttribute.hasNext()) {
                PGPSignature signature = (PGPSignature) signaturesForUserAttribute.next();
                if (shouldApplyCertificate(signature, processedCertificates, masterKeyId)) {
                    fixedTargetKey = PGPPublicKey.addCertification(fixedTargetKey, userAttribute, signature);
                }
            }
        }
        return fixedTargetKey;
    }

    /**
     * Decides whether a source signature may be copied, and records it when it may. When this
     * wrapper is secret, only signatures issued by the master key pass, so third-party
     * certifications are not merged into it. Any signature whose encoding is already in the set is
     * rejected. Otherwise the signature is added to the set, so an identical signature met later
     * in the same merge returns false.
     */
    private boolean shouldApplyCertificate(final PGPSignature signature,
                                           final Set<byte[]> processedCertificates,
                                           final long masterKeyId) throws IOException {
        if (signature.getKeyID() != masterKeyId && isSecret()) {
            return false;
        }
        // The encoding is looked up by content through the comparator from createCertificatesSet,
        // because byte[] equality is identity-based.
        byte[] certificateData = signature.getEncoded();
        if (processedCertificates.contains(certificateData)) {
            return false;
        }
        processedCertificates.add(certificateData);
        return true;
    }

    /**
     * Gathers the encoding of every signature on every key of the given ring. The parameter
     * shadows the field, so the ring passed in is the one read.
     */
    private Set<byte[]> collectExistingCertificates(final PGPKeyRing rawKeyRing) throws IOException {
        Set<byte[]> existingCertificates = createCertificatesSet();
        Iterator<PGPPublicKey> publicKeys = rawKeyRing.getPublicKeys();
        while (publicKeys.hasNext()) {
            PGPPublicKey publicKey = publicKeys.next();
            Iterator signatures = publicKey.getSignatures();
            while (signatures.hasNext()) {
                PGPSignature signature = (PGPSignature) signatures.next();
                existingCertificates.add(signature.getEncoded());
            }
        }
        return existingCertificates;
    }

    /**
     * Uses a TreeSet with a content comparator, because arrays do not override equals or hashCode
     * and a hash set would treat equal copies as distinct. Shorter arrays sort first. Arrays of
     * equal length compare by their first differing byte, read as unsigned.
     */
    private Set<byte[]> createCertificatesSet() {
        return new TreeSet<>(new Comparator<byte[]>() {
            @Override
            public int compare(byte[] lhs, byte[] rhs) {
                if (lhs.length != rhs.length) {
                    // This cannot overflow because both lengths are non-negative ints.
                    return lhs.length - rhs.length;
                }
                for (int i = 0; i < lhs.length; i++) {
                    // For example, 0xFF vs 0x7F gives 255 - 127 = 128, so the first array sorts
                    // after. A signed comparison would give -1 - 127 = -128 and reverse the order.
                    if (lhs[i] != rhs[i]) {  //compare unsigned bytes
                        return (lhs[i] & 0xff) - (rhs[i] & 0xff);
                    }
                }
                return 0;
            }
        });
    }

    /**
     * Returns the key's signatures minus any that also appear under one of its user IDs, matched
     * by encoded bytes. What remains are signatures on the key itself, such as direct-key and
     * subkey binding or revocation signatures.
     */
    private Iterator<PGPSignature> getKeySignatures(PGPPublicKey publicKey) throws IOException {
        List<PGPSignature> result = new ArrayList<>();
        Set<byte[]> rawUserIdCertificates = createCertificatesSet();
        Iterator<byte[]> rawUserIDs = publicKey.getRawUserIDs();
        while (rawUserIDs.hasNext()) {
            byte[] rawUserID = rawUserIDs.next();
            Iterator signaturesForID = publicKey.getSignaturesForID(rawUserID);
            while (signaturesForID.hasNext()) {
                PGPSignature signature = (PGPSignature) signaturesForID.next();
                rawUserIdCertificates.add(signature.getEncoded());
            }
        }
        Iterator<PGPSignature> signatures = publicKey.getSignatures();
        while (signatures.hasNext()) {
            PGPSignature signature = signatures.next();
            if (!rawUserIdCertificates.contains(signature.getEncoded())) {
                result.add(signature);
            }
        }
        return result.iterator();
    }

    /**
     * Puts a changed public key back into a ring. For a public ring, insertPublicKey replaces the
     * key with the same ID or adds it. For a secret ring, only the public part of an existing
     * secret key can be replaced, so without a matching secret key the ring is returned unchanged.
     */
    private static PGPKeyRing replacePublicKey(PGPKeyRing keyRing, PGPPublicKey publicKey) {
        if (keyRing instanceof PGPPublicKeyRing) {
            return PGPPublicKeyRing.insertPublicKey((PGPPublicKeyRing) keyRing, publicKey);
        }
        PGPSecretKeyRing secretKeyRing = (PGPSecretKeyRing) keyRing;
        PGPSecretKey secretKey = secretKeyRing.getSecretKey(publicKey.getKeyID());
        if (secretKey == null) {
            return secretKeyRing;
        }
        PGPSecretKey fixedSecretKey = PGPSecretKey.replacePublicKey(secretKey, publicKey);
        return PGPSecretKeyRing.insertSecretKey(secretKeyRing, fixedSecretKey);
    }

    /**
     * The secret type is tested first. Any other ring type throws UnsupportedOperationException,
     * and a null ring throws NullPointerException when its class name is built.
     */
    public static PGPKeyRingWrapper wrap(PGPKeyRing keyRing) {
        if (keyRing instanceof PGPSecretKeyRing) {
            return new PGPSecretKeyRingWrapper((PGPSecretKeyRing) keyRing);
        }
        if (keyRing instanceof PGPPublicKeyRing) {
            return new PGPPublicKeyRingWrapper((PGPPublicKeyRing) keyRing);
        }
        throw new UnsupportedOperationException("Couldn't wrap key of type " + keyRing.getClass().getName());
    }

    /**
     * Keys below version 4 are rejected, and master keys are accepted without further checks. A
     * subkey is valid only if it has a verified binding from the master key and no retained
     * revocation. Only binding and revocation signatures issued by the master key count, and each
     * must be dated between the key's creation and one day after now (UTC) and not be marked
     * non-exportable. Iteration order does not change the result. With a binding at t=3 and a
     * revocation at t=5, the revocation is kept either way, so the key is invalid. With a binding
     * at t=5 and a revocation at t=3, the revocation is dropped, so the key is valid.
     */
    @SuppressWarnings("unchecked")
    boolean isKeyValid(PGPPublicKey publicKey, PGPKeyWrapper masterKey) {
        boolean isKeyValid = false;
        if (publicKey.getVersion() < 4) {
            return isKeyValid;
        }
        if (publicKey.isMasterKey()) {
            return true;
        }
        // Signatures dated more than one day after the current UTC time are skipped by the filter
        // below.
        Calendar currentTimePlusOneDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        currentTimePlusOneDay.add(Calendar.DAY_OF_YEAR, 1);
        Date currentTimePlusOneDayDate = currentTimePlusOneDay.getTime();
        Iterator<PGPSignature> signatures = publicKey.getSignatures();
        PGPSignature mostRecentSignature = null;
        PGPSignature mostRecentRevocationSignature = null;
        Date keyCreationDate = publicKey.getCreationTime();
        while (signatures.hasNext()) {
            PGPSignature signature = signatures.next();
            final int keyType = signature.getSignatureType();
            if (signature.getKeyID() != masterKey.getKeyId() ||
                    (keyType != PGPSignature.SUBKEY_BINDING && keyType != PGPSignature.SUBKEY_REVOCATION) ||
                    signature.getCreationTime().after(currentTimePlusOneDayDate) ||
                    signature.getCreationTime().before(keyCreationDate) ||
                    (signature.getHashedSubPackets() != null && signature.getHashedSubPackets().hasSubpacket(SignatureSubpacketTags.EXPORTABLE) &&
                            !((Exportable) signature.getHashedSubPackets().getSubpacket(SignatureSubpacketTags.EXPORTABLE)).isExportable())) {
                continue;
            }
            if (keyType == PGPSignature.SUBKEY_BINDING) {
                try {
                    // The binding is checked with the master public key over the master key and
                    // subkey pair. A failed check or a PGPException skips the signature.
                    signature.init(new JcaPGPContentVerifierBuilderProvider().setProvider("SC"), masterKey.getPublicKey());
                    if (!signature.verifyCertification(masterKey.getPublicKey(), publicKey)) {
                        continue;
                    }
                } catch (PGPException e) {
                    Timber.w(e, "unable to verify signature");
                    continue;
                }
                boolean canSign = false;
                // The algorithm list decides first, and hashed key flags, when present, narrow the
                // result. For example, an RSA subkey whose flags hold only encryption bits has
                // canSign false and needs no embedded signature.
                if (ALGORITHMS_FOR_SIGNING.contains(publicKey.getAlgorithm())) {
                    canSign = true;
                    if (signature.getHashedSubPackets() != null && signature.getHashedSubPackets().hasSubpacket(SignatureSubpacketTags.KEY_FLAGS)) {
                        KeyFlags keyFlags = ((KeyFlags) signature.getHashedSubPackets().getSubpacket(SignatureSubpacketTags.KEY_FLAGS));
                        canSign = (keyFlags.getFlags() & KeyFlags.SIGN_DATA) == KeyFlags.SIGN_DATA;
                    }
                }
                if (canSign) {
                    boolean ok = false;
                    // Without unhashed subpackets, ok stays false and the binding is skipped
                    // below.
                    if (signature.getUnhashedSubPackets() != null) {
                        // Check embedded signature if subkey has signing capability
                        // in case of a signing key: reject if missing primary key binding
                        try {
                            PGPSignatureList embeddedSigs = signature.getUnhashedSubPackets().getEmbeddedSignatures();
                            // A primary-key binding is verified with the subkey's own public key.
                            // The first one that fails verification ends the loop, leaving ok as
                            // set by any earlier success. An exception anywhere skips the whole
                            // binding.
                            for (int i = 0; i < embeddedSigs.size(); i++) {
                                PGPSignature embeddedSig = embeddedSigs.get(i);
                                if (embeddedSig.getSignatureType() == PGPSignature.PRIMARYKEY_BINDING) {
                                    // found Primary Key Binding Signature
                                    // now verify this signature
                                    embeddedSig.init(new JcaPGPContentVerifierBuilderProvider().setProvider("SC"), publicKey);
                                    if (!embeddedSig.verifyCertification(masterKey.getPublicKey(), publicKey)) {
                                        break;
                                    }
                                    ok = true;
                                }
                            }
                        } catch (Exception e) {
                            Timber.w(e, "unable to check embedded signature");
                            continue;
                        }
                    }
                    if (!ok) {
                        // there should be an embedded signature
                        continue;
                    }
                }
                // Only consider most recent subkey binding signature
                if (mostRecentSignature != null && signature.getCreationTime().before(mostRecentSignature.getCreationTime())) {
                    continue;
                }
                // Drop a revocation signature that is older than this binding signature
                if (mostRecentRevocationSignature != null && signature.getCreationTime().after(mostRecentRevocationSignature.getCreationTime())) {
                    mostRecentRevocationSignature = null;
                }
                mostRecentSignature = signature;
            } else {
                // A revocation is verified the same way as a binding. A revocation seen before any
                // binding is kept until a later-dated binding clears it.
                try {
                    signature.init(new JcaPGPContentVerifierBuilderProvider().setProvider("SC"), masterKey.getPublicKey());
                    if (!signature.verifyCertification(masterKey.getPublicKey(), publicKey)) {
                        continue;
                    }
                } catch (PGPException e) {
                    Timber.w(e, "unable to verify signature");
                    continue;
                }
                // Ignore revocation signatures older than the current binding signature
                if (mostRecentSignature != null && mostRecentSignature.getCreationTime().after(signature.getCreationTime())) {
                    continue;
                }
                mostRecentRevocationSignature = signature;
            }
        }
        // The key is valid once a verified binding signature was found and no newer verified revocation exists
        if (mostRecentSignature != null && mostRecentRevocationSignature == null) {
            isKeyValid = true;
        }
        return isKeyValid;
    }

    /**
     * A ring is valid only if it has at least one listed key, a master key among them, and at
     * least one user ID that passed verification.
     */
    public boolean isValid() {
        return !getKeys().isEmpty() && hasMasterKey() && !getUserIds().isEmpty();
    }

    /**
     * Finds the ring's first master key and refills the caller's list in place with its user IDs
     * whose self-certification holds. It returns the master key wrapped as its own master. It must
     * run before subkeys are checked, because isKeyValid needs that wrapper. It throws
     * IllegalStateException when the ring has no master key.
     */
    PGPPublicKeyWrapper fillUserIdsAndGetMasterKey(PGPKeyRing keyRing, List<String> userIds) {
        Iterator<PGPPublicKey> publicKeys = keyRing.getPublicKeys();
        while (publicKeys.hasNext()) {
            PGPPublicKey publicKey = publicKeys.next();
            if (!publicKey.isMasterKey()) {
                continue;
            }
            // The list is cleared first, so a list that already holds entries does not end up with
            // duplicates.
            userIds.clear();
            @SuppressWarnings("unchecked") Iterator<String> masterUserIds = publicKey.getUserIDs();
            while (masterUserIds.hasNext()) {
                String userId = masterUserIds.next();
                if (verifyCertificateForUser(userId, publicKey)) {
                    userIds.add(userId);
                }
            }
            return PGPPublicKeyWrapper.wrapPGPMasterKey(publicKey);
        }
        throw new IllegalStateException("No master key found in key ring. This should never happened");
    }

    @SuppressWarnings("unchecked")
    private boolean verifyCertificateForUser(String userId, PGPPublicKey publicKey) {
        Iterator<PGPSignature> signatures = publicKey.getSignaturesForID(userId);
        PGPSignature mostRecentSignature = null;
        PGPSignature mostRecentRevocationSignature = null;
        if (signatures != null) {
            Calendar currentTimePlusOneDay = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
            currentTimePlusOneDay.add(Calendar.DAY_OF_YEAR, 1);
            Date currentTimePlusOneDayDate = currentTimePlusOneDay.getTime();
            long masterKeyId = publicKey.getKeyID();
            while (signatures.hasNext()) {
                PGPSignature signature = signatures.next();
                long keyId = signature.getKeyID();
                final int keyType = signature.getSignatureType();
                if ((keyType == PGPSignature.DEFAULT_CERTIFICATION ||
                        keyType == PGPSignature.NO_CERTIFICATION ||
                        keyType == PGPSignature.CASUAL_CERTIFICATION ||
                        keyType == PGPSignature.POSITIVE_CERTIFICATION ||
                        keyType == PGPSignature.CERTIFICATION_REVOCATION) &&
                        !signature.getCreationTime().after(currentTimePlusOneDayDate) &&
                        (signature.getHashedSubPackets() == null ||
                                !signature.getHashedSubPackets().hasSubpacket(SignatureSubpacketTags.EXPORTABLE) ||
                                ((Exportable) signature.getHashedSubPackets().getSubpacket(SignatureSubpacketTags.EXPORTABLE)).isExportable()) &&
                        keyId == masterKeyId) {
                    try {
                        signature.init(new JcaPGPContentVerifierBuilderProvider().setProvider("SC"), publicKey);
                        if (!signature.verifyCertification(userId, publicKey)) {
                            continue;
                        }
                    } catch (PGPException e) {
                        Timber.w(e, "unable to verify signature");
                        continue;
                    }
                    // Verified signatures are sorted by type. Certifications compete for the
                    // newest slot. Revocations compete for the revocation slot only when no
                    // certification is newer.
                    switch (keyType) {
                        case PGPSignature.DEFAULT_CERTIFICATION:
                        case PGPSignature.NO_CERTIFICATION:
                        case PGPSignature.CASUAL_CERTIFICATION:
                        case PGPSignature.POSITIVE_CERTIFICATION:
                            // Only consider the most recent certification signature
                            if (mostRecentSignature == null || mostRecentSignature.getCreationTime().before(signature.getCreationTime())) {
                                mostRecentSignature = signature;
                            }
                            // Drop a revocation signature that is older than the certification
                            if (mostRecentRevocationSignature != null && mostRecentRevocationSignature.getCreationTime().before(mostRecentSignature.getCreationTime())) {
                                mostRecentRevocationSignature = null;
                            }
                            break;
                        case PGPSignature.CERTIFICATION_REVOCATION:
                            // Ties favour the revocation. A certification and a revocation both at
                            // t=5 leave the revocation in place whichever comes first, so the ID
                            // is rejected.
                            if ((mostRecentSignature == null || !mostRecentSignature.getCreationTime().after(signature.getCreationTime())) &&
                                    (mostRecentRevocationSignature == null || mostRecentRevocationSignature.getCreationTime().before(signature.getCreationTime()))) {
                                mostRecentRevocationSignature = signature;
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // The ID is accepted only when a certification survived and no revocation did.
        return mostRecentSignature != null && mostRecentRevocationSignature == null;
    }
}
