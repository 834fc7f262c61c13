/*
 * Decrypts OpenPGP messages with the recipient's private key and verifies an optional one-pass
 * signature, and separately recovers a secret key ring and its password from a
 * passphrase-encrypted setup file. decrypt parses the encrypted data list, tries each public-key
 * entry until a private key from the KeyManager opens it, unwraps optional compression, checks
 * signers against own keys, then reads the first literal packet. A failure is reported as a result
 * code in the returned result, not by throwing. An optional cancel hook is polled between the
 * steps, and each poll that sees a cancel ends the run with code 11.
 */
package com.meltarix.android.pgp.controller.crypto.decrypt;

import android.content.Context;

import com.meltarix.android.pgp.controller.crypto.CancelledInterface;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.portal.android.lib.util.Io;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import org.apache.commons.io.IOUtils;
import org.spongycastle.openpgp.PGPCompressedData;
import org.spongycastle.openpgp.PGPEncryptedDataList;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPLiteralData;
import org.spongycastle.openpgp.PGPObjectFactory;
import org.spongycastle.openpgp.PGPOnePassSignature;
import org.spongycastle.openpgp.PGPOnePassSignatureList;
import org.spongycastle.openpgp.PGPPBEEncryptedData;
import org.spongycastle.openpgp.PGPPrivateKey;
import org.spongycastle.openpgp.PGPPublicKeyEncryptedData;
import org.spongycastle.openpgp.PGPSecretKeyRing;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.PGPSignatureList;
import org.spongycastle.openpgp.PGPUtil;
import org.spongycastle.openpgp.operator.PGPDigestCalculatorProvider;
import org.spongycastle.openpgp.operator.jcajce.JcaKeyFingerprintCalculator;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPContentVerifierBuilderProvider;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcePBEDataDecryptorFactoryBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcePublicKeyDataDecryptorFactoryBuilder;

import timber.log.Timber;

/**
 * Util class for make decryption.
 */
public class Decryptor {
    /**
     * Marker in the recovered literal text; the password is everything after its first occurrence,
     * trimmed, so "Pwd: abc123 \n" yields "abc123".
     */
    private static final String PRIVATE_KEY_PWD_INDICATOR = "Pwd: ";

    /**
     * Polled through isCancelled before and during each step; when null, the run is never treated
     * as cancelled.
     */
    private final CancelledInterface cancelInterface;
    /**
     * Read only when decrypt meets an encrypted-data entry that is not public-key data.
     */
    private boolean isDebug = false;

    /**
     * Constructor.
     *
     * @param cancelInterface is optional and might be null.
     */
    public Decryptor(CancelledInterface cancelInterface) {
        this.cancelInterface = cancelInterface;
    }

