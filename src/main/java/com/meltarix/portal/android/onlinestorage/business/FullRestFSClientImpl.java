/*
 * Gives the cloud module one entry point to an account's online storage. Each method builds a
 * RestFS operation for the account of the SmartDriveCommunicator it was built with. It then either
 * parcels that operation into an Intent for QueueWorkerService or runs it at once through the
 * communicator and reads the operation's result. Most operations carry a container content URI as
 * notification URI, so ResourceLoaders opened on that URI reload when the local database changes.
 * Per-folder sort order and display mode live in columns of the resource table, with the last
 * global choice kept in FileLoadSaveManager as fallback. The injected fields are set by the
 * constructor's inject call, so they are usable only once construction has finished.
 */
package com.meltarix.portal.android.onlinestorage.business;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.SlimRestFSClientImpl;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.ETagResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseInfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseMonthlyAggregation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePagedSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponsePartialInfoCompact;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResponseSearch;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ShareDetail;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Userinfo;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractLocalOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractPatchUpdateResourcePropertyOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CopyResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateSingleFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteResourceFromTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.DeleteShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.FileSearchOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.OverwriteFileOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SearchResourceInDirectoryOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.SharesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateShareOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.AbstractBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.BodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.NonParcelableBodyBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.SearchQueryBuilder;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetBody;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.builder.facets.FacetOperations;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.phototimeline.GetPhotoTimelineOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.SmartDriveFileUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.service.QueueWorkerService;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The cloud module's client of an account's storage. Methods named request* hand their operation
 * to the QueueWorkerService and return; the result reaches the local database and the screens
 * observing it. Methods named perform* run the request on the calling thread.
 */
public class FullRestFSClientImpl implements RestFSClient {

    /**
     * Intent extra key under which dispatch puts the parcelled operation for QueueWorkerService.
     */
    static final String EXTRA_OPERATION = "com.meltarix.portal.android.onlinestorage.OPERATIONPARCEL";
    /**
     * Keys in FileLoadSaveManager for the last sort order and display mode chosen in any folder,
     * used when a folder has no value of its own.
     */
    private static final String KEY_SORT_ORDER = "sortOrder";
    private static final String KEY_DISPLAY_MODE = "displayMode";
    /**
     * Namespace of the backup-folder properties that setCustomProperties writes on the server.
     */
    private static final String CLIENT_NAMESPACE = "ui:client";

    /**
     * Set, like loadSaveManager and directories below, by the inject call in the constructor, and
     * null before it.
     */
    @Inject
    Context context;

    @Inject
    FileLoadSaveManager loadSaveManager;

    @Inject
    Directories directories;

    /**
     * Every operation takes its AccountId from this communicator, and all perform* methods run
     * through it on the calling thread.
     */
    private final SmartDriveCommunicator smartDriveCommunicator;

