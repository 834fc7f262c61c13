/*
 * Writes an OpenPGP message for a file in one streaming pass through nested generators. From the
 * file outward the layers are optional ASCII armor, AES-256 encryption to every non-null key, and
 * ZIP compression; inside the compression come an optional one-pass signature header, the literal
 * data and the signature. Each block read goes to both the literal stream and the signature
 * generator, so the signature covers exactly the file content. Streams are closed innermost first,
 * since each close finishes the packet its outer layer wraps. A failure after the output file is
 * opened deletes it and maps the exception to a result code.
 */
package com.meltarix.android.pgp.controller.crypto.encrypt;

import android.content.Context;
import android.net.Uri;

import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.bcpg.CompressionAlgorithmTags;
import org.spongycastle.bcpg.HashAlgorithmTags;
import org.spongycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.spongycastle.openpgp.PGPCompressedDataGenerator;
import org.spongycastle.openpgp.PGPEncryptedDataGenerator;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPLiteralData;
import org.spongycastle.openpgp.PGPLiteralDataGenerator;
import org.spongycastle.openpgp.PGPPrivateKey;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSecretKey;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.PGPSignatureGenerator;
import org.spongycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.spongycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcePublicKeyKeyEncryptionMethodGenerator;

import timber.log.Timber;

/**
 * Encrypts a file for a set of public keys, signed with the own key when one is given. The
 * result is written next to the input as "&lt;name&gt;.pgp" and read by the Decryptor: compressed
 * data holding a one-pass signature, the literal data and the signature.
 * <p>
 * Result codes: 1 success, 2 failure of the crypto library, 7 the file could not be read or
 * written, 8 the passphrase does not open the signing key, 10 no usable encryption key. The
 * signature status is 1 when signed, 0 when not signed and 2 on failure.
 */
public class Encryptor {

    /**
     * 64 KiB, used for the read buffer and as the packet buffer of the encrypted and literal
     * streams. With a buffer, these streams write partial-length packets and need no total size in
     * advance.
     */
    private static final int BUFFER_SIZE = 1 << 16;

    /**
     * provider names the JCA provider for the data encryptor, the key encryption methods and the
     * signer; the secret key decryptor uses the Bc classes and no provider.
     */
    public EncryptUriResult encrypt(Context context, String inputFileUri, Collection<PGPPublicKey> encryptionKeys,
                                    boolean armor, boolean withIntegrityCheck, String provider,
                                    PGPSecretKey keyForSigning, char[] passPhrase, KeyManager keyManager) {
        // The session key comes from a new SecureRandom on each call; withIntegrityCheck adds the
        // modification detection packet that the reading side can check.
        PGPEncryptedDataGenerator encryptedDataGenerator = new PGPEncryptedDataGenerator(
                new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256)
                        .setWithIntegrityPacket(withIntegrityCheck)
                        .setSecureRandom(new SecureRandom())
                        .setProvider(provider));
        int keyCount = 0;
        // Null entries are skipped, so a collection that holds only nulls counts as no key and
        // returns 10 before anything is written.
        for (PGPPublicKey key : encryptionKeys) {
            if (key != null) {
                encryptedDataGenerator.addMethod(new JcePublicKeyKeyEncryptionMethodGenerator(key).setProvider(provider));
                keyCount++;
            }
        }
        if (keyCount == 0) {
            return new EncryptUriResult(null, 10, 2);
        }

        PGPSignatureGenerator signatureGenerator;
        // The signing key is opened before the output file is made, so a wrong passphrase returns
        // 8 and writes nothing.
        try {
            signatureGenerator = keyForSigning == null ? null : createSignatureGenerator(keyForSigning, passPhrase, provider);
        } catch (PGPException e) {
            Timber.i(e, "The passphrase does not open the signing key");
            return new EncryptUriResult(null, 8, 2);
        }

