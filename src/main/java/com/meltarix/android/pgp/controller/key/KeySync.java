package com.meltarix.android.pgp.controller.key;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Pair;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.meltarix.android.pgp.controller.crypto.CryptoManager;
import com.meltarix.android.pgp.db.PGPProviderClient;
import com.meltarix.android.pgp.exception.PrettyGoodException;
import com.meltarix.android.pgp.trinity.TrinityPGPKeyringSyncServiceController;
import com.meltarix.android.pgp.trinity.rest.KeySyncETagManager;
import com.meltarix.android.pgp.trinity.rest.data.TrinityPGPKeyRingSync;
import com.meltarix.portal.android.lib.RequestException;
import com.meltarix.portal.android.lib.auth.NetworkCommunicator;
import com.meltarix.portal.android.lib.util.Io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * Moves a key ring sync between the remote changelog and the local changelog table. Inserted key
 * blocks go through per-account temporary files, so the temp folder must outlive saveToDb until
 * the changelog has been processed.
 */
public class KeySync {

    private static final String FILE_SUFFIX = ".asc";

    private static final String TMP_KEYS_DIR_NAME = "tmp_keys";

    /**
     * save the content of {@link TrinityPGPKeyRingSync} (i.e received from Trinity API) to pgpprovider_db
     *
     * @param context               Context
     * @param trinityPGPKeyRingSync the sync data received from trinity api
     */
    void saveToDb(final Context context, final TrinityPGPKeyRingSync trinityPGPKeyRingSync, final long accountId)
            throws IOException {
        // Inserted keys are written before deleted keys, so for one sync the changelog receives
        // all inserts first, then all deletes.
        processInsertedKeys(trinityPGPKeyRingSync.getInsertedKeys(), context, accountId);
        processDeletedKeys(trinityPGPKeyRingSync.getDeletedKeys(), context, accountId);
    }

    /**
     * creates new temporary files for all inserted keys and insert information inserted keys of trinity changelog to pgpprovider_db.
     *
     * @param insertedKeys the map of inserted keys
     * @param context      Context
     * @param accountId    current account id
     * @throws IOException if file handling for key blocks went wrong
     */
    private void processInsertedKeys(final Map<String, TrinityPGPKeyRingSync.InsertedKey> insertedKeys,
                                     final Context context, final long accountId) throws IOException {

        Timber.d("started inserting of inserted keys");

        Set<Entry<String, TrinityPGPKeyRingSync.InsertedKey>> insertedKeysEntries = insertedKeys.entrySet();

        for (Entry<String, TrinityPGPKeyRingSync.InsertedKey> insertedKeyEntry : insertedKeysEntries) {
            String fingerPrint = insertedKeyEntry.getKey();
            TrinityPGPKeyRingSync.InsertedKey insertedKey = insertedKeyEntry.getValue();
            // The key block goes to disk first so that the changelog row can refer to the file
            // path instead of holding the armored text.
            String fileHandle = saveKeyToTempFile(context, insertedKey.getArmoredKeyBlock(), fingerPrint, accountId);
            // operation 0 = inserted key
            PGPProviderClient.saveKeyringToChangelog(context, accountId, fingerPrint, 0, insertedKey.getTimeStamp(),
                    fileHandle);
        }

    }

