package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.loader.content.Loader;

import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyWrapper;
import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.spongycastle.bcpg.ArmoredOutputStream;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.openpgp.PGPException;
import org.spongycastle.openpgp.PGPPrivateKey;
import org.spongycastle.openpgp.PGPPublicKey;
import org.spongycastle.openpgp.PGPSecretKey;
import org.spongycastle.openpgp.PGPSecretKeyRing;
import org.spongycastle.openpgp.PGPSecretKeyRingCollection;
import org.spongycastle.openpgp.PGPUtil;
import org.spongycastle.openpgp.operator.PBESecretKeyDecryptor;
import org.spongycastle.openpgp.operator.bc.BcKeyFingerprintCalculator;
import org.spongycastle.openpgp.operator.bc.BcPBESecretKeyDecryptorBuilder;
import org.spongycastle.openpgp.operator.bc.BcPGPDigestCalculatorProvider;

import timber.log.Timber;

public class KeyManager {

    private static final String PUBLIC_KEY_FILENAME = "public_key.asc";

    private static final String KEYS_DIR_NAME = "pgp_keys";

    private final long accountId;

    /**
     * Package-private; callers outside the package go through fromAccountId. The constructor
     * registers BouncyCastle once per process as the highest-priority JCA provider, and skips that
     * if an instance is already installed.
     */
    KeyManager(long accountId) {
        this.accountId = accountId;

        for (Provider provider : Security.getProviders()) {
            if (provider instanceof BouncyCastleProvider) {
                return;
            }
        }
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
    }

    /**
     * Fetch valid public key for encryption for specified email.
     */
    public @Nullable PGPPublicKey getValidPublicKeyForEncryption(@NonNull final Context context,
                                                                 final String receiver) throws IOException, PrettyGoodException {
        PGPKeyWrapper wrapper = getPublicKey(context, receiver, false);
        if (wrapper != null) {
            return wrapper.getPublicKey();
        }

        return null;
    }

    public @Nullable PGPKeyWrapper getPublicKey(@NonNull final Context context,
                                                final String email,
                                                boolean shouldIgnoreMasterKeyValidation) throws IOException, PrettyGoodException {
        // An empty email or a null context gives null instead of an exception, even though context
        // is marked NonNull.
        if (TextUtils.isEmpty(email) || context == null) {
            return null;
        }

        Pair<Long, InputStream> keyRingData;
        if(shouldIgnoreMasterKeyValidation) {
            keyRingData = PGPProviderClient.getPublicKey(context, accountId, email);
        } else {
            keyRingData = PGPProviderClient.getValidPublicKeyForEncryption(context, accountId, email);
        }

        if (keyRingData != null) {
            PGPKeyWrapper mbPublicKey;
            try (InputStream in = keyRingData.second) {
                mbPublicKey = readPublicKey(keyRingData.first, in);
            }
            return mbPublicKey;
        } else {
            // Without a usable key, an exception is thrown only if an invalid key is on record for
            // this email. A null result means no key exists at all.
            boolean hasInvalidKey = PGPProviderClient.hasInvalidPublicKey(context, accountId, email);
            if (hasInvalidKey) {
                throw new PrettyGoodException("There's invalid public key", null);
            }
        }
        return null;
    }

    /**
     * Fetch valid signing key.
     *
     * @param context application context
     * @param email masteruserid of a key
     * @return valid signing key for given email masteruserid
     */
    public @Nullable PGPSecretKey getValidSigningKey(@NonNull final Context context, final String email) throws IOException, PrettyGoodException {
        if (TextUtils.isEmpty(email) || context == null) {
            return null;
        }

        Pair<Long, InputStream> keyRingData = PGPProviderClient.getValidSigningKey(context, accountId, email);
        if (keyRingData != null) {
            PGPSecretKey mbPublicKey;
            try (InputStream in = keyRingData.second) {
                // The stored master key id is used to select the secret key; null is returned if
                // the ring does not contain it.
                mbPublicKey = readSecretKey(keyRingData.first, in);
            }
            return mbPublicKey;
        }
        return null;
    }