        File inputFile = new File(inputFileUri.startsWith("file:") ? Uri.parse(inputFileUri).getPath() : inputFileUri);
        File outputFile = new File(inputFile.getPath() + ".pgp");
        InputStream in = null;
        OutputStream fileOut = null;
        try {
            in = new FileInputStream(inputFile);
            fileOut = new FileOutputStream(outputFile);
            // The armor stream is closed at the end to write its footer; fileOut itself is closed
            // in finally.
            OutputStream out = armor ? new ArmoredOutputStream(fileOut) : fileOut;
            OutputStream encryptedOut = encryptedDataGenerator.open(out, new byte[BUFFER_SIZE]);
            PGPCompressedDataGenerator compressedDataGenerator = new PGPCompressedDataGenerator(CompressionAlgorithmTags.ZIP);
            OutputStream compressedOut = compressedDataGenerator.open(encryptedOut);
            if (signatureGenerator != null) {
                // The one-pass header goes before the literal data so that a reader can hash the
                // content while reading it, then check the signature that follows.
                signatureGenerator.generateOnePassVersion(false).encode(compressedOut);
            }
            PGPLiteralDataGenerator literalDataGenerator = new PGPLiteralDataGenerator();
            // The literal packet keeps the input's file name and modification time and is marked
            // binary, matching the BINARY_DOCUMENT signature type.
            OutputStream literalOut = literalDataGenerator.open(compressedOut, PGPLiteralData.BINARY, inputFile.getName(),
                    new Date(inputFile.lastModified()), new byte[BUFFER_SIZE]);
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            // An empty file writes an empty literal packet, and it is still signed when a signing
            // key is given.
            while ((read = in.read(buffer)) > 0) {
                literalOut.write(buffer, 0, read);
                if (signatureGenerator != null) {
                    signatureGenerator.update(buffer, 0, read);
                }
            }
            // The literal stream is closed before the signature is generated, so the signature
            // packet lands after the literal packet inside the compressed data. Each outer
            // generator is then closed only after its content.
            literalDataGenerator.close();
            if (signatureGenerator != null) {
                signatureGenerator.generate().encode(compressedOut);
            }
            compressedDataGenerator.close();
            encryptedDataGenerator.close();
            if (armor) {
                out.close();
            }
            return new EncryptUriResult(Uri.fromFile(outputFile), 1, signatureGenerator != null ? 1 : 0);
        } catch (IOException e) {
            Timber.e(e, "Could not encrypt %s", inputFile);
            // The half-written output file is removed; the streams are still closed afterwards in
            // finally.
            outputFile.delete();
            return new EncryptUriResult(null, 7, 2);
        } catch (PGPException e) {
            Timber.e(e, "Could not encrypt %s", inputFile);
            outputFile.delete();
            return new EncryptUriResult(null, 2, 2);
        } finally {
            Io.closeQuietly(in);
            Io.closeQuietly(fileOut);
        }
    }

    /**
     * Any PGPException here, whether from opening the key with the passphrase or from setting up
     * the signer, becomes code 8 in encrypt.
     */
    private PGPSignatureGenerator createSignatureGenerator(PGPSecretKey keyForSigning, char[] passPhrase, String provider)
            throws PGPException {
        PGPPrivateKey privateKey = keyForSigning.extractPrivateKey(
                new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider()).build(passPhrase));
        PGPPublicKey publicKey = keyForSigning.getPublicKey();
        PGPSignatureGenerator signatureGenerator = new PGPSignatureGenerator(
                new JcaPGPContentSignerBuilder(publicKey.getAlgorithm(), HashAlgorithmTags.SHA256).setProvider(provider));
        signatureGenerator.init(PGPSignature.BINARY_DOCUMENT, privateKey);
        @SuppressWarnings("unchecked") Iterator<String> userIds = publicKey.getUserIDs();
        // Only the first user id is named as signer, in a non-critical subpacket; a key without
        // user ids signs without hashed subpackets.
        if (userIds.hasNext()) {
            PGPSignatureSubpacketGenerator subpackets = new PGPSignatureSubpacketGenerator();
            subpackets.setSignerUserID(false, userIds.next());
            signatureGenerator.setHashedSubpackets(subpackets.generate());
        }
        return signatureGenerator;
    }
}
