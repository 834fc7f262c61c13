package com.meltarix.portal.android.onlinestorage.mediabackup;

import android.content.Context;

import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

/**
 * A manager for the folder structure of auto backup.
 */
public class BackupFolderManager {
    /**
     * Separates the base folder name from its two-digit index, as in "2021-03#02".
     */
    private static final String SEPARATOR = "#";
    private static final String RESOURCE_ALIAS_ROOT = "resourceAlias/ROOT";

    private final String androidBackupFolderName;

    /**
     * SimpleDateFormat is not thread-safe, so createFolderName must not be called from several
     * threads at once on one instance.
     */
    private final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM", Locale.US);

    /**
     * The current backup folder id.
     */
    volatile String cachedRootBackupFolderId;

    /** Cache for smartdrive folder ids on a per datatype basis. */
    @Inject
    BackupFolderCache backupFolderCache;

    /**
     * the {@link OnlineStorageAccountManager}.
     */
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    /**
     * the Application {@link Context}.
     */
    @Inject
    Context context;

    /**
     * RestFS client for communicating with smartdrive.
     */
    RestFSClient restFSClient;

    /**
     * creates a new clean {@link BackupFolderManager} and injects it's dependencies.
     */
    public BackupFolderManager() {
        // Injection must run first because the account manager and context used below are injected
        // fields.
        ComponentProvider.getApplicationComponent().inject(this);
        final OnlineStorageAccount autobackupAccount = onlineStorageAccountManager.getAutobackupAccount();
        // The manager cannot work without the autobackup account's RestFS client, so construction
        // fails instead of leaving it null.
        if (autobackupAccount == null) {
            throw new IllegalStateException("No account -> no BackupFolderManager");
        }
        restFSClient = autobackupAccount.getRestFsClient();
        androidBackupFolderName = context.getString(R.string.autobackup_folder_name);
    }

    /**
     * returns the folder id of the current subfolder for the provided name.
     *
     * @param name             the folder name.
     * @param forceCreateNewId the boolean that forces to create a new subfolder.
     * @return String the id of the folder.
     * @throws SmartDriveException if the folder could not be created.
     */
    public String getCurrentBackupSubfolder(String name, boolean forceCreateNewId) throws SmartDriveException {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager.getCurrentBackupSubfolder()", "autobackup"));
        BackupSubfolder backupSubfolder = getCachedBackupSubfolder(name);
        // The fast path returns the cached folder without locking unless a new one is forced.
        if (backupSubfolder == null || forceCreateNewId) {

            // this is needed if this method is called from different runnables.
            synchronized (backupFolderCache) {

                // Double checked locking
                BackupSubfolder checkedBackupSubfolder = getCachedBackupSubfolder(name);

                // When forcing, a new folder is created only if the cache still holds the folder
                // this caller saw; if another thread already replaced it, that newer folder is
                // reused so one failure does not create two folders.
                if (checkedBackupSubfolder == null || forceCreateNewId && checkedBackupSubfolder.equals(backupSubfolder)) {

                    // Passing the cached folder skips the search and only moves to the next index
                    // when forced; with null, the latest existing folder is looked up first.
                    backupSubfolder = getBackupSubfolder(getRootBackupFolderResKey(), name, forceCreateNewId, checkedBackupSubfolder);

                    backupFolderCache.insert(name, backupSubfolder);
                } else {
                    backupSubfolder = checkedBackupSubfolder;
                }
            }
        }
        return backupSubfolder.getResKey();
    }