    public @Nullable
    PGPKeyWrapper getPublicKey(@NonNull final Context context,
                               long keyId) throws IOException, PrettyGoodException {
        if (context == null) {
            return null;
        }

        // Unlike the email variant, the key-ring stream is not closed here after reading.
        Pair<Long, InputStream> keyRingData = PGPProviderClient.getPublicKey(context, accountId, keyId);
        if (keyRingData != null) {
            return readPublicKey(keyRingData.first, keyRingData.second);
        }
        return null;
    }
    /**
     * Read all keys from given InputStream and return key with <code>keyId</code>.
     * @param keyId id of the key we want
     * @param in input stream
     * @return {@link PGPKeyWrapper} object
     */
    public @Nullable PGPKeyWrapper readPublicKey(long keyId, InputStream in)
            throws IOException {
        // The first key in the stream with a matching id wins, whether it is a master key or a
        // subkey.
        for (PGPKeyRingWrapper wrapper : PGPKeyRingCollectionWrapper.read(in).getKeyRings()) {
            PGPKeyWrapper key = wrapper.getKeyWrapperById(keyId);
            if (key != null) {
                return key;
            }
        }
        return null;
    }

    /**
     * Read all rings from given InputStream and return ring with <code>keyId</code>.
     * @param keyId master key id of the ring we want
     * @param in input stream
     * @return {@link PGPKeyRingWrapper} object
     */
    public @Nullable PGPKeyRingWrapper readKeyRing(long keyId, InputStream in)
            throws IOException {
        for (PGPKeyRingWrapper wrapper : PGPKeyRingCollectionWrapper.read(in).getKeyRings()) {
            if (wrapper.getMasterKey().getKeyId() == keyId) {
                return wrapper;
            }
        }
        return null;
    }

    /**
     * Return a PGPPrivateKey from the database.
     * @param context application context
     * @param keyId id of a public key
     * @param passPhrase passphrase
     * @return  {@link PGPPrivateKey} object
     */
    public @Nullable
    PGPPrivateKey getPrivateKey(@NonNull final Context context,
                               final long keyId,
                               char[] passPhrase) throws IOException, PrettyGoodException {
        // The returned stream is closed by readPrivateKey through its decoder stream.
        InputStream privateKeyStream = PGPProviderClient.getPrivateKey(context, accountId, keyId);
        if (privateKeyStream != null) {
            return readPrivateKey(privateKeyStream, keyId, passPhrase);
        }
        return null;
    }


    /**
     * An input stream containing binary private key data is read and
     * the secret key with keyId is picked from the keyring.
     *
     * @param keyId id of public key
     * @param secretKeyRingStream containing binary private key data
     * @return secret key, null if {@param secretKeyRingStream} does not contain
     * key with key id {@param keyId}
     * @throws IOException on problems with (input) stream
     */
    protected @Nullable PGPSecretKey readSecretKey(long keyId, InputStream secretKeyRingStream)
            throws IOException, PrettyGoodException {

        try {
            // getDecoderStream accepts both armored and binary input.
            secretKeyRingStream = PGPUtil.getDecoderStream(secretKeyRingStream);
            //noinspection unchecked
            PGPSecretKeyRingCollection ringCollection =
                    new PGPSecretKeyRingCollection(secretKeyRingStream, new BcKeyFingerprintCalculator());
            return ringCollection.getSecretKey(keyId);

        } catch (PGPException e) {
            throw new PrettyGoodException("Unable to read private key", e);
        }
    }

