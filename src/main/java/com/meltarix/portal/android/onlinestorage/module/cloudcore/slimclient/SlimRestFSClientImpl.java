/*
 * Implements the storage client interface on top of one SmartDriveCommunicator, which supplies the
 * context, the account id and request execution for the calls here. Container listing returns a
 * ResourceLoader over a content URI built from the account and container id. Container sync and
 * folder creation are queued on a single-thread executor that is created when first needed, and
 * their outcome is reported on the default EventBus as either a finished event or the
 * SmartDriveException. Resource sync and upload by URI run on the caller's thread and throw on
 * failure. An upload first validates the name, then obtains an upload URI, retrying once on a
 * conflict, and then sends the content; shutdown stops the executor, after which dispatch drops
 * new operations without running or reporting them.
 */
package com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient;

import android.net.Uri;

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
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ResourceLoader;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractOptimisticOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.AbstractRestFSOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateContainerOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.CreateFilesFromExternalUrisOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.GetResourceOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.ListOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UploadByUriOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.UploadFile;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.WinNameValidator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

/**
 * Minimal implementation of {@link RestFSClient}.
 */
public class SlimRestFSClientImpl implements RestFSClient {

    /**
     * Every account id used in this class is read from this communicator through getAccountId, and
     * both the synchronous and the queued requests are executed through it.
     */
    private final SmartDriveCommunicator smartDriveCommunicator;
    /**
     * Stays null until the first dispatch creates it and is never recreated, which is why shutdown
     * checks for null.
     */
    private ExecutorService executorService;

    /**
     * No work is done here; no thread exists until an operation is dispatched.
     */
    public SlimRestFSClientImpl(SmartDriveCommunicator smartDriveCommunicator) {
        this.smartDriveCommunicator = smartDriveCommunicator;
    }

    /**
     * Sort order and display mode are passed as suppliers, so the loader asks for them when it
     * needs them rather than taking values fixed at this point; here they yield the constant
     * ordering and mode 0 for any container.
     */
    @Override
    public ResourceLoader loadContainer(String parentId) {

        Uri contentUri = getContainerContentUri(parentId);

        return new ResourceLoader(
                smartDriveCommunicator.getContext(),
                contentUri,
                null,
                null,
                null,
                () -> getCurrentSortOrder(parentId),
                () -> getDisplayMode(parentId),
                parentId,
                getAccountId()
        );
    }

    @Override
    public String getRootETag() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    /**
     * The same ordering is used for every container id: rows are grouped by resourceType
     * ascending, then ordered by upper-cased name with localized collation, so names compare
     * without regard to case.
     */
    @Override
    public String getCurrentSortOrder(String containerId) {
        return "resourceType ASC, UPPER(name) COLLATE LOCALIZED ASC";
    }

    @Override
    public String generateOrderBy(String orderBy) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    /**
     * Returns 0 for any container; loadContainer reads it through its supplier.
     */
    @Override
    public int getDisplayMode(String containerId) {
        return 0;
    }

    @Override
    public ResourceLoader loadOfflineFiles() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    /**
     * Base URIs are initialised on each call before use, so this method does not depend on them
     * having been set up elsewhere. The container id is appended as is, without further encoding:
     * for id abc the result is the account URI followed by container/abc.
     */
    @Override
    public Uri getContainerContentUri(String containerId) {
        Contract.initBaseUris(smartDriveCommunicator.getContext());
        return Contract.getURI(getAccountId()).buildUpon().appendEncodedPath("container").appendEncodedPath(containerId).build();
    }

    @Override
    public void requestContainerSync(String containerId) {

        ListOperation listOperation = new ListOperation(containerId, null, ETagResolution.ETAG_FROM_DB_AS_FALLBACK, getAccountId(), new File(""));

        // container content uri observes so the requester does not need to return the result
        listOperation.setNotificationOnSyncURI(getContainerContentUri(containerId));
        // Returns at once; success or failure of the listing arrives later as an event on the
        // EventBus, posted by dispatch.
        dispatch(listOperation);
    }

    @Override
    public void requestResourceSync(String containerId, String resourceId) {
        // intentionally does nothing
    }