    /**
     * Read changelog table from the database.
     *
     * @param context   Context
     * @param accountId current account id
     * @return the {@link TrinityPGPKeyRingSync} with filled fields from changelog table
     * @throws PrettyGoodException if something went wrong
     */
    TrinityPGPKeyRingSync readFromDB(Context context, long accountId) throws PrettyGoodException {
        // The cursor may be null; the loop guard below then yields an empty sync instead of
        // failing.
        Cursor changelogCursor = PGPProviderClient.getChangelog(context, accountId);
        boolean processed;
        try {
            Map<String, TrinityPGPKeyRingSync.DeletedKey> deletedKeyMap = new HashMap<>();
            Map<String, TrinityPGPKeyRingSync.InsertedKey> insertedKeyMap = new HashMap<>();
            while (changelogCursor != null && changelogCursor.moveToNext()) {
                String fingerPrint = changelogCursor.getString(changelogCursor.getColumnIndex("fingerprint"));
                long timeStamp = changelogCursor.getLong(changelogCursor.getColumnIndex("timestamp"));
                int operation = changelogCursor.getInt(changelogCursor.getColumnIndex("operation"));
                int id = changelogCursor.getInt(changelogCursor.getColumnIndex("_id"));
                // Any row not yet executed aborts the whole export, so callers must run the
                // changelog processor before reading.
                processed = changelogCursor.getInt(changelogCursor.getColumnIndex("executed")) != 0;

                //check if there is a newer updated in database
                if (processed) {
                    // Fingerprints are lower-cased with a fixed locale so that the same key in
                    // different case folds into one map entry, and locale rules cannot change the
                    // letters.
                    String mapKey = fingerPrint.toLowerCase(Locale.US);
                    switch (operation) {
                        case 1: // deleted key
                            // Only a strictly newer entry already in the map blocks the put. On an
                            // equal timestamp the later row replaces the earlier one, for example
                            // an entry at 100 is replaced by a row at 100 but kept against a row
                            // at 90.
                            if (!(deletedKeyMap.containsKey(mapKey) && deletedKeyMap.get(mapKey).getTimeStamp() > timeStamp)) {
                                TrinityPGPKeyRingSync.DeletedKey deletedKey = new TrinityPGPKeyRingSync.DeletedKey();
                                deletedKey.setTimeStamp(timeStamp);
                                deletedKeyMap.put(mapKey, deletedKey);
                            }
                            break;
                        case 0: // inserted key
                            // Same newest-wins rule as for deletes. Inserted and deleted maps are
                            // kept separately, so one fingerprint can appear in both.
                            if (!(insertedKeyMap.containsKey(mapKey) && insertedKeyMap.get(mapKey).getTimeStamp() > timeStamp)) {
                                TrinityPGPKeyRingSync.InsertedKey insertedKey = new TrinityPGPKeyRingSync.InsertedKey();
                                insertedKey.setTimeStamp(timeStamp);
                                FileInputStream fileInputStream = null;
                                try {
                                    fileInputStream = PGPProviderClient.getPgpKeyFile(context, accountId, fingerPrint);
                                    if (fileInputStream != null) {
                                        String armoredKeyBlock = IOUtils.toString(fileInputStream);
                                        insertedKey.setArmoredKeyBlock(armoredKeyBlock);
                                        insertedKeyMap.put(mapKey, insertedKey);
                                    } else {
                                        // A missing file is handled like a failed read, so the
                                        // catch below drops the row in both cases.
                                        throw new IOException("fileInputStream is null");
                                    }
                                } catch (IOException e) {
                                    Timber.e(e, "failed to read armored key from file");
                                    // An unreadable key removes its changelog row and the loop
                                    // goes on. That key is then left out of this export rather
                                    // than failing the whole upload.
                                    PGPProviderClient.removeChangelogEntry(context, id);
                                } finally {
                                    Io.closeQuietly(fileInputStream);
                                }

                            }
                            break;
                        default:
                            // Only operation codes 0 (insert) and 1 (delete) are accepted; any
                            // other value stops the export.
                            throw new IllegalStateException("wrong operation for key found");
                    }
                } else {
                    throw new PrettyGoodException("Trying to export changelog table before processing");
                }

            }
            TrinityPGPKeyRingSync trinityPGPKeyRingSyncLocal = new TrinityPGPKeyRingSync();
            trinityPGPKeyRingSyncLocal.setDeletedKeys(deletedKeyMap);
            trinityPGPKeyRingSyncLocal.setInsertedKeys(insertedKeyMap);
            return trinityPGPKeyRingSyncLocal;
        } finally {
            Io.closeQuietly(changelogCursor);
        }
    }

    /**
     * inserts all {@link TrinityPGPKeyRingSync.DeletedKey} from changeSet to changelog table of pgpprovider_db
     *
     * @param deletedKeys a Map of {@link TrinityPGPKeyRingSync.DeletedKey} to process
     */
    private void processDeletedKeys(final Map<String, TrinityPGPKeyRingSync.DeletedKey> deletedKeys, final Context context, final long accountId) {
        Timber.d("started inserting of deleted keys to db");

        Set<Entry<String, TrinityPGPKeyRingSync.DeletedKey>> deletedKeysEntries = deletedKeys.entrySet();

        for (Entry<String, TrinityPGPKeyRingSync.DeletedKey> deletedKeysEntry : deletedKeysEntries) {
            PGPProviderClient.saveDeletedKeyringToChangelog(context, accountId, deletedKeysEntry.getKey(),
                    deletedKeysEntry.getValue().getTimeStamp());
        }
    }

    /**
     * Returns the folder for one account and creates it if needed. The return value of mkdirs is
     * ignored, so a failure only shows up when a file is created in it.
     */
    File getTmpKeysFolder(Context context, String accountId) {
        File filesDir = context.getFilesDir();
        File tmpKeysFolder = new File(filesDir, TMP_KEYS_DIR_NAME);
        File tmpKeysPerAccountFolder = new File(tmpKeysFolder, accountId);
        tmpKeysPerAccountFolder.mkdirs();
        return tmpKeysPerAccountFolder;
    }

    /**
     * saves an {@link TrinityPGPKeyRingSync.InsertedKey} to a temporary file.
     *
     * @param context        Context
     * @param armoredKeyBlock the armoredKeyBlock of the key (received from trinity API)
     * @param fingerprint     the fingerprint of the "insertedKey"
     * @param accountId       current account id
     * @return the absolute path of the temporary file
     * @throws IOException if file handling went wrong
     */
    protected String saveKeyToTempFile(Context context, String armoredKeyBlock, String fingerprint, long accountId)
            throws IOException {
        // createTempFile adds a unique part between the fingerprint prefix and ".asc", so repeated
        // syncs of the same fingerprint never overwrite each other. The prefix must be at least
        // three characters long.
        File tempFile = File.createTempFile(fingerprint, FILE_SUFFIX, getTmpKeysFolder(context, String.valueOf(accountId)));
        FileOutputStream fOutputStream = null;
        try {
            fOutputStream = new FileOutputStream(tempFile);
            // Written as UTF-8 regardless of the platform default charset.
            fOutputStream.write(armoredKeyBlock.getBytes(Charset.forName("UTF-8")));
        } finally {
            Io.closeQuietly(fOutputStream);
        }
        return tempFile.getAbsolutePath();
    }