    /**
     * An input stream containing binary private key data is read.
     * We pick the key with keyId from the keyring, extract the private
     * key part and return a {@link PGPPrivateKey} based on the passphrase.
     *
     * @param secretKeyRingStream containing binary private key data
     * @param keyId id of public key
     * @param passPhrase used to decode private key.
     * @return private key
     * @throws IOException on problems with (input) stream
     * @throws IllegalArgumentException if {@param secretKeyRingStream} does not
     * contain key with key id {@param keyId}
     */
    protected @Nullable
    PGPPrivateKey readPrivateKey(InputStream secretKeyRingStream, long keyId, char[] passPhrase)
            throws IOException, PrettyGoodException {
        try (InputStream decoderStream = PGPUtil.getDecoderStream(secretKeyRingStream)) {
            //noinspection unchecked
            PGPSecretKeyRingCollection pgpSecretKeyRingCollection =
                    new PGPSecretKeyRingCollection(decoderStream, new BcKeyFingerprintCalculator());

            PGPSecretKey pgpSecKey = pgpSecretKeyRingCollection.getSecretKey(keyId);
            if (pgpSecKey == null) {
                // A missing key raises IllegalArgumentException, not PrettyGoodException, so
                // callers must catch both. A wrong passphrase fails in extractPrivateKey as a
                // PGPException, which is wrapped below.
                throw new IllegalArgumentException("Can't find private key in key ring.");
            }
            BcPBESecretKeyDecryptorBuilder decryptorBuilder = new BcPBESecretKeyDecryptorBuilder(new BcPGPDigestCalculatorProvider());

            PBESecretKeyDecryptor decryptor = decryptorBuilder.build(passPhrase);
            return pgpSecKey.extractPrivateKey(decryptor);

        } catch (PGPException e) {
            throw new PrettyGoodException("Unable to read private key", e);
        }
    }

    public void removePublicKeyRingByFingerprint(@NonNull Context context, String fingerprint) throws PrettyGoodException {

        // The ETag entry is removed before the ring itself, whether or not a ring with that
        // fingerprint exists.
        PGPProviderClient.removeEntryFromKeyETagsTableByFingerprint(context, fingerprint, accountId);

        int deletedKeys = PGPProviderClient.removePublicKeyRingByFingerprint(context, accountId, fingerprint);

        if (deletedKeys > 0) {
            purgeObsoleteKeys(context);
        }
    }
    public void removeKeyRingByKeyRingId(@NonNull Context context, long keyId) {
        // Recording the deletion in the changelog is best effort: an IllegalArgumentException is
        // logged and the key is still removed from the database.
        try {
            LocalChangelogWriter.saveDeletedKey(context, accountId, keyId);
            markChangelogDirty(context);
        } catch (IllegalArgumentException e) {
            Timber.w(e, "Deletion of keyring was not written to changelog: ");
        }

        // This call is not limited to this manager's account; the keyId is taken to be a row id.
        int deletedKeys = PGPProviderClient.removeKeyRingByKeyRingId(context, keyId);

        if (deletedKeys > 0) {
            purgeObsoleteKeys(context);
        }
    }

    public void removeAllKeys(@NonNull final Context context) {

        if (PGPProviderClient.removeAllKeys(context, accountId) > 0) {
            // File.delete does not remove a folder that still has files in it, so the key files
            // are deleted before the folder.
            File keysFolder = getKeysFolder(context);
            File[] keyFiles = keysFolder.listFiles();
            if (keyFiles != null) {
                for (File keyFile : keyFiles) {
                    keyFile.delete();
                }
            }
            keysFolder.delete();
        }

        if (PGPProviderClient.removeAllKeysFromChangelog(context, accountId) > 0) {
            KeySync keySync = new KeySync();
            try {
                keySync.deleteAllTempFiles(context, accountId);
            } catch (IOException e) {
                Timber.w(e, "Ignoring exception while deleting keys");
            }
        }

        // The changelog flag and the ETags are cleared every time, even when no keys were removed.
        PGPProviderClient.removeChangelogModified(context, accountId);

        PGPProviderClient.removeAllFromKeyETagsTable(context, accountId);
    }

    public void importStream(Context context, InputStream in, boolean shouldImportSecretKey) throws IOException, PrettyGoodException {
        PGPKeyRingCollectionWrapper collection = PGPKeyRingCollectionWrapper.read(in);
        // An empty or unparseable stream fails here, before anything is written.
        if (collection.getKeyRings().isEmpty()) {
            throw new PrettyGoodException("key import failed");
        }

        for (PGPKeyRingWrapper wrapper : collection.getKeyRings()) {
            // Each ring is imported without its own purge; a single purge runs after the loop.
            // Nothing is written to the changelog on this path.
            importKeyRing(context, wrapper, false, shouldImportSecretKey);
        }
        purgeObsoleteKeys(context);
    }