    /**
     * tries to get the latest subfolder. if a quota exception/ folder count limit is reached, a new parent backup folder
     * is returned.
     *
     * @param currentRootBackupFolder The folder key of the parent folder.
     * @param dataTypeName            The name of the folder.
     * @param forceCreateFolder       The boolean for creating a new subfolder.
     * @param currentBackupSubfolder  The previous backup folder.
     * @return The {@link BackupSubfolder} either the latest or a new one.
     * @throws SmartDriveException The exception if the REST-API Call failed.
     */
    BackupSubfolder getBackupSubfolder(String currentRootBackupFolder, String dataTypeName, boolean forceCreateFolder, BackupSubfolder currentBackupSubfolder) throws SmartDriveException {
        BackupSubfolder backupSubfolder = currentBackupSubfolder;

        try {
            if (currentBackupSubfolder == null) {
                backupSubfolder = getLatestBackupSubfolder(currentRootBackupFolder, dataTypeName);
                if (backupSubfolder == null) {
                    backupSubfolder = createBackupSubfolder(currentRootBackupFolder, dataTypeName, 0);
                }
            }
            if (forceCreateFolder) {
                backupSubfolder = createNextBackupSubfolder(currentRootBackupFolder, dataTypeName, backupSubfolder);
            }
        } catch (SmartDriveException exception) {
            if (exception.getType() == ErrorType.QUOTA_EXCEEDED_FOLDER_COUNT) {
                // Stored in the shared field so later calls write into the new root folder and not
                // the full one.
                cachedRootBackupFolderId = createNextRootBackupFolder();
                // Forcing is off on retry and no previous subfolder is passed, so the retry looks
                // up or creates the subfolder under the new root folder.
                backupSubfolder = getBackupSubfolder(cachedRootBackupFolderId, dataTypeName, false, null);
            } else {
                throw exception;
            }
        }
        return backupSubfolder;
    }

    /**
     * returns the next subfolder after the provided one.
     *
     * @param currentRootBackupFolder the resourceKey of the root folder.
     * @param dataTypeName            the name of the folder.
     * @param currentBackupSubFolder  the current subfolder.
     * @return next backupSubfolder.
     * @throws SmartDriveException if create folder call fails.
     */
    protected BackupSubfolder createNextBackupSubfolder(String currentRootBackupFolder, String dataTypeName, BackupSubfolder currentBackupSubFolder) throws SmartDriveException {
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager.createNextBackupFolder", "autobackup"));

        // A name that does not match the pattern yields -1, so the next index is 0 and the folder
        // gets the bare name.
        int indexOfBackupFolder = parseIndexFromName(currentBackupSubFolder.getName());
        indexOfBackupFolder++;   //increase name index
        // create next folder
        return createBackupSubfolder(currentRootBackupFolder, dataTypeName, indexOfBackupFolder);
    }

    int parseIndexFromName(String name) {
        // Matches "yyyy-M" or "yyyy-MM", optionally followed by "#" and 2 to 9 digits; for
        // "2021-03#04" the index is 4.
        Pattern pattern = Pattern.compile("\\d{4}-([1-9]|0[1-9]|1[012])(#((\\d{2,9})))?");
        Matcher matcher = pattern.matcher(name);

        if (matcher.matches()) {
            // The second-last group holds the digits; the last, nested group holds the same text.
            String indexString = matcher.group(matcher.groupCount() - 1);
            if (!StringUtils.isEmpty(indexString)) {
                return Integer.parseInt(indexString);
            } else {
                // A name without a suffix, such as "2021-03", is index 0.
                return 0;
            }
        }
        // -1 marks a name that is not a backup subfolder name.
        return -1;
    }

    /**
     * creates a new Backup subfolder.
     *
     * @param currentRootBackupFolder the resourceKey of the root folder.
     * @param dataTypeName            the name of the folder.
     * @param indexOfBackupFolder     the index of the current folder.
     * @return a {@link BackupSubfolder} for the new created smartdrive folder.
     * @throws SmartDriveException if create folder call fails.
     */
    protected BackupSubfolder createBackupSubfolder(String currentRootBackupFolder, String dataTypeName, int indexOfBackupFolder) throws SmartDriveException {
        String backupFolderWithIndex = getBackupSubfolderName(dataTypeName, indexOfBackupFolder);

        String backupSubfolderId;
        // The new folder's key comes from the Location header of the first entry in the response.
        Map<String, ResponsePartialInfoCompact> responseCreate = restFSClient.createContainer(currentRootBackupFolder, backupFolderWithIndex);
        if (responseCreate == null) { //happens if there's a file with the same name
            CrashInfo.addBreadcrumb(new GenericBreadcrumb("BackupFolderManager create next folder because of name conflict with file", "autobackup"));
            // Recursion keeps raising the index until a free name is found.
            return createBackupSubfolder(currentRootBackupFolder, dataTypeName, indexOfBackupFolder + 1);
        } else {
            ResponsePartialInfoCompact responsePartialInfoCompact =
                    responseCreate.values().toArray(new ResponsePartialInfoCompact[]{})[0];

            String resKey = responsePartialInfoCompact.getHeaders().getLocation();
            //workaround for weird backend behaviour
            resKey = resKey.replace("../", "");
            backupSubfolderId = resKey;
        }
        return BackupSubfolder.create(backupSubfolderId, backupFolderWithIndex);
    }