    public FullRestFSClientImpl(SmartDriveCommunicator smartDriveCommunicator) {
        this.smartDriveCommunicator = smartDriveCommunicator;
        // The field assignment above must come first, and injection must finish before any method
        // touches context, loadSaveManager or directories.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The folder's own order, else the one chosen last anywhere.
     */
    @Override
    public String getCurrentSortOrder(String folderResourceId) {
        // readFolderSetting yields null when no row has this resourceURI or its sort_order column
        // is null; then the global last choice applies, defaulting to SORT_ORDER_NAME.
        String sortOrder = readFolderSetting(folderResourceId, "sort_order");
        return sortOrder != null ? sortOrder : loadSaveManager.readString(KEY_SORT_ORDER, SORT_ORDER_NAME);
    }

    @Override
    public void storeSortOrder(String folderResourceId, String sortOrder) {
        // The choice goes both to the folder's row and to the global setting, so any folder
        // without its own order later inherits the most recent one.
        ContentValues values = new ContentValues();
        values.put("sort_order", sortOrder);
        writeFolderSetting(folderResourceId, values);
        loadSaveManager.writeSetting(KEY_SORT_ORDER, sortOrder);
    }

    /**
     * Folders always come first; names ascend, dates and sizes descend.
     */
    @Override
    public String generateOrderBy(String sort) {
        // Example: SORT_ORDER_SIZE gives "resourceType ASC, size DESC"; any value not matched,
        // SORT_ORDER_NAME included, falls to the case-insensitive localized name order. A null
        // sort throws NullPointerException, as a string switch does.
        switch (sort) {
            case SORT_ORDER_MODIFICATION_DATE:
                return "resourceType ASC, modificationMillis DESC";
            case SORT_ORDER_SIZE:
                return "resourceType ASC, size DESC";
            default:
                return "resourceType ASC, UPPER(name) COLLATE LOCALIZED ASC";
        }
    }

    @Override
    public int getDisplayMode(String resourceId) {
        // The column is read as a string and parsed with Integer.parseInt; without a folder value
        // the global setting, default DISPLAY_MODE_LIST, is returned.
        String displayMode = readFolderSetting(resourceId, "display_mode");
        return displayMode != null ? Integer.parseInt(displayMode) : loadSaveManager.readInt(KEY_DISPLAY_MODE, DISPLAY_MODE_LIST);
    }

    @Override
    public void storeDisplayMode(String resourceId, int displayMode) {
        // Same two-level storage as storeSortOrder: the folder's own row plus the global last
        // choice.
        ContentValues values = new ContentValues();
        values.put("display_mode", displayMode);
        writeFolderSetting(resourceId, values);
        loadSaveManager.writeSetting(KEY_DISPLAY_MODE, displayMode);
    }

    @Override
    public ResourceLoader loadContainer(String containerResourceId) {
        // Order and display mode are passed as suppliers, so the loader gets the settings current
        // at each call, not those at creation time.
        return new ResourceLoader(context, getContainerContentUri(containerResourceId), null, null, null,
                () -> generateOrderBy(getCurrentSortOrder(containerResourceId)),
                () -> getDisplayMode(containerResourceId), containerResourceId, getAccountId());
    }

    @Override
    public ResourceLoader loadOfflineFiles() {
        // Every Contract URI access in this class is preceded by initBaseUris with the context.
        Contract.initBaseUris(context);
        // Lists rows with keep_offline = 1 under the pseudo container path ALL, always ordered by
        // name in list mode and with no container id.
        Uri uri = Contract.getBaseResourceContainerUri(getAccountId()).buildUpon().appendEncodedPath("ALL").build();
        return new ResourceLoader(context, uri, null, "keep_offline = 1", null,
                () -> generateOrderBy(SORT_ORDER_NAME), () -> DISPLAY_MODE_LIST, null, getAccountId());
    }

    @Override
    public Uri getContainerContentUri(String containerResourceId) {
        Contract.initBaseUris(context);
        // Example: container id abc gives the account URI followed by /container/abc.
        // appendEncodedPath applies no encoding, so the id must already be URI-safe. The same URI
        // form serves as notification URI for the operations below and as data URI for
        // loadContainer.
        return Contract.getURI(getAccountId()).buildUpon().appendEncodedPath("container")
                .appendEncodedPath(containerResourceId).build();
    }

    @Override
    public void requestCreateContainer(String parentId, String name) {
        // Queued only; the outcome reaches the screens through the database and the service, and
        // nothing is returned here.
        dispatch(new CreateContainerOperation(parentId, name, getAccountId()));
    }

    /**
     * @return the answer part of the new folder, or null when the name is taken
     */
    @Override
    public Map<String, ResponsePartialInfoCompact> createContainer(String parentId, String name) throws SmartDriveException {
        // Same operation as requestCreateContainer, but run on this thread so the answer can be
        // inspected.
        CreateContainerOperation operation = new CreateContainerOperation(parentId, name, getAccountId());
        smartDriveCommunicator.performOperation(operation);
        Map<String, ResponsePartialInfoCompact> result = operation.getResult();
        // Only the first part's status is checked. An empty or missing answer, or any status of
        // 400 or more, yields null instead of an exception.
        if (result == null || result.isEmpty() || result.values().iterator().next().getStatusCode() >= 400) {
            return null;
        }
        return result;
    }

    @Override
    public void requestContainerSync(String containerResourceId) {
        // The queued sync resolves its version token from the database (ETAG_FROM_DB_AS_FALLBACK).
        // performContainerSync instead passes the caller's token with ETagResolution.NONE.
        ListOperation operation = new ListOperation(containerResourceId, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK,
                getAccountId(), getOfflineFolder());
        operation.setNotificationOnSyncURI(getContainerContentUri(containerResourceId));
        dispatch(operation);
    }

    @Override
    public void requestDeleteLocalFiles(Set<String> resourceIds, String containerResourceId) {
        // The set is copied into a list because the operation parcels its ids as a string list.
        // Though local only, it goes through the service queue like the network operations.
        DeleteLocalFilesOperation operation = new DeleteLocalFilesOperation(new ArrayList<>(resourceIds),
                getOfflineFolder(), getAccountId(), containerResourceId);
        operation.setNotificationOnSyncURI(getContainerContentUri(containerResourceId));
        dispatch(operation);
    }

    /**
     * @return the container with its children, or null when it did not change since versionToken
     */
    @Override
    public ResponseInfo performContainerSync(String containerResourceId, String versionToken) throws SmartDriveException {
        ListOperation operation = new ListOperation(containerResourceId, versionToken, ETagResolution.NONE,
                getAccountId(), getOfflineFolder());
        operation.setNotificationOnSyncURI(getContainerContentUri(containerResourceId));
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public void requestCopy(String[] resourceIds, String targetResourceId, TargetOperationConflictResolution conflictResolution) {
        // conflictResolution is passed by its enum constant name; a null value throws before
        // anything is dispatched.
        CopyResourcesOperation operation = new CopyResourcesOperation(resourceIds, targetResourceId, getAccountId(),
                conflictResolution.name());
        // A copy notifies the target container, where the new items appear; the sources are
        // unchanged.
        operation.setNotificationOnSyncURI(getContainerContentUri(targetResourceId));
        dispatch(operation);
    }

    @Override
    public void requestMove(String sourceResourceId, String[] resourceIds, String targetResourceId,
                            TargetOperationConflictResolution conflictResolution) {
        MoveResourcesOperation operation = new MoveResourcesOperation(sourceResourceId, resourceIds, targetResourceId,
                getAccountId(), conflictResolution.name());
        // A move notifies the source container, where items disappear, and not the target.
        operation.setNotificationOnSyncURI(getContainerContentUri(sourceResourceId));
        dispatch(operation);
    }

    @Override
    public void requestEmptyTrash() {
        // The trash alias is both the container the operation empties and the container notified
        // afterwards.
        EmptyTrashOperation operation = new EmptyTrashOperation(getAliases().getTrash(), getAccountId());
        operation.setNotificationOnSyncURI(getContainerContentUri(getAliases().getTrash()));
        dispatch(operation);
    }

    @Override
    public void requestDeleteFromTrash(String resourceId, String parentId) {
        DeleteResourceFromTrashOperation operation = new DeleteResourceFromTrashOperation(resourceId, getAccountId());
        operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        dispatch(operation);
    }

    @Override
    public void requestDeleteShares(List<String> shareIds) {
        // One queued operation per share, all notifying the account's share URI; an empty list
        // dispatches nothing.
        for (String shareId : shareIds) {
            DeleteShareOperation operation = new DeleteShareOperation(shareId, getAccountId());
            operation.setNotificationOnSyncURI(Contract.getBaseResourceShareUri(getAccountId()));
            dispatch(operation);
        }
    }

    /**
     * @param versionToken an ETag the resource is known with; an unchanged resource gives null
     */
    @Override
    public ResponseInfo performResourceSync(String parentId, String resourceId, String versionToken) throws SmartDriveException {
        GetResourceOperation operation = new GetResourceOperation(parentId, resourceId, versionToken, getAccountId(),
                getOfflineFolder());
        // parentId may be null here; then no container is notified, but the resource is still
        // fetched.
        if (parentId != null) {
            operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        }
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public void requestResourceSync(String parentId, String resourceId) {
        // No version token is passed, unlike performResourceSync.
        GetResourceOperation operation = new GetResourceOperation(parentId, resourceId, null, getAccountId(),
                getOfflineFolder());
        operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        dispatch(operation);
    }

    /**
     * @return true when the container holds a file of that content hash and name
     */
    @Override
    public boolean isFileInDirectory(String containerResourceId, String cDash, String fileName) throws SmartDriveException {
        SearchResourceInDirectoryOperation operation = new SearchResourceInDirectoryOperation(getAccountId(),
                containerResourceId, cDash, fileName);
        smartDriveCommunicator.performOperation(operation);
        return operation.isAlreadyInResource();
    }

    /**
     * A new upload uri for a created file whose first one expired: the server hands out the
     * unfinished file again.
     */
    @Override
    public String performRefreshUploadUriForFile(String parentId, UploadFile uploadFile, boolean isChunkedUpload,
                                                 boolean isAutoUpload) throws SmartDriveException {
        CreateSingleFileOperation operation = new CreateSingleFileOperation(parentId, uploadFile.getDisplayedName(),
                uploadFile.length(), true, isChunkedUpload, isAutoUpload, getAccountId());
        smartDriveCommunicator.performOperation(operation);
        // A conflict becomes HTTP_CONFLICT and a missing upload resource becomes
        // DATA_INCONSISTENT, so this method returns only when an upload resource came back.
        if (operation.isConflicted()) {
            throw new SmartDriveException(ErrorType.HTTP_CONFLICT);
        }
        if (operation.getUploadResource() == null) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, "No upload uri for " + uploadFile.getDisplayedName());
        }
        return operation.getUploadResource().getUploadUri();
    }

    @Override
    public String performRefreshUploadUriForResourceId(String resourceKey, long size, boolean isChunkedUpload,
                                                       boolean isAutoUpload) throws SmartDriveException {
        // Refreshes the upload URI for an existing resource identified by resourceKey, sending the
        // new size. An empty answer throws DATA_INCONSISTENT naming the key.
        OverwriteFileOperation operation = new OverwriteFileOperation(resourceKey, size, isChunkedUpload, getAccountId(),
                isAutoUpload);
        smartDriveCommunicator.performOperation(operation);
        if (operation.getResult() == null) {
            throw new SmartDriveException(ErrorType.DATA_INCONSISTENT, "No upload uri for " + resourceKey);
        }
        return operation.getResult().uploadURI;
    }

    @Override
    public void performUploadByUri(String containerResourceId, Uri uri, String name) throws SmartDriveException {
        // Delegates to a new SlimRestFSClientImpl built on the same communicator, so the upload
        // runs on this thread for the same account.
        new SlimRestFSClientImpl(smartDriveCommunicator).performUploadByUri(containerResourceId, uri, name);
    }

    @Override
    public void performMoveToTrash(String parentId, String resourceId) throws SmartDriveException {
        // The single id is wrapped in an array so that this path and requestMoveToTrash share
        // createMoveToTrash, with the same RENAME resolution and notification.
        smartDriveCommunicator.performOperation(createMoveToTrash(parentId, new String[]{resourceId}));
    }

    @Override
    public void performRename(String resourceId, String parentId, String newName) throws SmartDriveException {
        // Built by createRename, as in requestRename, so both paths notify the same parent
        // container.
        smartDriveCommunicator.performOperation(createRename(resourceId, parentId, newName));
    }

    @Override
    public void requestRename(String resourceId, String parentId, String newName) {
        dispatch(createRename(resourceId, parentId, newName));
    }

    @Override
    public void requestMoveToTrash(String parentId, String[] resourceIds) {
        dispatch(createMoveToTrash(parentId, resourceIds));
    }

    /**
     * Looks for names containing the phrase in the folder and everything below it.
     */
    @Override
    public List<ResponseInfo> performFileSearch(String searchPhrase, String folderResourceId) throws SmartDriveException {
        FileSearchOperation operation = new FileSearchOperation(getAccountId(), searchPhrase, folderResourceId, true);
        smartDriveCommunicator.performOperation(operation);
        // The result is copied into a new ArrayList, which the caller may modify.
        return new ArrayList<>(operation.getResult());
    }

    /**
     * The auto backup folders in the root: folders of the auto backup folder's name.
     */
    @Override
    public List<ResponseSearch> searchForRootBackupFolder() throws SmartDriveException {
        // An exact match on name and resourceType CONTAINER, combined with the root as ancestor.
        // The name comes from a string resource, so it matches the name in the device's current
        // language.
        return search(SearchQueryBuilder.and(
                SearchQueryBuilder.exact("ui:fs", "name", context.getString(R.string.autobackup_folder_name),
                        "resourceType", "CONTAINER"),
                SearchQueryBuilder.ancestor(getAliases().getRoot(), true)));
    }

    /**
     * The subfolders of a backup folder for one kind of media, e.g. "Photos 2".
     */
    @Override
    public List<ResponseSearch> searchForBackupFolders(String rootBackupFolderId, String subfolderName) throws SmartDriveException {
        // The name is matched with like rather than exact, and only within the subtree below
        // rootBackupFolderId.
        return search(SearchQueryBuilder.and(
                SearchQueryBuilder.like("ui:fs", "name", subfolderName),
                SearchQueryBuilder.exact("ui:fs", "resourceType", "CONTAINER"),
                SearchQueryBuilder.ancestor(rootBackupFolderId, true)));
    }

    /**
     * Marks a folder as auto backup folder with its index among them.
     */
    @Override
    public void setCustomProperties(String resourceId, int backupFolderIndex) throws SmartDriveException {
        // The anonymous subclass leaves syncLocalDB empty, so the properties change only on the
        // server and the local database is not updated.
        AbstractPatchUpdateResourcePropertyOperation operation = new AbstractPatchUpdateResourcePropertyOperation(
                getAccountId(), resourceId) {
            @Override
            public void syncLocalDB(Context context, Map<String, ResponsePartialInfoCompact> parts, Map<String, String> headers) {
            }
        };
        // Both properties go into the same builder and so into one request; for example, index 3
        // is sent as the string "3" under backupfolderindex.
        operation.builder().setPropertyTo(CLIENT_NAMESPACE, "backupfolder", "true");
        operation.builder().setPropertyTo(CLIENT_NAMESPACE, "backupfolderindex", String.valueOf(backupFolderIndex));
        smartDriveCommunicator.performOperation(operation);
    }

    @Override
    public Userinfo.Aliases getAliases() {
        // Read statically from SmartDriveCommunicator, not through this instance's
        // smartDriveCommunicator field.
        return SmartDriveCommunicator.getAliases();
    }

    @Override
    public SmartDriveCommunicator getSmartDriveCommunicator() {
        return smartDriveCommunicator;
    }

    /**
     * How many photos and videos outside the trash each month has; see ResponseMonthlyAggregation.
     */
    @Override
    public ResponseMonthlyAggregation performGetMonthlyAggregationPhotoTimeline() throws SmartDriveException {
        // The body joins the timeline query with one facet, keyed FACET_MONTH, that applies the
        // month operation to ui:meta:user.created. The empty query string leaves the path
        // unchanged.
        FacetBody body = new FacetBody(timelineQuery().node, Collections.singletonMap(ResponseMonthlyAggregation.FACET_MONTH,
                Collections.singletonMap("ui:meta:user.created", new FacetOperations(null, new String[]{"month"}))));
        SearchOperation<ResponseMonthlyAggregation> operation = new SearchOperation<>(getAccountId(), "",
                new BodyBuilder(body), ResponseMonthlyAggregation.class);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public ResponsePagedSearch performGetPhotoTimeline(int offset, int pageSize) throws SmartDriveException {
        GetPhotoTimelineOperation operation = new GetPhotoTimelineOperation(getAccountId(), offset, pageSize);
        smartDriveCommunicator.performOperation(operation);
        return operation.getResult();
    }

    @Override
    public ShareDetail performCreateShare(String resourceId, String name) throws SmartDriveException {
        // The share is not taken from the operation. It is read back from the local database after
        // the operation ran, so the result is whatever ResourceHelper finds there for the
        // resource.
        CreateShareOperation operation = new CreateShareOperation(resourceId, getAccountId());
        smartDriveCommunicator.performOperation(operation);
        return new ResourceHelper().queryShareDetail(getAccountId(), context.getContentResolver(), resourceId);
    }

    @Override
    public void performUpdateShare(ShareDetail shareDetail) throws SmartDriveException {
        smartDriveCommunicator.performOperation(new UpdateShareOperation(getAccountId(), shareDetail));
    }

    /**
     * @return the share of the resource as the server has it now, or null if it is not shared
     */
    @Override
    public ShareDetail performGetShare(String resourceId) throws SmartDriveException {
        // First fetches the account's full share list, then looks up the one resource locally.
        smartDriveCommunicator.performOperation(new SharesOperation(getAccountId()));
        return new ResourceHelper().queryShareDetail(getAccountId(), context.getContentResolver(), resourceId);
    }

    @Override
    public void performDeleteShare(String shareId) throws SmartDriveException {
        smartDriveCommunicator.performOperation(new DeleteShareOperation(shareId, getAccountId()));
    }

    @Override
    public List<Resource> performGetExpiredShares() throws SmartDriveException {
        // This and performGetAllActiveShares both fetch the whole share list first, then filter it
        // locally through ResourceHelper.
        smartDriveCommunicator.performOperation(new SharesOperation(getAccountId()));
        return new ResourceHelper().queryAllExpiredShares(getAccountId(), context.getContentResolver());
    }

    @Override
    public List<Resource> performGetAllActiveShares() throws SmartDriveException {
        smartDriveCommunicator.performOperation(new SharesOperation(getAccountId()));
        return new ResourceHelper().queryAllActiveShares(getAccountId(), context.getContentResolver());
    }

    @Override
    public String getRootETag() {
        // The root's metaETag column, null while the root has no row in the resource table.
        return readFolderSetting(getAliases().getRoot(), "metaETag");
    }

    private MoveResourcesOperation createMoveToTrash(String parentId, String[] resourceIds) {
        // the trash keeps items of equal names apart
        MoveResourcesOperation operation = new MoveResourcesOperation(parentId, resourceIds, getAliases().getTrash(),
                getAccountId(), TargetOperationConflictResolution.RENAME.name());
        // Notifies the parent container, where the trashed items vanish.
        operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        return operation;
    }

    private UpdateResourceNameOperation createRename(String resourceId, String parentId, String newName) {
        UpdateResourceNameOperation operation = new UpdateResourceNameOperation(resourceId, newName, getAccountId(),
                getOfflineFolder());
        // Notifies the parent container so that its listing shows the new name.
        operation.setNotificationOnSyncURI(getContainerContentUri(parentId));
        return operation;
    }

    private List<ResponseSearch> search(SearchQueryBuilder query) throws SmartDriveException {
        // The fixed ?length=1000 is appended to the search path. The two classes make
        // getResponseType build a List of ResponseSearch. A NonParcelableBodyBuilder is used
        // because this operation is only run here and never dispatched.
        SearchOperation<List<ResponseSearch>> operation = new SearchOperation<>(getAccountId(), "?length=1000",
                new NonParcelableBodyBuilder() {
                    @Override
                    public ContainerNode build() {
                        return query.node;
                    }
                }, List.class, ResponseSearch.class);
        smartDriveCommunicator.performOperation(operation);
        // A null result becomes an empty list, so callers never receive null.
        return operation.getResult() != null ? operation.getResult() : Collections.<ResponseSearch>emptyList();
    }

    private static SearchQueryBuilder timelineQuery() {
        return SearchQueryBuilder.and(
                SearchQueryBuilder.or(SearchQueryBuilder.exact("ui:meta:resource", "mtype", "I"),
                        SearchQueryBuilder.exact("ui:meta:resource", "mtype", "V")),
                SearchQueryBuilder.not(SearchQueryBuilder.ancestor(SmartDriveCommunicator.getAliases().getTrash(), false)));
    }

    /**
     * Runs the operation in the QueueWorkerService, one after the other.
     */
    private void dispatch(AbstractRestFSOperation operation) {
        // The operation travels as a Parcelable extra, so every dispatched operation must survive
        // a round trip through writeToParcel and its Parcel constructor.
        context.startService(new Intent(context, QueueWorkerService.class).putExtra(EXTRA_OPERATION, operation));
    }

    private AccountId getAccountId() {
        return smartDriveCommunicator.getAccountId();
    }

    private File getOfflineFolder() {
        return directories.getModuleFilesDir();
    }

    private String readFolderSetting(String folderResourceId, String column) {
        Contract.initBaseUris(context);
        // Reads only the requested column of the row whose resourceURI equals the folder id.
        // Try-with-resources closes the cursor and skips close when the query returned null.
        try (Cursor cursor = context.getContentResolver().query(Contract.getBaseResourceUri(getAccountId()),
                new String[]{column}, "resourceURI = ?", new String[]{folderResourceId}, null)) {
            // Null for a null cursor, no matching row, or a null column value.
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    private void writeFolderSetting(String folderResourceId, ContentValues values) {
        Contract.initBaseUris(context);
        // Updates the row at base URI plus folder id with no selection. When no row exists,
        // nothing is updated and the setting survives only in the global FileLoadSaveManager
        // value.
        context.getContentResolver().update(Contract.getBaseResourceUri(getAccountId()).buildUpon()
                .appendEncodedPath(folderResourceId).build(), values, null, null);
    }

    /**
     * A search whose answer is only returned.
     */
    private static class SearchOperation<T> extends AbstractSearchOperation<T> {

        /**
         * Appended verbatim to the substituted path, so it must be empty or begin with "?", e.g.
         * "?length=1000".
         */
        private final String queryParameters;
        /**
         * Supplies the request body; callers pass a BodyBuilder over a FacetBody or a
         * NonParcelableBodyBuilder returning a query node.
         */
        private final AbstractBodyBuilder builder;
        /**
         * One class for a plain response type, or two for a collection type and its element type;
         * see getResponseType.
         */
        private final Class<?>[] responseType;

        SearchOperation(AccountId accountId, String queryParameters, AbstractBodyBuilder builder, Class<?>... responseType) {
            super(accountId);
            this.queryParameters = queryParameters;
            this.builder = builder;
            this.responseType = responseType;
        }

        @Override
        protected String getSubstitutedPath() {
            return super.getSubstitutedPath() + queryParameters;
        }

        @Override
        public JavaType getResponseType(TypeFactory typeFactory) {
            // Example: (List.class, ResponseSearch.class) gives a List of ResponseSearch, and
            // (ResponseMonthlyAggregation.class) gives that type itself. Any length other than 2
            // uses only the first class.
            return responseType.length == 2
                    ? typeFactory.constructCollectionLikeType(responseType[0], responseType[1])
                    : typeFactory.constructType(responseType[0]);
        }

        @Override
        public AbstractBodyBuilder builder() {
            return builder;
        }
    }

    /**
     * Deletes the downloaded copies of resources from this device; the resources stay in the
     * cloud.
     */
    public static class DeleteLocalFilesOperation extends AbstractLocalOperation {

        /**
         * Rebuilds the operation when the Intent extra is read back from its Parcel.
         */
        public static final Parcelable.Creator<DeleteLocalFilesOperation> CREATOR = new Parcelable.Creator<DeleteLocalFilesOperation>() {
            @Override
            public DeleteLocalFilesOperation createFromParcel(Parcel in) {
                return new DeleteLocalFilesOperation(in);
            }

            @Override
            public DeleteLocalFilesOperation[] newArray(int size) {
                return new DeleteLocalFilesOperation[size];
            }
        };

        private final List<String> resourceIds;
        private final File offlineFolder;

        /**
         * Package-visible: built by requestDeleteLocalFiles with the copied id list and the
         * module's files directory.
         */
        DeleteLocalFilesOperation(List<String> resourceIds, File offlineFolder, AccountId accountId, String containerId) {
            super(accountId, containerId);
            this.resourceIds = resourceIds;
            this.offlineFolder = offlineFolder;
        }

        /**
         * Must read in the order writeToParcel writes: superclass state, then the id list, then
         * the folder path.
         */
        private DeleteLocalFilesOperation(Parcel in) {
            super(in);
            resourceIds = in.createStringArrayList();
            offlineFolder = new File(in.readString());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeStringList(resourceIds);
            // Only the absolute path is written; the reading constructor rebuilds the File from
            // it.
            out.writeString(offlineFolder.getAbsolutePath());
        }

        @Override
        public void performLocalOperation(Context context) {
            // For each resource row found, deletes its offline file if present and clears its
            // synced status in the database; the cloud copy is not touched.
            ResourceHelper.queryResourcesSafe(context.getContentResolver(), resourceIds, getAccountId(), cursor -> {
                SmartDriveFileUtils.deleteIfExists(SmartDriveFileUtils.getOfflineFile(offlineFolder, getAccountId(), cursor));
                ResourceHelper.removeResourceSyncedStatus(context.getContentResolver(),
                        cursor.getString(cursor.getColumnIndex("resourceURI")), getAccountId());
                return true;
            });
            // Notifies the container URI built from the operation's resource id, in the same form
            // as getContainerContentUri. An empty id list sends no notification.
            if (!resourceIds.isEmpty()) {
                context.getContentResolver().notifyChange(Contract.getURI(getAccountId()).buildUpon()
                        .appendEncodedPath("container").appendEncodedPath(getResourceId()).build(), null);
            }
        }
    }
}