    /**
     * Imports public key ring and saves it into key database. Records the
     * inserted key in the changelog and marks the changelog dirty.
     *
     * @param keyRing key ring to be imported into db
     * @throws IOException on problems with (input) stream
     */
    public void importKeyRing(@NonNull Context context, PGPKeyRingWrapper keyRing) throws IOException, PrettyGoodException {
        // The changelog is written only after the database import returns. An exception from the
        // import therefore leaves no changelog entry, but a ring skipped for id collisions is
        // still logged.
        importKeyRing(context, keyRing, true, false);

        LocalChangelogWriter.saveInsertedKey(context, accountId, keyRing.getMasterKey().getFingerprintEncoded());
        markChangelogDirty(context);
    }

    /**
     * Imports public key ring and saves it into key database.
     *
     * @param context         application context
     * @param keyRing         key ring to be imported into db
     * @param triggerPurge purge obsolete keys from disk
     * @param shouldImportSecretKey allow updating a stored secret key ring
     * @throws IOException on problems with (input) stream
     */
    protected void importKeyRing(@NonNull final Context context,
                               PGPKeyRingWrapper keyRing,
                               boolean triggerPurge,
                               boolean shouldImportSecretKey) throws IOException, PrettyGoodException {

        // Opened ahead of the try so the finally block can close the stored stream however the
        // lookup ends, including on the private-key exception.
        Pair<Long, InputStream> keyRingData = null;
        PGPKeyRingWrapper dbKeyRing = null;

        PGPKeyRingWrapper mergedRing = keyRing;

        // fetch previous key from database if it exists and merge it with new one
        try {
            keyRingData = PGPProviderClient.getKeyRing(context, accountId, keyRing.getMasterKey().getKeyId());
            if (keyRingData != null) {
                dbKeyRing = readKeyRing(keyRing.getMasterKey().getKeyId(), keyRingData.second);
                if (dbKeyRing != null) {
                    // a stored secret key ring is only updated when secret key import is allowed
                    if (!shouldImportSecretKey && dbKeyRing.isSecret()) {
                        throw new PrettyGoodException("trying to update a private key");
                    }
                    mergedRing = dbKeyRing.mergeWith(keyRing);
                }
            }
        } catch (IOException e) {
            Timber.e(e, "key from db is corrupted");
        } finally {
            if (keyRingData != null) { Io.closeQuietly(keyRingData.second); }
        }

        // only one key with the specified key ID can be imported into database
        if (checkKeyRingConstraints(context, keyRing)) {
            // The old row for this master key id is deleted before the merged ring is written, so
            // that master key never has two rows. The old key file stays on disk until
            // purgeObsoleteKeys finds it no longer referenced.
            PGPProviderClient.removeKeyRingByMasterKeyId(context, accountId, mergedRing.getMasterKey().getKeyId());
            String keyUri = saveKey(context, mergedRing);
            writeRingToDb(context, mergedRing, keyUri);
        }

        if (triggerPurge) {
            purgeObsoleteKeys(context);
        }
    }

    /**
     * Checks that no keyId in <code>ring</code> collides with a key already
     * stored in the database.
     *
     * @return true iff no keyId in <code>ring</code> exists already in database.
     */
    protected boolean checkKeyRingConstraints(@NonNull Context context, PGPKeyRingWrapper ring) {
        long mainKeyId = ring.getMasterKey().getKeyId();
        List<Long> keyIds = new ArrayList<>();
        for (PGPKeyWrapper key : ring.getKeys()) {
            keyIds.add(key.getKeyId());
        }
        // The master key id is passed separately, presumably so the ring's own existing row is not
        // counted as a collision.
        return !PGPProviderClient.hasKeyIdCollisions(context, accountId, mainKeyId, keyIds);
    }