    /**
     * Runs operations on one worker thread, so dispatched operations execute one at a time in the
     * order they were submitted.
     */
    private void dispatch(AbstractRestFSOperation operation) {

        // Created lazily, so a client that only makes synchronous calls never starts a thread.
        if(executorService ==null){
            executorService = Executors.newSingleThreadExecutor();
        }

        // Once the executor is shut down the operation is skipped entirely: it is not run and no
        // event is posted for it.
        if(!executorService.isShutdown()) {
            // A SmartDriveException is posted with its operation in place of the finished event,
            // so listeners learn of the failure.
            executorService.execute(() ->
            {
                try {
                    // Optimistic operations take their own request path in the communicator; every
                    // other operation goes through performOperation.
                    if (operation instanceof AbstractOptimisticOperation) {
                        smartDriveCommunicator.performOptimisticOperationRequest((AbstractOptimisticOperation) operation);
                    } else {
                        smartDriveCommunicator.performOperation(operation);
                    }
                    // Reached only when the perform call returned without throwing.
                    EventBus.getDefault().post(OperationFinishedEvent.createSuccess(operation));
                } catch (SmartDriveException e) {
                    Timber.e(e);
                    // Attaching the operation lets a subscriber match the posted failure to the
                    // request it came from.
                    e.setOperation(operation);
                    EventBus.getDefault().post(e);
                }

            });
        }
    }

    /**
     * Unlike the queued requests, this blocks the caller until the request finishes, and a
     * SmartDriveException propagates to the caller instead of being posted on the EventBus.
     */
    @Override
    public ResponseInfo performResourceSync(String containerId, String name, String resourceId) throws SmartDriveException {

        GetResourceOperation rro = new GetResourceOperation(containerId, name, resourceId, getAccountId(), new File(""));
        rro.setNotificationOnSyncURI(getContainerContentUri(containerId));
        smartDriveCommunicator.performOperation(rro);

        // The result is read from the operation only after performOperation has returned, so this
        // must stay after the call above.
        return rro.getResult();
    }