    /**
     * creates a new name for the folder.
     *
     * @param dataTypeName the date taken name of the folder.
     * @param index        the index that makes it unique.
     * @return string resembles the name of the new folder.
     */
    String getBackupSubfolderName(String dataTypeName, int index) {
        String backupFolderWithIndex = dataTypeName;
        // Index 0 gives the plain name; from 1 on the index is appended zero-padded, so 3 becomes
        // "2021-03#03".
        if (index > 0) {
            backupFolderWithIndex += SEPARATOR;
            backupFolderWithIndex += String.format(Locale.US, "%02d", index);
        }
        return backupFolderWithIndex;
    }

    /**
     * returns the latest subfolder of the auto backup subfolder.
     *
     * @param currentRootBackupFolder the resourceKey of the parent folder.
     * @param dataTypeName            the dataTypeName of the auto backup folder.
     * @return BackupSubfolder
     */
    protected BackupSubfolder getLatestBackupSubfolder(String currentRootBackupFolder, String dataTypeName) throws SmartDriveException {
        BackupSubfolder backupSubfolder = null;

        ResponseSearch backupSubfolderInfo = requestLatestBackupSubfolder(currentRootBackupFolder, dataTypeName);

        if (backupSubfolderInfo != null) {
            // The folder's resource URI is used as its key.
            String autoBackupFolderId = backupSubfolderInfo.uiFS.resourceUri;
            backupSubfolder = BackupSubfolder.create(autoBackupFolderId, backupSubfolderInfo.uiFS.name);
        }

        return backupSubfolder;
    }

    /**
     * requests the latest backup subfolder from smartdrive.
     *
     * @param currentRootBackupFolder the resourceKey of the parent folder.
     * @param dataTypeName            the name of the subfolder
     * @return ResponseSearch
     */
    protected ResponseSearch requestLatestBackupSubfolder(String currentRootBackupFolder, String dataTypeName) throws SmartDriveException {
        List<ResponseSearch> searchResult = restFSClient.searchForBackupFolders(currentRootBackupFolder, dataTypeName);

        ResponseSearch backupSubfolderInfo = null;
        // An empty or null search result means no subfolder exists yet, and the caller creates
        // one.
        if (searchResult != null && searchResult.size() > 0) {
            backupSubfolderInfo = findLatestBackupSubfolder(searchResult);
        }
        return backupSubfolderInfo;
    }

    /**
     * finds the latest Backup Subfolder.
     *
     * @param searchResult The result list of a search.
     * @return ResponseSearch
     */
    protected ResponseSearch findLatestBackupSubfolder(List<ResponseSearch> searchResult) {
        int biggestPostfix = 0;
        ResponseSearch backupSubfolderInfo = searchResult.get(0);
        for (ResponseSearch backupSubfolder : searchResult) {
            int index = parseIndexFromName(backupSubfolder.uiFS.name);
            if (index > biggestPostfix) {
                biggestPostfix = index;
                backupSubfolderInfo = backupSubfolder;
            }
        }
        return backupSubfolderInfo;
    }

    /**
     * returns the folder id of the current root backup folder.
     *
     * @return the folder id.
     * @throws SmartDriveException is thrown if search or create failed.
     */
    public String getRootBackupFolderResKey() throws SmartDriveException {
        // Same double-checked pattern as for subfolders: search for an existing root folder first
        // and create index 0 only if none exists.
        if (StringUtils.isEmpty(cachedRootBackupFolderId)) {

            // this is needed if this method is called from different runnables.
            synchronized (backupFolderCache) {

                // Double checked locking
                if (StringUtils.isEmpty(cachedRootBackupFolderId)) {
                    cachedRootBackupFolderId = requestRootBackupFolder();

                    if (StringUtils.isEmpty(cachedRootBackupFolderId)) {
                        cachedRootBackupFolderId = createRootBackupFolder(0);
                    }
                }
            }
        }
        return cachedRootBackupFolderId;
    }

