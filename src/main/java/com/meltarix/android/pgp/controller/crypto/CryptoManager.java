/*
 * Front for PGP work. Construction makes sure a Spongy Castle provider is registered with the JCE.
 * Encryption is delegated to Encryptor and decryption to Decryptor, and each call gets the current
 * provider name. Inputs are checked first, and the failures handled here come back as result
 * objects with numeric codes instead of exceptions. The debug flag is passed only to stream
 * decryption.
 */
package com.meltarix.android.pgp.controller.crypto;

import android.content.Context;
import android.text.TextUtils;

import com.meltarix.android.pgp.controller.crypto.decrypt.Decryptor;
import com.meltarix.android.pgp.controller.crypto.encrypt.Encryptor;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.model.CryptoResult;
import com.meltarix.android.pgp.model.DecryptStreamResult;
import com.meltarix.android.pgp.model.EncryptUriResult;
import com.meltarix.android.pgp.model.PrivateKeyRecoveryResult;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.Security;
import java.util.Collection;

import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSecretKey;

import timber.log.Timber;

public class CryptoManager {

    public static final String PGP_TYPE_INLINE = "pgp/inline";
    public static final String PGP_TYPE_KEY = "pgp/keys";
    public static final String PGP_TYPE_MIME = "pgp/mime";

    /*
    * Content type for encrypted MIME attachments.
    * */
    public static final String PGP_ATTACHMENT_TYPE = "application/pgp-encrypted";

    private boolean debug;
    /**
     * The constructor replaces this with BouncyCastleProvider.PROVIDER_NAME; a later
     * setProviderName call changes the name used by every following encrypt and decrypt call.
     */
    private String providerName = "SC";

    public CryptoManager() {
        addSecurityProvider();
    }

    /**
     * @return Name of the security provider. Default is {@value org.spongycastle.jce.provider.BouncyCastleProvider#PROVIDER_NAME}
     */
    public String getProviderName() {
        return providerName;
    }

    /**
     * Sets the name of the security provider. Default is "SC"
     */
    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * The provider name is always reset here. A new provider is inserted at position 1, the
     * highest priority, unless some registered provider is already a BouncyCastleProvider
     * instance.
     */
    private void addSecurityProvider() {
        synchronized (this) {
            setProviderName(BouncyCastleProvider.PROVIDER_NAME);

            Provider[] providers = Security.getProviders();
            for (Provider provider : providers) {
                if (provider instanceof BouncyCastleProvider) {
                    // An existing registration is kept, so building several managers does not add
                    // duplicate providers.
                    return;
                }
            }
            Security.insertProviderAt(new BouncyCastleProvider(), 1);
        }
    }

    public EncryptUriResult encrypt(Context context, String inputFileUri,
                               Collection<PGPPublicKey> encryptionKeys,
                               PGPSecretKey keyForSigning, char[] passPhrase,
                               KeyManager keyManager) {
        // With no recipients, a result with no URI and codes 10 and 2 is returned without creating
        // an Encryptor.
        if(encryptionKeys.isEmpty()){
            return new EncryptUriResult(null, 10, 2);
        }
        Encryptor encryptor = new Encryptor();
        // The signing key, pass phrase and key manager are passed on unchanged.
        return encryptor.encrypt(context, inputFileUri, encryptionKeys,
                true, true,
                getProviderName(), keyForSigning, passPhrase, keyManager);
    }

    public DecryptStreamResult decrypt(Context context, InputStream encrypted, KeyManager keyManager, char[] passPhrase,
                                       String signatureType, CancelledInterface cancelInterface) {
        // keyManager and cancelInterface are not checked here and are passed on as given.
        if (context == null || encrypted == null || passPhrase == null) {
            return DecryptStreamResult.createFailedResult(5);
        }
        try {
            Decryptor decryptor = new Decryptor(cancelInterface);
            decryptor.setDebug(debug);
            return decryptor.decrypt(context, encrypted, keyManager, passPhrase, getProviderName(), signatureType);
        } catch (OutOfMemoryError e) {
            Timber.e(e, "Out of memory. Trying to recover");
            return DecryptStreamResult.createFailedResult(12);
        } catch (PrettyGoodException e){
            // PrettyGoodException maps to code 8 and IOException to 7; other exceptions are not
            // caught here and reach the caller.
            Timber.e(e, "Error while decrypting. Problem with private key (password wrong).");
            return DecryptStreamResult.createFailedResult(8);
        } catch (IOException e) {
            Timber.e(e, "Error reading private key");
            return DecryptStreamResult.createFailedResult(7);
        }

    }

    public CryptoResult decryptEncryptedPrivateKeyFromSetup(File encryptedPrivateKey, String passphrase) {
        // A null file or a null or empty passphrase gives code 5 before any decryption starts.
        if (encryptedPrivateKey == null || TextUtils.isEmpty(passphrase)) {
            return new PrivateKeyRecoveryResult(null, 5);
        }
        try {
            Decryptor decryptor = new Decryptor(null);
            return decryptor.decryptEncryptedPrivateKeyFromSetup(encryptedPrivateKey, passphrase.toCharArray(), getProviderName());
        } catch (Exception e) {
            Timber.e(e, "error ");
            return new PrivateKeyRecoveryResult(null, 2);
        }
    }
}