    /**
     * Passes no password, so it can only pull changes. If the local changelog is dirty,
     * performSync throws the "No password" exception.
     */
    public void checkIfSyncNeeded(Context context, NetworkCommunicator networkCommunicator,
                                  KeyManager keyManager, long accountId, String userId, File workingDirectory)
            throws IOException, PrettyGoodException, RequestException {

        performSync(context, networkCommunicator, keyManager, accountId, null, userId, workingDirectory);
    }

    /**
     * Pulls the remote changelog first, then pushes local changes if the local changelog is dirty.
     */
    public void performSync(Context context, NetworkCommunicator networkCommunicator, KeyManager keyManager,
                            long accountId, String finalPassword, String userName, File workingDirectory)
            throws IOException, PrettyGoodException, RequestException {
        if (TextUtils.isEmpty(userName)) {
            throw new IllegalArgumentException();
        }

        CryptoManager cryptoManager = new CryptoManager();
        TrinityPGPKeyringSyncServiceController trinityService = new TrinityPGPKeyringSyncServiceController(
                context, networkCommunicator, keyManager, cryptoManager, userName, accountId);

        //fetch the remote changelog and apply it locally
        Pair<String, TrinityPGPKeyRingSync> pair = trinityService.getChangelog(finalPassword == null ? null : finalPassword.toCharArray());
        if (pair != null) {
            String eTag = pair.first;

            TrinityPGPKeyRingSync trinityPGPKeyRingSync = pair.second;

            //insert the sync keyring to db, so that we can handle it later
            saveToDb(context, trinityPGPKeyRingSync, accountId);

            //process everything from db
            new ChangelogProcessor(accountId).process(context);

            // The ETag is stored only after the changelog has been processed locally, so a failure
            // before this point keeps the old ETag.
            KeySyncETagManager.writeETag(context, accountId, eTag);

            //delete all temporary files of the current account
            deleteAllTempFiles(context, accountId);
        }

        //if nothing has changed, so do not upload anything by re-encrypting
        if (keyManager.isChangelogDirty(context)) {
            // Error code 2 marks the missing-password case to callers.
            if (finalPassword == null) {
                throw new PrettyGoodException("No password", 2);
            }

            // The dirty flag is cleared only after a successful upload; an exception leaves it set
            // for the next run.
            if (upsyncFromChangelog(context, accountId, finalPassword, workingDirectory, trinityService)) {
                keyManager.cleanChangelogDirty(context);
            }
        }
    }

    /**
     * read the content from local database and upload to trinity REST api
     *
     * @param context          Context
     * @param accountId        current account id
     * @param password         of the account
     * @param workingDirectory the working directory where temporary files are saved
     * @param trinityService   the service which handles the communication to trinity
     * @return always true
     * @throws IOException          if file handling went wrong
     * @throws PrettyGoodException  if something went wrong with encryption or decryption
     * @throws RequestException     if something went wrong with the network connection
     */
    private boolean upsyncFromChangelog(Context context, long accountId, String password, File workingDirectory, TrinityPGPKeyringSyncServiceController trinityService)
            throws IOException, PrettyGoodException, RequestException {
        TrinityPGPKeyRingSync trinityPGPKeyRingSync = readFromDB(context, accountId);

        //create json file from the KeyRingSync
        File jsonFile = new File(workingDirectory, "tmpjson.tmp");
        jsonFile.createNewFile();

        ObjectMapper mapper = new ObjectMapper();
        mapper.writeValue(jsonFile, trinityPGPKeyRingSync);

        String eTag = KeySyncETagManager.getETag(context, accountId);
        try {
            // The stored ETag is sent with the upload, and the ETag returned by the server
            // replaces it.
            String eTagPut = trinityService.putChangelog(eTag, jsonFile, password.toCharArray());
            KeySyncETagManager.writeETag(context, accountId, eTagPut);
        } finally {
            // The JSON file is removed whether or not the upload succeeds.
            jsonFile.delete();
        }
        return true;
    }

    /**
     * deletes the temp files for given account
     *
     * @param context   Context
     * @param accountId current account id
     * @throws IOException if deletion fails
     */
    void deleteAllTempFiles(Context context, long accountId) throws IOException {
        File tmpKeysPerAccountFolder = getTmpKeysFolder(context, String.valueOf(accountId));
        // getTmpKeysFolder has just created the folder, so this check mostly guards against a
        // failed mkdirs.
        if (tmpKeysPerAccountFolder.exists() && tmpKeysPerAccountFolder.isDirectory()) {
            FileUtils.deleteDirectory(tmpKeysPerAccountFolder);
        }
    }
}