    public void importMyOwnKeyRing(@NonNull Context context, PGPSecretKeyRing keyRing) throws IOException, PrettyGoodException {

        //strip secret keys
        @SuppressWarnings("unchecked")
        Iterator<PGPPublicKey> iterator = keyRing.getPublicKeys();
        // The public part is exported to public_key.asc first, then the full secret ring is
        // imported. That file is replaced on every call.
        if(iterator != null) {
            ArmoredOutputStream aos = null;
            FileOutputStream fileOutputStream = null;

            try {
                File file = getOwnPublicKeyFile(context);
                fileOutputStream = new FileOutputStream(file);
                aos = new ArmoredOutputStream(fileOutputStream);
                aos.setHeader("Version", "Android PGP Lib unspecified");
                aos.setHeader("Charset", "UTF-8");
                while (iterator.hasNext()) {
                    PGPPublicKey publicKey = iterator.next();
                    aos.write(publicKey.getEncoded());
                }
            } finally {
                // The armored stream is closed first so its trailer is written before the
                // underlying file is closed.
                Io.closeQuietly(aos);
                Io.closeQuietly(fileOutputStream);
            }
            importKeyRing(context, PGPKeyRingWrapper.wrap(keyRing), true, true);

        } else {
            importKeyRing(context, PGPKeyRingWrapper.wrap(keyRing), true, true);
        }
    }

    private boolean writeRingToDb(@NonNull Context context, final PGPKeyRingWrapper keyRing, final String keyUri) {
        long keyRingRowId = PGPProviderClient.insertKeyRing(context, accountId, keyRing);

        // A negative row id means the insert failed; users and keys are then skipped, and the key
        // file already saved is left for the purge to remove.
        if (keyRingRowId > -1) {
            for (String userId : keyRing.getUserIds()) {
                PGPProviderClient.insertUser(context, userId, keyRingRowId);
            }

            for (PGPKeyWrapper key : keyRing.getKeys()) {
                PGPProviderClient.insertKey(context, key, keyRingRowId, keyUri);
            }
            return true;
        }
        return false;
    }

    private String saveKey(@NonNull Context context, PGPKeyRingWrapper keyRing) throws IOException {
        File tempKeyFile = null;
        ArmoredOutputStream outStream = null;
        try {
            // Each save creates a new uniquely named file instead of reusing the old path, so
            // replacing a ring never overwrites a file another row still points to.
            tempKeyFile = getNewFile(context);
            outStream = new ArmoredOutputStream(new FileOutputStream(tempKeyFile));
            outStream.setHeader("Version", "Android PGP Lib unspecified");
            outStream.setHeader("Charset", "UTF-8");
            keyRing.encode(outStream);
            outStream.flush();
            return Uri.fromFile(tempKeyFile).toString();
        } finally {
            Io.closeQuietly(outStream);
        }
    }