    @Override
    public ResponseInfo performContainerSync(String containerId, String name) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestMoveToTrash(String containerId, String[] resourceId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performMoveToTrash(String containerId, String resourceId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestEmptyTrash() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestDeleteFromTrash(String containerId, String resourceId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestDeleteLocalFiles(Set<String> resourceIds, String containerId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestRename(String containerId, String resourceId, String newName) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performRename(String containerId, String resourceId, String newName) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    /**
     * Queued like requestContainerSync but with no notification URI set, so callers learn the
     * outcome only from the events posted by dispatch.
     */
    @Override
    public void requestCreateContainer(String parentId, String name) {
        dispatch(new CreateContainerOperation(parentId, name, getAccountId()));
    }

    @Override
    public void requestCopy(String[] resourceId, String targetId, TargetOperationConflictResolution conflictResolution) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestMove(String containerId, String[] resouceId, String targetId, TargetOperationConflictResolution conflictResolution) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public Userinfo.Aliases getAliases() {
        // Served by the static method of SmartDriveCommunicator, not by this instance's
        // communicator.
        return SmartDriveCommunicator.getAliases();
    }

    @Override
    public String performRefreshUploadUriForFile(String containerId, UploadFile upload, boolean regenerate, boolean overwrite) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public String performRefreshUploadUriForResourceId(String containerId, long resourceId, boolean regenerate, boolean overwrite) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public SmartDriveCommunicator getSmartDriveCommunicator() {
        return smartDriveCommunicator;
    }

    /**
     * Upload a file via URI to the container specified in containerId
     * @param containerId Id of the target folder to which the file should be uploaded
     * @param uri URI of the file to be uploaded.
     * @param name New filename on SmartDrive.
     * @throws SmartDriveException If request is not successful or UploadUri cant be obtained
     */
    @Override
    public void performUploadByUri(String containerId, Uri uri, String name) throws SmartDriveException {
        // The name is checked before any network request, so an invalid or over-long name fails
        // fast with a distinct error type for each case; other validation results let the upload
        // proceed.
        WinNameValidator.FileNameValidation validation = WinNameValidator.getFileNameValidation(name);

        if (validation == WinNameValidator.FileNameValidation.INVALID_CHARACTERS) {
            throw new SmartDriveException(ErrorType.NAME_NOT_VALID, "'" + name + "' is not a valid filename");
        }

        if (validation == WinNameValidator.FileNameValidation.TOO_LONG) {
            throw new SmartDriveException(ErrorType.FILENAME_TOO_LONG, "'" + name + "' exceeds the max characters for a filename");
        }

        // false marks this as the first attempt; requestUpload retries once by itself on a
        // conflict.
        Uri uploadUri = requestUpload(containerId, name, false);

        UploadByUriOperation operation = new UploadByUriOperation(uploadUri, uri,getAccountId());
        // Runs on the caller's thread, so a failure surfaces as a thrown SmartDriveException and
        // nothing is posted on the EventBus.
        smartDriveCommunicator.performOperation(operation);
    }

    /**
     * Requests upload URIs for a one-name list and returns the single URI. Cases in order: exactly
     * one URI returns it; otherwise an empty conflict list throws UNKNOWN; a conflict on the
     * retried call throws HTTP_CONFLICT; a conflict on the first call calls this method again with
     * alreadyRetried true. Recursion is therefore at most two calls deep.
     */
    private Uri requestUpload(String containerId, String name, boolean alreadyRetried) throws SmartDriveException {

        // Gives the operation a modifiable one-element list rather than the fixed-size singleton
        // list.
        List<String> fileNames = new ArrayList<>(Collections.singletonList(name));

        CreateFilesFromExternalUrisOperation getUploadUriOperation =
                new CreateFilesFromExternalUrisOperation(containerId, fileNames, alreadyRetried, getAccountId());
        smartDriveCommunicator.performOperation(getUploadUriOperation);

        Map<String, Uri> uploadUris = getUploadUriOperation.getUploadUris();

        // With one requested name, a successful request yields one entry; zero or several entries
        // fall through to the conflict checks below.
        if(uploadUris.size()==1){
            return  uploadUris.values().iterator().next();
        }
        else if(getUploadUriOperation.getConflictedFiles().isEmpty()){
            // no upload uri and no conflict
            throw new SmartDriveException(ErrorType.UNKNOWN);
        }
        else if(alreadyRetried){
            //retry failed, fail with conflict now
            throw new SmartDriveException(ErrorType.HTTP_CONFLICT);
        }
        else{
            // retry once with alreadyRetried set
            return requestUpload(containerId,name,true);
        }
    }

    /**
     * Read from the communicator on every call rather than cached in a field, so each operation
     * uses whatever account id the communicator reports at that moment.
     */
    private AccountId getAccountId() {
        return smartDriveCommunicator.getAccountId();
    }

    @Override
    public List<ResponseSearch> searchForRootBackupFolder() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public List<ResponseSearch> searchForBackupFolders(String key, String folderName) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public boolean isFileInDirectory(String containerId, String firstLevelDirectoryName, String secondLevelDirectoryName) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public Map<String, ResponsePartialInfoCompact> createContainer(String parentId, String name) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void setCustomProperties(String resourceId, int autoUpload) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void storeSortOrder(String containerId, String sortOrder) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void storeDisplayMode(String containerId, int displayMode) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ShareDetail performGetShare(String resourceId) {
        throw new UnsupportedOperationException("not implemented yet and will never be");
    }

    @Override
    public List<Resource> performGetAllActiveShares() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public List<Resource> performGetExpiredShares() {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ShareDetail performCreateShare(String resourceId, String shareType) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performDeleteShare(String shareId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void requestDeleteShares(List<String> shareIds) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public void performUpdateShare(ShareDetail updatedShare) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public List<ResponseInfo> performFileSearch(String searchString, String containerId) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ResponsePagedSearch performGetPhotoTimeline(int limit, int offset) {
        throw new UnsupportedOperationException("not implemented yet");
    }

    @Override
    public ResponseMonthlyAggregation performGetMonthlyAggregationPhotoTimeline() {
        throw new UnsupportedOperationException("not implemented yet");
    }
    /**
     * shutdownNow attempts to interrupt the running task and discards queued ones, so a pending
     * operation may end without any event being posted. Afterwards dispatch ignores new requests,
     * since the executor is never recreated.
     */
    public void shutdown() {

        if (executorService != null) {
            executorService.shutdownNow();
        }
    }
}
