/*
 * Builds OpenPGP material for tests with SpongyCastle: a secret key ring, its armoured public
 * keys, and a passphrase-encrypted blob holding the encoded ring plus a password line. The
 * builders name the "SC" provider, which generate registers first in the provider list if it is
 * absent. setupSafe relies on that registration having happened, which holds when its key ring
 * came from generate.
 */
package com.meltarix.android.pgp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Date;

import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.bcpg.HashAlgorithmTags;
import org.spongycastle.bcpg.SymmetricKeyAlgorithmTags;
import org.spongycastle.bcpg.sig.KeyFlags;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openpgp.PGPEncryptedDataGenerator;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPKeyPair;
import org.spongycastle.openpgp.PGPKeyRingGenerator;
import org.spongycastle.openpgp.PGPLiteralData;
import org.spongycastle.openpgp.PGPLiteralDataGenerator;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSecretKeyRing;
import org.spongycastle.openpgp.PGPSignature;
import org.spongycastle.openpgp.PGPSignatureSubpacketGenerator;
import org.spongycastle.openpgp.operator.PGPDigestCalculator;
import org.spongycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPContentSignerBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPDigestCalculatorProviderBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcaPGPKeyPair;
import org.spongycastle.openpgp.operator.jcajce.JcePBEKeyEncryptionMethodGenerator;
import org.spongycastle.openpgp.operator.jcajce.JcePBESecretKeyEncryptorBuilder;
import org.spongycastle.openpgp.operator.jcajce.JcePGPDataEncryptorBuilder;

/**
 * Generates OpenPGP key rings for the tests: an RSA signing master key with an RSA encryption
 * subkey, the secret keys protected by the passphrase.
 */
public final class PgpTestKeys {

    static {
        // The PGP code puts SpongyCastle first among the security providers, as it does on Android.
        // On the JVM that hosts the tests, SpongyCastle would then also read the JDK's trust store
        // (PKCS12 without password) and fail every TLS set-up, OkHttp's too; the JDK's own key
        // store type (JKS, which reads the PKCS12 store as well) is not one SpongyCastle offers.
        System.setProperty("javax.net.ssl.trustStoreType", "JKS");
    }

    private PgpTestKeys() {
    }

    public static PGPSecretKeyRing generate(String userId, char[] passphrase) throws Exception {
        // Uses the current time as creation time, and 0 so that no expiry subpacket is written.
        return generate(userId, passphrase, new Date(), 0);
    }

    /**
     * @param validSeconds how long the master key is valid after its creation, 0 for ever
     */
    public static PGPSecretKeyRing generate(String userId, char[] passphrase, Date created, long validSeconds)
            throws Exception {
        // Registered at position 1 only when absent, so repeated calls leave the provider list as
        // it is.
        if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
        PGPKeyPair master = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, rsaKeyPairGenerator().generateKeyPair(), created);
        PGPKeyPair subkey = new JcaPGPKeyPair(PGPPublicKey.RSA_GENERAL, rsaKeyPairGenerator().generateKeyPair(), created);

        PGPSignatureSubpacketGenerator masterFlags = new PGPSignatureSubpacketGenerator();
        // Flags are not marked critical: the master may sign data and certify keys, while the
        // subkey below may only encrypt.
        masterFlags.setKeyFlags(false, KeyFlags.SIGN_DATA | KeyFlags.CERTIFY_OTHER);
        if (validSeconds > 0) {
            // The expiry is counted in seconds from the creation time, so validSeconds 86400 makes
            // the key expire one day after created.
            masterFlags.setKeyExpirationTime(false, validSeconds);
        }
        PGPSignatureSubpacketGenerator subkeyFlags = new PGPSignatureSubpacketGenerator();
        subkeyFlags.setKeyFlags(false, KeyFlags.ENCRYPT_COMMS | KeyFlags.ENCRYPT_STORAGE);

        // This digest serves the ring generator and the passphrase-based key encryption; the
        // certification signatures use SHA-256.
        PGPDigestCalculator sha1 = new JcaPGPDigestCalculatorProviderBuilder().build().get(HashAlgorithmTags.SHA1);
        // A positive certification binds userId to the master key; both secret keys are encrypted
        // with AES-256 under the passphrase.
        PGPKeyRingGenerator generator = new PGPKeyRingGenerator(PGPSignature.POSITIVE_CERTIFICATION, master, userId, sha1,
                masterFlags.generate(), null,
                new JcaPGPContentSignerBuilder(master.getPublicKey().getAlgorithm(), HashAlgorithmTags.SHA256),
                new JcePBESecretKeyEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256, sha1).setProvider("SC").build(passphrase));
        generator.addSubKey(subkey, subkeyFlags.generate(), null);
        // read back, so that the subkeys carry subkey packets as in a key ring read from a file
        return new PGPSecretKeyRing(generator.generateSecretKeyRing().getEncoded(), new BcKeyFingerprintCalculator());
    }

    public static String armoredPublicKeyRing(PGPSecretKeyRing secretKeyRing) throws IOException, PGPException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the armour stream writes its footer, so the buffer is read only after this block
        // ends.
        try (ArmoredOutputStream out = new ArmoredOutputStream(bytes)) {
            java.util.Iterator<PGPPublicKey> keys = secretKeyRing.getPublicKeys();
            // Only the public halves are encoded, in the ring's order: master first, then subkey.
            while (keys.hasNext()) {
                keys.next().encode(out);
            }
        }
        return bytes.toString("US-ASCII");
    }

    private static KeyPairGenerator rsaKeyPairGenerator() throws NoSuchAlgorithmException, NoSuchProviderException {
        // Depends on the provider that generate registers before calling this.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SC");
        generator.initialize(1024, new SecureRandom());
        return generator;
    }

    /**
     * What the setup on another device stores in the safe: the private key ring and its password,
     * encrypted with the setup code.
     */
    public static byte[] setupSafe(PGPSecretKeyRing keyRing, String password, String setupCode) throws Exception {
        // The buffer first receives the encoded key ring, then a literal data packet with "Pwd: ",
        // the password and a newline; together they are encrypted below.
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        keyRing.encode(plain);
        PGPLiteralDataGenerator literal = new PGPLiteralDataGenerator();
        // The length is counted in UTF-8 bytes rather than characters, because the literal packet
        // declares it in advance; a password "ä" counts as 2 bytes.
        byte[] pwd = ("Pwd: " + password + "\n").getBytes(StandardCharsets.UTF_8);
        // Closing the literal stream completes the packet in the buffer before its size is read
        // for encryption.
        try (OutputStream out = literal.open(plain, PGPLiteralData.UTF8, "", pwd.length, new Date())) {
            out.write(pwd);
        }
        ByteArrayOutputStream armored = new ByteArrayOutputStream();
        // AES-256 with an integrity packet, keyed from setupCode by password-based key derivation,
        // so the setup code alone opens it.
        PGPEncryptedDataGenerator generator = new PGPEncryptedDataGenerator(
                new JcePGPDataEncryptorBuilder(SymmetricKeyAlgorithmTags.AES_256).setWithIntegrityPacket(true)
                        .setSecureRandom(new SecureRandom()).setProvider("SC"));
        generator.addMethod(new JcePBEKeyEncryptionMethodGenerator(setupCode.toCharArray()).setProvider("SC"));
        // Resources close in reverse order: the encrypted stream finishes first, then the armour
        // writes its footer, so the returned bytes form a complete armoured message.
        try (ArmoredOutputStream armor = new ArmoredOutputStream(armored);
             OutputStream out = generator.open(armor, plain.size())) {
            out.write(plain.toByteArray());
        }
        return armored.toByteArray();
    }
}