    /**
     * Deletes every file in the account's key folder whose file URI is not listed in key_uri for
     * this account. The exported own public key file is always kept, even though no row refers to
     * it.
     */
    void purgeObsoleteKeys(Context context) {
        File keyFolder = getKeysFolder(context);
        File[] files = keyFolder.listFiles();

        // Create a map of all files in the dir. We'll delete the files
        // in this map that are still referenced in the database.
        Map<String, File> keysToDelete = new HashMap<>();
        if (files != null) {
            for (File file : files) {
                // public_key.asc is written by importMyOwnKeyRing and never recorded in the
                // database, so without this check every purge would delete it.
                if (!PUBLIC_KEY_FILENAME.equals(file.getName())) {
                    keysToDelete.put(Uri.fromFile(file).toString(), file);
                }
            }
        }

        // These key file are still in the database so we want to keep them.
        Cursor cursor = PGPProviderClient.listKeyFiles(context, accountId);
        try {
            if (cursor.moveToFirst()) {
                do {
                    String fileName = cursor.getString(cursor.getColumnIndex("key_uri"));
                    keysToDelete.remove(fileName);
                } while (cursor.moveToNext());
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        for (File file : keysToDelete.values()) {
            file.delete();
        }
    }

    public Loader<Cursor> getKeyRingLoader(@NonNull Context context) {
        return PGPProviderClient.getKeyRingLoader(context, accountId);
    }

    public Loader<Cursor> getSubkeysLoader(@NonNull Context context, long keyRingId) {
        return PGPProviderClient.getSubkeysLoader(context, keyRingId);
    }

    public Loader<Cursor> getUsersLoader(@NonNull Context context, long keyRingId) {
        return PGPProviderClient.getUsersLoader(context, keyRingId);
    }

    public boolean hasPrivateKey(@NonNull Context context) {
        return PGPProviderClient.hasPrivateKey(context, accountId);
    }

    public long getAccountId() {
        return accountId;
    }

    //////////////////////////////////////////////////////
    //////////// key storage functions ///////////////////
    //////////////////////////////////////////////////////

    public File getKeysFolder(Context context) {
        File folder = new File(context.getFilesDir(), KEYS_DIR_NAME);
        folder = new File(folder, String.valueOf(accountId));
        // The folder is created on every call, so callers get an existing directory for the
        // account, such as files/pgp_keys/42 for account 42.
        folder.mkdirs();
        return folder;
    }

    public File getNewFile(Context context) throws IOException {
        return File.createTempFile("key_", ".asc", getKeysFolder(context));
    }

    private File getOwnPublicKeyFile(Context context) throws IOException {
        return new File(getKeysFolder(context), PUBLIC_KEY_FILENAME);
    }

    public Uri getOwnPublicKeyFileUri(Context context) throws IOException {
        File file = getOwnPublicKeyFile(context);
        if(file.exists()) {
            return Uri.fromFile(file);
        } else {
            return null;
        }
    }

    public static KeyManager fromAccountId(long accountId) {
        return new KeyManager(accountId);
    }

    public boolean isKeyExistWithEmail(@NonNull Context context, long primaryKey, @NonNull String email) {
        return PGPProviderClient.isKeyExistWithEmail(context, accountId, primaryKey, email);
    }

    public String getUserId(@NonNull Context context, long keyRingRowId) {
        return PGPProviderClient.getUserId(context, accountId, keyRingRowId);
    }

    public void savePrivateKeyPassword(@NonNull Context context, byte[] password) {
        Cursor privateKeyInfoCursor = PGPProviderClient.getPrivateKeyInfo(context, accountId);
        // Only the first private-key row is updated; if there is none, the password is dropped
        // without any error.
        if (privateKeyInfoCursor != null && privateKeyInfoCursor.moveToFirst()) {
            long keyRingRowId = privateKeyInfoCursor.getLong(privateKeyInfoCursor.getColumnIndex("key_ring_id"));
            PGPProviderClient.savePrivateKeyPassword(context, keyRingRowId, password);
        }
        Io.closeQuietly(privateKeyInfoCursor);
    }

    public byte[] getPrivateKeyPassword(@NonNull Context context) {
        Cursor privateKeyInfoCursor = PGPProviderClient.getPrivateKeyInfo(context, accountId);
        if (privateKeyInfoCursor != null) {
            try {
                if (privateKeyInfoCursor.moveToFirst()) {
                    // Returns whatever is stored in the pwd column, which may be null if no
                    // password was saved.
                    byte[] password = privateKeyInfoCursor.getBlob(privateKeyInfoCursor.getColumnIndex("pwd"));
                    return password;
                }
            } finally {
                Io.closeQuietly(privateKeyInfoCursor);
            }
        }
        return null;
    }

    public void markChangelogDirty(@NonNull Context context) {
        PGPProviderClient.setChangelogModified(context, accountId, true);
    }

    public boolean isChangelogDirty(@NonNull Context context) {
        return PGPProviderClient.isChangelogModified(context, accountId);
    }

    public void cleanChangelogDirty(@NonNull Context context) {
        PGPProviderClient.setChangelogModified(context, accountId, false);
    }
}