    /**
     * Handles decryption and signature verification.
     *
     * @param contextParam current context
     * @param cipherTextStream for decryption
     * @param aKeyManager manager to get keys
     * @param password for decryption
     * @param provider for security
     * @param currentOwnKeyEmail to get only own keys used for signature verification
     * @return the result
     * @throws IOException if reading the data fails
     */
    public DecryptStreamResult decrypt(final Context contextParam,
            final InputStream cipherTextStream,
            final KeyManager aKeyManager,
            final char[] password,
            final String provider,
            final String currentOwnKeyEmail) throws IOException, PrettyGoodException {
        // prepare stream
        InputStream compressedDataStreamObject;
        // private key and the data it decrypts
        PGPPrivateKey pgpPrivateKey;
        // The entry whose stream was opened; it is handed to the successful result along with the
        // plaintext.
        PGPPublicKeyEncryptedData buildPublicKeyEncryptedData;
        // prepare signature
        final PGPOnePassSignatureList onePassSignatureList;
        PGPOnePassSignature onePassSignature;
        PGPLiteralData pgpLiteralData;
        InputStream literalDataStream;
        // key
        PGPKeyWrapper publicKey;
        PGPSignature pgpSignature;
        int resultCode;
        int resultCodeTmpLocal;
        // Position in the one-pass list of the signer that passed every check; it stays -1 until
        // the break in the signer loop sets it.
        int lastMatchingSignatureIndex = -1;

        // Both inputs must be present before any stream is read; otherwise failure code 5 is
        // returned.
        if (cipherTextStream == null || contextParam == null) {
            return DecryptStreamResult.createFailedResult(5);
        }

        Timber.d("decrypt started");
        // Consumes the head of the cipher stream; a null list, meaning neither of the first two
        // packets was an encrypted data list, gives failure code 3.
        final PGPEncryptedDataList encList = getEncryptedDataList(cipherTextStream);
        if (encList == null) {
            return DecryptStreamResult.createFailedResult(3);
        }

        Iterator<?> encryptedDataObjectIterator = encList.getEncryptedDataObjects();
        buildPublicKeyEncryptedData = null;
        pgpPrivateKey = null;
        compressedDataStreamObject = null;

        Timber.d("find private key");
        // find the secret key
        while (buildPublicKeyEncryptedData == null && encryptedDataObjectIterator.hasNext()) {

            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }

            Object dataObject = encryptedDataObjectIterator.next();
            if (dataObject instanceof PGPPublicKeyEncryptedData) {
                final PGPPublicKeyEncryptedData onePublicKeyEncryptedData =
                        (PGPPublicKeyEncryptedData) dataObject;

                // One entry without integrity protection ends the whole call with code 13, even if
                // a later entry would have been protected.
                if (!onePublicKeyEncryptedData.isIntegrityProtected()) {
                    // reject data without integrity protection
                    return DecryptStreamResult.createFailedResult(13);
                }

                // A null key from the KeyManager lets the loop go on to the next entry.
                PGPPrivateKey privateKey = aKeyManager.getPrivateKey(
                        contextParam,
                        onePublicKeyEncryptedData.getKeyID(),
                        password
                );

                // Overwritten for each public-key entry, so after the loop it reflects the last
                // entry tried: if an earlier key opened no stream and the last entry had no key,
                // the result is code 9, not 4.
                pgpPrivateKey = privateKey;
                if (privateKey != null) {
                    compressedDataStreamObject
                            = getAsymmetricEncryptionStream(
                            onePublicKeyEncryptedData,
                            pgpPrivateKey,
                            provider
                    );
                    if (compressedDataStreamObject != null) {
                        buildPublicKeyEncryptedData = onePublicKeyEncryptedData;
                        break;
                    }
                }
            } else {
                // Entries that are not public-key data, such as passphrase entries, are skipped
                // here; in debug mode they throw instead.
                Timber.w("Symmetric decryption is not supported!");
                if (isDebug) {
                    throw new UnsupportedOperationException("Symmetric decryption is not"
                            + " supported! (Code removed, see ANDROID-3816 ");
                }
            }
        }

        if (isCancelled()) {
            return DecryptStreamResult.createFailedResult(11);
        }


        // Code 9 (no private key) is checked before code 4 (key found but no stream opened), so a
        // missing key takes precedence.
        if (pgpPrivateKey == null) {
            return DecryptStreamResult.createFailedResult(9);
        }

        if (compressedDataStreamObject == null) {
            return DecryptStreamResult.createFailedResult(4);
        }

        // Reads the OpenPGP packets carried inside the decrypted stream.
        PGPObjectFactory objectFactory =
                new PGPObjectFactory(compressedDataStreamObject, new JcaKeyFingerprintCalculator());
        Object nextObject = objectFactory.nextObject();
        // Compression is optional; when present the factory is swapped for one over the
        // uncompressed data, and the first inner packet is read again.
        if (nextObject instanceof PGPCompressedData) {
            Timber.d("uncompress data");

            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }

