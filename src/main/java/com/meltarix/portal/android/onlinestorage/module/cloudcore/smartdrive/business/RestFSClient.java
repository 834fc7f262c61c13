package com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business;

import android.net.Uri;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMonthlyAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * RestFSClient interface for accessing and modifying the user's online storage.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public interface RestFSClient {

    // Sort keys stored by storeSortOrder and read back by getCurrentSortOrder; the
    // modification-date key matches the Resource MODTIME column name.
    String SORT_ORDER_NAME = "name";
    String SORT_ORDER_MODIFICATION_DATE = "modificationMillis";
    String SORT_ORDER_SIZE = "size";

    String getCurrentSortOrder(String folderResourceId);

    void storeSortOrder(String folderResourceId, String sortOrder);

    // Turns one of the SORT_ORDER_* keys into an ordering clause for queries.
    String generateOrderBy(String sort);

    // Source-only marker for ints that must be DISPLAY_MODE_LIST or DISPLAY_MODE_GRID; it is not
    // checked at runtime.
    @Retention(RetentionPolicy.SOURCE)
    @interface DisplayMode {

    }

    // Display mode values are persisted per resource, so these numbers must not be renumbered.
    int DISPLAY_MODE_LIST = 0;
    int DISPLAY_MODE_GRID = 1;

    @DisplayMode
    int getDisplayMode(String resourceId);

    void storeDisplayMode(String resourceId, @DisplayMode int displayMode);

    /**
     * Creates a loader for the contents of the given container
     *
     * @param containerResourceId The container resource id of interest
     * @return loader for the container contents
     */
    ResourceLoader loadContainer(String containerResourceId);

    ResourceLoader loadOfflineFiles();

    Uri getContainerContentUri(String containerResourceId);

    /**
     * Requests a container with the given name to be created.
     * @param url The resource id of the parent container.
     * @param name The name of the new container.
     */
    void requestCreateContainer(String url, String name);

    /**
     * Creates a container with the given name in the given target container.
     *
     * @param targetResourceId The container resource id to create the new container in
     * @param containerName The name of the new container
     * @return the response information of the created resources
     */
    Map<String, ResponsePartialInfoCompact> createContainer(String targetResourceId, String containerName) throws SmartDriveException;

    // Methods named request* only schedule work and return without a result; perform* methods do
    // the work on the calling thread and report failures as SmartDriveException.
    void requestContainerSync(String containerResourceId);

    void requestDeleteLocalFiles(Set<String> containerResourceIds, String resourceId);

    // Makes a blocking backend request, so it must not run on the main thread.
    ResponseInfo performContainerSync(final String accountId, final String containerResourceId) throws SmartDriveException;

    /**
     * @param resourceIds list of all urls to be copied
     * @param targetResourceId target to copy the urls to
     */
    void requestCopy(String[] resourceIds, String targetResourceId, final TargetOperationConflictResolution conflictResolution);

    /**
     * @param sourceResourceId the source container that has to be updated after a successful move
     * @param resourceIds the urls of the resources to be moved
     * @param targetResourceId the target container
     */
    void requestMove(String sourceResourceId, String[] resourceIds, String targetResourceId, final TargetOperationConflictResolution conflictResolution);

    /**
     * empty trash resource
     */
    void requestEmptyTrash();

    void requestDeleteFromTrash(String accountId, final String resourceId);

    void requestDeleteShares(List<String> shareIds);

    /**
     * Synchronously update the meta information of the given resource.
     * Makes a backend request.
     *
     * @param accountId the account id.
     * @param resourceId String; the resource id to be updated.
     * @return the response information of the resource
     */
    ResponseInfo performResourceSync(String accountId, String resourceId, final String versionToken) throws SmartDriveException;

    /**
     * Asynchronously update the meta informations of the given resource
     */
    void requestResourceSync(String accountId, final String resourceId);

    /**
     * Evaluates if the resource by the given fileName is a resource in the given containerResourceId
     * @param accountId The AccountId value
     * @param fileName The resource by its fileName to verify some containment for.
     * @param containerResourceId The resource who is to be checked for a containing resource.
     * @return boolean - True if the file is listed as a child resource in the resource of interest. False otherwise.
     * @throws SmartDriveException this exception indicated communication failure
     */
    boolean isFileInDirectory(String accountId, String fileName, String containerResourceId) throws SmartDriveException;

    /**
     * Returns a refreshed upload URI for the given file
     *
     * @param accountId the RestFS-Account
     * @param uploadFile the file to be uploaded
     */
    String performRefreshUploadUriForFile(final String accountId, UploadFile uploadFile, boolean overwrite, boolean keepBoth) throws SmartDriveException;

    /**
     * Returns a refreshed upload URI for the given media database entry
     *
     * @param accountId the RestFS-Account
     * @param mediaDatabaseId the id of the media database entry
     */
    String performRefreshUploadUriForResourceId(final String accountId, final long mediaDatabaseId, boolean overwrite, boolean keepBoth) throws SmartDriveException;

    void performUploadByUri(final String accountId, final Uri uri, final String name) throws SmartDriveException;

    void performMoveToTrash(String accountId, final String resourceId) throws SmartDriveException;

    /**
     * sets the given resourceID to the new filename
     *
     * @param accountId the RestFS-Account
     * @param resourceId the remote resource id
     * @param newName the new filename
     */
    void performRename(String accountId, final String resourceId, String newName) throws SmartDriveException;

    void requestRename(String accountId, final String resourceId, String newName);

    /**
     * move the given resources to the trash
     */
    void requestMoveToTrash(String accountId, String[] resourceIds);

    List<ResponseInfo> performFileSearch(String accountId, String resourcePath) throws SmartDriveException;

    List<ResponseSearch> searchForRootBackupFolder() throws SmartDriveException;

    void setCustomProperties(String resourceId, int customProperty) throws SmartDriveException;

    List<ResponseSearch> searchForBackupFolders(String subfolderName, String timestamp) throws SmartDriveException;

    Userinfo.Aliases getAliases();

    SmartDriveCommunicator getSmartDriveCommunicator();

    ResponseMonthlyAggregation performGetMonthlyAggregationPhotoTimeline() throws SmartDriveException;

    // Paged by limit and offset. For example, limit 50 and offset 100 asks for the third page of
    // 50 entries.
    ResponsePagedSearch performGetPhotoTimeline(int limit, int offset) throws SmartDriveException;

    ShareDetail performCreateShare(String accountId, String resourceId) throws SmartDriveException;

    void performUpdateShare(ShareDetail shareDetail) throws SmartDriveException;

    ShareDetail performGetShare(String shareId) throws SmartDriveException;

    void performDeleteShare(String shareId) throws SmartDriveException;

    List<Resource> performGetExpiredShares() throws SmartDriveException;

    List<Resource> performGetAllActiveShares() throws SmartDriveException;

    // Returns the ETag of the root container.
    String getRootETag();
}