    /**
     * creates the next Root Backup Folder after the highest number of a folder.
     *
     * @return the id of the newly created folder
     * @throws SmartDriveException is thrown when createRoot or search failed.
     */
    private String createNextRootBackupFolder() throws SmartDriveException {
        ResponseSearch lastRootFolder = findLastBackupRootFolder();
        if (lastRootFolder == null) {
            return createRootBackupFolder(0);
        }
        // The new root folder takes the index after the highest one found.
        int rootFolderIndex = lastRootFolder.uiClient.index + 1;
        return createRootBackupFolder(rootFolderIndex);
    }

    /**
     * creates the Root Backup Folder.
     *
     * @param numberSuffix the index of the new Root Folder.
     * @return the folder id of the root folder.
     * @throws SmartDriveException is thrown when create Container failed.
     */
    protected String createRootBackupFolder(int numberSuffix) throws SmartDriveException {
        // Every root folder is created under the account root with the same name; the index kept
        // in its custom properties tells them apart.
        Map<String, ResponsePartialInfoCompact> response = restFSClient.createContainer(
                RESOURCE_ALIAS_ROOT, androidBackupFolderName);

        ResponsePartialInfoCompact firstEntry = response.values().toArray(new ResponsePartialInfoCompact[]{})[0];

        String rootBackupFolder = firstEntry.getHeaders().getLocation();
        //workaround for weird backend behaviour
        rootBackupFolder = rootBackupFolder.replace("../", "");

        //set custom properties to backup folder
        restFSClient.setCustomProperties(rootBackupFolder, numberSuffix);

        return rootBackupFolder;
    }

    /**
     * searches for the latest Root Backup Folder.
     *
     * @return the latest Root Backup Folders id.
     * @throws SmartDriveException if search Failed.
     */
    protected String requestRootBackupFolder() throws SmartDriveException {
        String rootBackupFolder = null;
        ResponseSearch backupRootFolderSearchInfo = findLastBackupRootFolder();
        if (backupRootFolderSearchInfo != null) {
            // A root folder without client properties gets index 0 written to it before use.
            if (backupRootFolderSearchInfo.uiClient == null) {
                //if clients where not set, migrate existing folder
                migrateOldRootBackupFolder(backupRootFolderSearchInfo.uiFS.resourceUri);
            }
            rootBackupFolder = backupRootFolderSearchInfo.uiFS.resourceUri;
        }
        return rootBackupFolder;
    }

    /**
     * sets the default properties to a existing auto-backup folder.
     *
     * @param resourcesKey the resourcesKey of the backup folder.
     * @throws SmartDriveException if the set properties failed.
     */
    private void migrateOldRootBackupFolder(String resourcesKey) throws SmartDriveException {
        //set custom properties with default index
        restFSClient.setCustomProperties(resourcesKey, 0);
    }

    /**
     * searches for the latest Root Backup Folder.
     *
     * @return the info data to the found folder.
     * @throws SmartDriveException if the search failed.
     */
    private ResponseSearch findLastBackupRootFolder() throws SmartDriveException {

        LinkedList<ResponseSearch> searchResult = new LinkedList<>(restFSClient.searchForRootBackupFolder());

        ResponseSearch autoBackupRootFolderSearchInfo = null;
        if (searchResult.size() > 0) {
            // Relies on the natural order of ResponseSearch so the last element is the latest root
            // folder.
            Collections.sort(searchResult);
            autoBackupRootFolderSearchInfo = searchResult.getLast();
        }
        return autoBackupRootFolderSearchInfo;
    }

    /**
     * returns the BackupSubfolder for a provided name from the cache.
     *
     * @param name The name of the {@link BackupSubfolder}.
     * @return The {@link BackupSubfolder}.
     */
    protected BackupSubfolder getCachedBackupSubfolder(String name) {
        return backupFolderCache.get(name);
    }

    /**
     * Formats the given timestamp as a year-month folder name.
     *
     * @param dateTaken the timestamp in milliseconds.
     * @return the folder name in the form yyyy-MM.
     */
    public String createFolderName(long dateTaken) {
        Date date = new Date(dateTaken);
        return dateFormatter.format(date);
    }

    /**
     * Method call to clean the Datstructure, which is responsible for the UploadFolder Logic.
     */
    public void cleanBackupFolderCache() {
        backupFolderCache.reset();
    }
}