            try {
                objectFactory = getUncompressedData(nextObject);
            } catch (PGPException pgpExcpetion) {
                // PGPException is wrapped so callers only see PrettyGoodException or IOException.
                throw new PrettyGoodException("unable uncompress data", pgpExcpetion);
            }
            nextObject = objectFactory.nextObject();
        }

        // In a signed message the one-pass list comes before the literal data, and the matching
        // signature list comes after it.
        if (nextObject instanceof PGPOnePassSignatureList) {
            Timber.d("signature found");

            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }

            onePassSignatureList = (PGPOnePassSignatureList) nextObject;
            // Sentinel meaning no signer produced a verdict; it becomes 3 below when every key
            // lookup returned null.
            resultCodeTmpLocal = -1;
            publicKey = null;
            // Checks signers in list order and accepts the first that is a non-revoked, unexpired
            // signing key that belongs to currentOwnKeyEmail. Each failing signer overwrites the
            // code, so the last one seen wins: with a revoked first signer and a foreign second
            // signer the code ends as 7.
            for (int k = 0; k < onePassSignatureList.size(); k++) {
                try {
                    final long keyID = onePassSignatureList.get(k).getKeyID();
                    // A null key leaves the code unchanged and moves on to the next signer.
                    publicKey = aKeyManager.getPublicKey(contextParam, keyID);
                    if (publicKey != null) {
                        if (!publicKey.isSigningKey()) {
                            resultCodeTmpLocal = 8;
                            publicKey = null;
                        } else if (publicKey.isRevoked()) {
                            resultCodeTmpLocal = 5;
                            publicKey = null;
                        } else if (publicKey.isExpired()) {
                            resultCodeTmpLocal = 6;
                            publicKey = null;
                        }
                        else if (!aKeyManager.isKeyExistWithEmail(contextParam, keyID, currentOwnKeyEmail)) {
                            // The key has to be one of the own keys otherwise we do not accept its validity
                            resultCodeTmpLocal = 7;
                            publicKey = null;
                        } else {
                            // Break: Do not overwrite resultCodeTmpLocal if a key fulfills all conditions.
                            lastMatchingSignatureIndex = k;
                            break;
                        }
                    }
                } catch (Exception exception) {
                    Timber.e(exception, "key not found, trying next signature...");
                    // A lookup or check that throws records 400 and tries the next signer rather
                    // than aborting decryption.
                    resultCodeTmpLocal = 400;
                }
            }
            pgpSignature = null;
            // A signer was accepted, so its one-pass entry is initialised to hash the literal
            // bytes as they are read.
            if (publicKey != null) {
                onePassSignature = onePassSignatureList.get(lastMatchingSignatureIndex);
                // initialise the one-pass signature with the signer's public key
                final JcaPGPContentVerifierBuilderProvider pgpContentVerifierBuilderProvider = new JcaPGPContentVerifierBuilderProvider()
                    .setProvider(provider);

                try {
                    if (isCancelled()) {
                        return DecryptStreamResult.createFailedResult(11);
                    }

                    // init has to run before any update call in the literal read loop; if it
                    // fails, onePassSignature is cleared and the plaintext is returned unverified
                    // with code 400.
                    onePassSignature.init(pgpContentVerifierBuilderProvider, publicKey.getPublicKey());
                } catch (PGPException exception) {
                    Timber.e(exception, "fail to init signature");
                    resultCodeTmpLocal = 400;
                    onePassSignature = null;
                }
            } else {
                // An empty list counts like an unsigned message (0); if no signer produced any
                // verdict the code becomes 3; otherwise the last signer's failure code is kept.
                if (onePassSignatureList.isEmpty()) {
                    resultCodeTmpLocal = 0;
                } else if (resultCodeTmpLocal == -1) {
                    resultCodeTmpLocal = 3;
                }
                onePassSignature = null;
            }
            // Moves past the one-pass list so the loop below meets the literal data.
            nextObject = objectFactory.nextObject();
        } else {
            // Unsigned message: code 0 and nothing to verify.
            resultCodeTmpLocal = 0;
            onePassSignature = null;
            publicKey = null;
            pgpSignature = null;
        }

        // The signer-check code is reported unless signature verification below replaces it.
        resultCode = resultCodeTmpLocal;
        // Non-literal packets are skipped; the first literal packet ends the method, so any later
        // literal packets are ignored.
        while (nextObject != null) {
            if (isCancelled()) {
                return DecryptStreamResult.createFailedResult(11);
            }

            if (nextObject instanceof PGPLiteralData) {
                pgpLiteralData = (PGPLiteralData) nextObject;
                literalDataStream = getLiteralData(pgpLiteralData);

                ByteArrayOutputStream outputStream = null;
                InputStream decryptedInputStream = null;
                // A signed message is buffered in memory while it is hashed, because the trailing
                // signature packet can only be read after the literal stream is fully consumed.
                if (onePassSignature != null) {
                    Timber.d("verify signature");
                    try {
                        int ch;
                        // available() only sizes the buffer: 0 or 1 gives a 32767-byte buffer, and
                        // 4096 gives a 4096-byte buffer; the loop reads until end of stream either
                        // way.
                        int blockSizeTmp = literalDataStream.available();
                        if (blockSizeTmp <= 1) {
                            blockSizeTmp = 32767;
                        }
                        byte[] buffer = new byte[blockSizeTmp];
                        outputStream = new ByteArrayOutputStream();
                        // A cancel stops the copy mid-stream; the check right after turns it into
                        // code 11 instead of returning partial data.
                        while ((ch = literalDataStream.read(buffer)) > 0 && !isCancelled()) {
                            outputStream.write(buffer, 0, ch);
                            onePassSignature.update(buffer, 0, ch);
                        }

                        if (isCancelled()) {
                            return DecryptStreamResult.createFailedResult(11);
                        }

                        // After the literal data has been drained, the next packet should be the
                        // signature list; if it is anything else, the code from the signer checks
                        // stays.
                        final Object possibleSignature = objectFactory.nextObject();
                        if (possibleSignature instanceof PGPSignatureList) {
                            // The signature list is in reverse order of the one-pass list, so the
                            // mirrored position of the accepted one-pass signature is read.
                            // lastMatchingSignatureIndex is always set
                            // whenever publicKey is non-null, so it is valid here.
                            final PGPSignatureList signatureList = (PGPSignatureList) possibleSignature;
                            // For example, with three signatures and the first one-pass entry
                            // accepted (index 0), entry 3 - 1 - 0 = 2 of the signature list is
                            // used.
                            pgpSignature = signatureList.get(signatureList.size() - 1 - lastMatchingSignatureIndex);
                            if (isCancelled()) {
                                return DecryptStreamResult.createFailedResult(11);
                            }

                            boolean isCorrect = onePassSignature.verify(pgpSignature);
                            // Code 1 for a valid signature, 2 for a mismatch.
                            resultCode = isCorrect ? 1 : 2;
                        }
                    } catch (Exception exception) {
                        Timber.e(exception, "fail to init signature");
                        // Any failure while reading or verifying records 400; the bytes buffered
                        // so far are still returned through the finally block.
                        resultCode = 400;
                    } finally {
                        // When buffering began, the caller gets an in-memory stream over the bytes
                        // read, and the original literal stream is closed; otherwise the literal
                        // stream is passed on unread.
                        if (outputStream != null) {
                            Io.closeQuietly(literalDataStream);
                            decryptedInputStream = new ByteArrayInputStream(outputStream.toByteArray());
                            Io.closeQuietly(outputStream);
                        }
                    }
                }
                // For unsigned data, or when signature init failed, the returned stream still
                // reads from the decrypted input, so the caller has to consume it.
                return DecryptStreamResult.createSuccessfulResult(
                        outputStream == null ? literalDataStream : decryptedInputStream,
                        buildPublicKeyEncryptedData,
                        resultCode);
            }
            nextObject = objectFactory.nextObject();
        }
        // The packets ran out without any literal data: code 2.
        return DecryptStreamResult.createFailedResult(2);
    }

    /**
     * Opens the literal data stream.
     *
     * @param output the literal data
     * @return the stream of the literal data
     */
    protected InputStream getLiteralData(final Object output) {
        // Throws ClassCastException when given anything other than PGPLiteralData.
        PGPLiteralData pgpLiteralData = (PGPLiteralData) output;
        return pgpLiteralData.getInputStream();
    }

    /**
     * @param nextObject some data.
     * @return Returns the uncompressed data.
     * @throws PGPException  whenever the {@code PGPCompressedData# getDataStream} fails.
     * @throws IOException if reading the data fails.
     */
    protected PGPObjectFactory getUncompressedData(final Object nextObject) throws PGPException, IOException {
        // Requires PGPCompressedData; the new factory reads packets from the decompressed stream.
        PGPCompressedData pgpData = (PGPCompressedData) nextObject;
        InputStream dataStream = pgpData.getDataStream();
        return new PGPObjectFactory(dataStream, new JcaKeyFingerprintCalculator());
    }

    /**
     * @param pbe encrypted data.
     * @param pgpPrivateKey to use.
     * @param provider to use.
     * @return the decrypted stream, or null.
     */
    protected InputStream getAsymmetricEncryptionStream(final PGPPublicKeyEncryptedData pbe, final PGPPrivateKey pgpPrivateKey, final String provider) {
        // Returns null for a missing key, a cancel, or a PGPException, and decrypt treats each of
        // these as a stream that did not open.
        InputStream compressedDataStreamObject = null;
        try {
            if (pgpPrivateKey == null) {
                return null;
            }

            if (isCancelled()) {
                return null;
            }

            // The private key unlocks the session key, and the returned stream yields the
            // decrypted packets.
            compressedDataStreamObject = pbe.getDataStream(
                    new JcePublicKeyDataDecryptorFactoryBuilder()
                            .setProvider(provider)
                            .build(pgpPrivateKey)
            );
        } catch (PGPException exception) {
            Timber.e(exception, "can not get input stream of a asymmetric encrypted data");
        }

        return compressedDataStreamObject;
    }

    /**
     * Creates a stream for secret key decryption.
     *
     * @param encryptedData to decrypt.
     * @param passPhrase to use.
     * @param provider to use.
     * @return out stream.
     */
    protected InputStream getSymmetricEncryptionStream(final PGPPBEEncryptedData encryptedData, final char[] passPhrase, final String provider) {
        // Returns null on cancel or PGPException; the caller in this class then tries the next
        // passphrase entry.
        InputStream dataStream = null;

        if (isCancelled()) {
            return null;
        }

        try {
            // The digest provider is required by the passphrase-based decryptor factory to derive
            // the key from the passphrase.
            PGPDigestCalculatorProvider digestcalc =
                    new JcaPGPDigestCalculatorProviderBuilder().setProvider(provider).build();
            dataStream = encryptedData.getDataStream(
                    new JcePBEDataDecryptorFactoryBuilder(digestcalc)
                            .setProvider(provider)
                            .build(passPhrase)
            );
        } catch (PGPException exception) {
            Timber.e(exception, "can not get input stream of a symmetric encrypted data");
        }

        return dataStream;
    }

    /**
     * Decrypts an encypted private key from setup.
     *
     * @param encryptedPrivateKey The encrypted private key file
     * @param passPhrase The password to decrypt the private key with
     * @param provider The used security provider
     * @return a {@link CryptoResult}
     */
    public CryptoResult decryptEncryptedPrivateKeyFromSetup(File encryptedPrivateKey,
            char[] passPhrase, String provider) {
        // Reads the setup file, opens the first integrity-protected passphrase entry, and collects
        // the secret key ring and password from its packets. Every path closes both streams.
        FileInputStream fileInputStream = null;
        InputStream symmetricEncryptionStream = null;
        PGPPBEEncryptedData usedEncryptedData = null;

        try {
            fileInputStream = new FileInputStream(encryptedPrivateKey);
            // The whole file is read into memory as text and turned back into bytes before
            // parsing.
            final String encryptedData = IOUtils.toString(fileInputStream);
            final PGPEncryptedDataList encryptedDataList = getEncryptedDataList(new ByteArrayInputStream(encryptedData.getBytes()));

            if (encryptedDataList == null) {
                // No encrypted data list was found, so the result is a DecryptStreamResult failure
                // with code 3.
                return DecryptStreamResult.createFailedResult(3);
            }

            final Iterator<?> encryptedDataListIter = encryptedDataList.getEncryptedDataObjects();

            while (encryptedDataListIter.hasNext()) {
                final Object next = encryptedDataListIter.next();

                // Public-key entries cannot be opened with a passphrase, so they are skipped.
                if (!(next instanceof PGPPBEEncryptedData)) {
                    // We should only receive symmetric encrypted data messages.
                    continue;
                }

                final PGPPBEEncryptedData pgppbeEncryptedData = (PGPPBEEncryptedData) next;

                // An unprotected passphrase entry ends the call with code 13 before any decryption
                // is attempted.
                if (!pgppbeEncryptedData.isIntegrityProtected()) {
                    // reject data without integrity protection
                    return new PrivateKeyRecoveryResult(null, 13);
                }

                // The first entry whose stream opens with the passphrase is used, and it is kept
                // for the integrity check later.
                symmetricEncryptionStream =
                    getSymmetricEncryptionStream(pgppbeEncryptedData, passPhrase, provider);

                if (symmetricEncryptionStream != null) {
                    usedEncryptedData = pgppbeEncryptedData;
                    break;
                }
            }

            if (symmetricEncryptionStream != null) {
                PGPObjectFactory objectFactory =
                    new PGPObjectFactory(symmetricEncryptionStream, new JcaKeyFingerprintCalculator());
                Object nextObject = objectFactory.nextObject();

                if (nextObject instanceof PGPCompressedData) {
                    // Uncompress
                    objectFactory = getUncompressedData(nextObject);
                    nextObject = objectFactory.nextObject();
                }

                // Code 2 stays unless a secret key ring packet is found.
                PrivateKeyRecoveryResult cryptoResult = new PrivateKeyRecoveryResult(null, 2);

                while (nextObject != null) {
                    // If several key rings appear, the last one read replaces the earlier ones.
                    if (nextObject instanceof PGPSecretKeyRing) {
                        cryptoResult.setSecretKeyRing((PGPSecretKeyRing) nextObject);
                        cryptoResult.setResultCode(1);
                    } else if (nextObject instanceof PGPLiteralData) {
                        final PGPLiteralData pgpLiteralData = (PGPLiteralData) nextObject;
                        final String password = IOUtils.toString(pgpLiteralData.getInputStream());
                        final int index = password.indexOf(PRIVATE_KEY_PWD_INDICATOR);
                        // The password is taken from the text after the marker, so "Pwd: abc123
                        // \n" yields "abc123".
                        final String pwd = password.substring(index + PRIVATE_KEY_PWD_INDICATOR.length()).trim();
                        cryptoResult.setPassword(pwd);
                    }

                    nextObject = objectFactory.nextObject();
                }

                // The integrity check is done only after every packet has been read, because it
                // needs the whole decrypted stream consumed; a failure becomes code 3 through the
                // PGPException handler.
                if (!usedEncryptedData.verify()) {
                    throw new PGPException("integrity check failed");
                }

                return cryptoResult;
            }

            // No passphrase entry opened: code 4.
            return new PrivateKeyRecoveryResult(null, 4);
        } catch (IOException e) {
            // An IOException is logged and falls through to the code-2 result at the end.
            Timber.i(e, "Decryption failed");
        } catch (PGPException e) {
            Timber.i(e, "Decryption failed");
            return new PrivateKeyRecoveryResult(null, 3);
        } finally {
            // Runs on every path, including the early returns inside the try block.
            Io.closeQuietly(fileInputStream);
            Io.closeQuietly(symmetricEncryptionStream);
        }

        // Reached only after an IOException.
        return new PrivateKeyRecoveryResult(null, 2);
    }

    /**
     * @param cipherTextStreamParam keys.
     * @return Returns a list to iterate over for extraction of {@link org.spongycastle.openpgp.PGPPublicKeyEncryptedData}.
     * @throws IOException when the data stream is wrong.
     */
    private PGPEncryptedDataList getEncryptedDataList(InputStream cipherTextStreamParam) throws IOException {
        final PGPObjectFactory pgpFactory;
        final InputStream cipherTextStreamTmp;
        final Object outputData;
        final PGPEncryptedDataList encryptedDataList;

        // getDecoderStream accepts either ASCII-armored or binary input.
        cipherTextStreamTmp = PGPUtil.getDecoderStream(cipherTextStreamParam);
        pgpFactory = new PGPObjectFactory(cipherTextStreamTmp, new JcaKeyFingerprintCalculator());

        // Only the first two packets are examined; if neither is an encrypted data list, the
        // method returns null.
        outputData = pgpFactory.nextObject();
        // When the first packet is not the encrypted data list, the second packet is used if it is one.
        // Otherwise this method returns null.
        if (outputData instanceof PGPEncryptedDataList) {
            encryptedDataList = (PGPEncryptedDataList) outputData;
        } else {
            final Object secondData = pgpFactory.nextObject();
            encryptedDataList = secondData instanceof PGPEncryptedDataList
                    ? (PGPEncryptedDataList) secondData : null;
        }

        return encryptedDataList;
    }

    /**
     * @return {@code true} if decryption is cancelled.
     */
    private boolean isCancelled() {
        // With no hook set, the run is never cancelled.
        return cancelInterface != null && cancelInterface.isCancelled();
    }

    /**
     * Enables debug mode, in which unsupported symmetric data throws an exception.
     */
    public void setDebug(boolean debug) {
        // Changes behaviour only in decrypt, for encrypted-data entries that are not public-key
        // data.
        isDebug = debug;
    }
}
