/*
 * Carries out the user's file actions in the resource list: rename, new folder, delete or trash,
 * copy, move, upload of picked files, download through the system download manager, offline sync,
 * removal of local copies and sharing. The constructor keeps the navigation, UI and content
 * managers and then has the application component fill the @Inject fields. Most actions first call
 * uiManager.checkConnectionState() and log a tracker event. They then either send a request
 * through the selected account's RestFSClient or hand off to uiManager for a dialog or snackbar.
 * Copy, move and picked uploads at the root open TargetOperationActivity, and triggerOperation
 * later takes that activity and runs the operation it names. The current folder is read fresh from
 * navigationManager's current breadcrumb segment on each use.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity;
import com.meltarix.portal.android.onlinestorage.fragment.ActivateDownloadManagerDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.CopyOperationPerformer;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.GenericTargetOperationPerformer;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.targetoperation.MoveOperationPerformer;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.TargetOperationConflictResolution;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.Result;
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.CancellableExecutor;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerDelegate;
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder;
import com.meltarix.portal.android.onlinestorage.transfer.service.BulkDownloadService;
import com.meltarix.portal.android.onlinestorage.utils.DataHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.NetworkUtils;
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import timber.log.Timber;

public class FileActionsManager {

    public static final int CODE_PICK_FILE = 101;
    public static final int CODE_DOWNLOAD = 102;

    private final UiManager uiManager;

    @Inject
    DownloadManagerNotificationBuilder downloadManagerNotificationBuilder;

    @Inject
    CancellableExecutor executorService;

    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;

    @Inject
    Tracker tracker;

    @Inject
    Context context;

    @Inject
    NetworkUtils networkUtils;

    @Inject
    SystemPermission systemPermission;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    DownloadManagerDelegate downloadManagerHelper;

    private final NavigationManager navigationManager;
    private final ContentManager contentManager;

    public FileActionsManager(NavigationManager navigationManager, UiManager uiManager,
                              ContentManager contentManager) {
        this.navigationManager = navigationManager;
        this.uiManager = uiManager;
        this.contentManager = contentManager;

        // Fills every @Inject field through the application component. Until this returns those
        // fields are null, so nothing earlier in the constructor may use them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Chooses between a confirmation dialog and starting the offline sync at once. The dialog
     * receives the same resource set.
     */
    private void performDownloadAfterConfirm(Set<Resource> resources) {
        // Examples: with Wi-Fi the flag is true and sync starts at once. Without Wi-Fi and with
        // the stored preference false, the flag is false and the dialog is shown. Without Wi-Fi
        // and with the preference true, the dialog is skipped.
        final boolean doNotShowSyncInfoDialog = networkUtils.hasActiveWifiConnection()
            || showSyncInfoDialog();

        if (!doNotShowSyncInfoDialog) {
            uiManager.displaySyncInfoDialog(resources);
        } else {
            performMakeAvailableOffline(resources);
        }
    }

    /**
     * Reads a boolean from the private "testSettings" preferences file. It is false when the key
     * was never written.
     */
    boolean showSyncInfoDialog() {
        return context.getSharedPreferences("testSettings", Context.MODE_PRIVATE)
            .getBoolean("showSyncInfoDialog", false);
    }

    /**
     * Starts the bulk download for the selected account on the injected executor. It then shows a
     * snackbar whose action opens the launcher activity.
     */
    public void performMakeAvailableOffline(Collection<Resource> resourceList) {
        BulkDownloadService.startAsyncDownload(executorService, resourceList,
            onlineStorageAccountManager.getSelectedAccountId());

        // The size is passed twice: the first picks the plural form and the second fills the
        // number into the text. For example, 3 resources give the plural text with 3 in it.
        String snackbarMessage = context.getResources().getQuantityString(R.plurals.added_item_to_sync_toast,
            resourceList.size(), resourceList.size());

        Intent launcherActivityIntent = ComponentProvider.getApplicationComponent().getHostApi()
            .getLauncherActivityIntent();
        // setFlags replaces any flags already on the returned intent, leaving only CLEAR_TOP.
        launcherActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launcherActivityIntent.putExtra("showUpload", false);

        uiManager.displaySnackbar(snackbarMessage, false, launcherActivityIntent,
            context.getString(R.string.snackbar_go_to_queue));
    }

    /**
     * The name is checked against the local records of the current folder first. On a conflict
     * only the error snackbar appears and no request is sent. The rename also runs only when the
     * connection check passes.
     */
    public void onRename(String resourceId, String name) {
        String currentResourceId = navigationManager.getCurrentBreadcrumbSegment().resource;
        if (ResourceHelper.hasNameConflicts(context.getContentResolver(), currentResourceId, name, getAccountId())) {
            uiManager.displaySnackbar(context.getString(R.string.error_item_name));
        } else if (uiManager.checkConnectionState()) {
            getClient().requestRename(resourceId, navigationManager.getCurrentBreadcrumbSegment().resource, name);
        }
    }

    /**
     * Inside the trash, a full selection opens the empty-trash dialog instead of deleting item by
     * item, and a partial selection sends one delete request per resource. Outside the trash, a
     * single move-to-trash request carries all keys.
     */
    public void delete(Set<Resource> resourceList, boolean isSelectedAll) {
        if (isInsideTrash()) {
            if (isSelectedAll) {
                uiManager.showEmptyTrashDialog();
            } else {
                for (Resource resource : resourceList) {
                    getClient().requestDeleteFromTrash(resource.getResourceId(),
                        navigationManager.getCurrentBreadcrumbSegment().resource);
                }
            }
        } else {
            String currentResourceId = navigationManager.getCurrentBreadcrumbSegment().resource;

            // Sets the list to the loading state before the move-to-trash request goes out.
            contentManager.setContentState(ContentState.LOADING_FROM_DB);
            getClient().requestMoveToTrash(currentResourceId, Resource.getArrayOfResKeys(resourceList));
        }
    }

    /**
     * Compares the root breadcrumb, not the current one, so any folder nested under the trash also
     * counts as inside it. When no aliases are loaded the answer is false.
     */
    private boolean isInsideTrash() {
        if (SmartDriveCommunicator.getAliases() != null) {
            return SmartDriveCommunicator.getAliases().getTrash().equals(navigationManager.getRootBreadcrumbSegment().resource);
        }
        return false;
    }

    public void onCreateFolder(String parentResourceId, String folderName) {
        String currentResourceId = navigationManager.getCurrentBreadcrumbSegment().resource;
        if (ResourceHelper.hasNameConflicts(context.getContentResolver(), currentResourceId, folderName, getAccountId())) {
            uiManager.displaySnackbar(context.getString(R.string.error_item_name));
        } else if (uiManager.checkConnectionState()) {
            getClient().requestCreateContainer(parentResourceId, folderName);
            tracker.callTracker(TrackerSection.CREATE_NEW_FOLDER);
        }
    }

    /**
     * Collects URIs from the intent in fixed precedence: ClipData, then the cached list named by
     * the cache extra, then EXTRA_STREAM, then the intent's data URI. Only the first source that
     * is present is used. Every path except the cache path returns a new ArrayList.
     */
    public List<Uri> getUris(Intent data) {
        List<Uri> uri = new ArrayList<>();
        Bundle bundle = data.getExtras();

        ClipData clipData = data.getClipData();

        if (clipData != null) {
            for (int i = 0, count = data.getClipData().getItemCount(); i < count; i++) {
                uri.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.hasExtra("INTENT_EXTRA_CACHE_DATA_TYPE")) {
            // removeUriList takes the cached list out, so a second call for the same intent may
            // get nothing back. Callers should call getUris only once per intent.
            uri = DataHelper.removeUriList((DataHelper.DataType) bundle.getSerializable("INTENT_EXTRA_CACHE_DATA_TYPE"));
            // In the cache path the result can be null. hasReadPermissionForUri treats null as
            // readable.
            if (uri == null) {
                Timber.w("DataHelper.getParcelableList return empty result");
            }
        } else if (data.hasExtra(Intent.EXTRA_STREAM)) {
            // Bundle's typed getter returns null when EXTRA_STREAM holds a single Uri rather than
            // a list, so that case falls through to getParcelable.
            ArrayList<Uri> uriList = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
            if (uriList == null) {
                uri.add((Uri) bundle.getParcelable(Intent.EXTRA_STREAM));
            } else {
                uri.addAll(uriList);
            }
        } else {
            // The final fallback adds the data URI as it is, so the list may hold one null entry.
            uri.add(data.getData());
        }

        return uri;
    }

    public void onNameIsNull() {
        uiManager.displaySnackbar(context.getString(R.string.error_empty_name_not_allowed));
    }

    public void onNameNotValid() {
        uiManager.displaySnackbar(context.getString(R.string.txtNameNotValid));
    }

    public void onNameTooLong() {
        uiManager.displaySnackbar(context.getString(R.string.txtNameTooLong));
    }

    /**
     * Resolved on each call, so requests always go to whichever account is selected at that
     * moment.
     */
    public RestFSClient getClient() {
        return onlineStorageAccountManager.getSelectedAccount().getRestFsClient();
    }

    private AccountId getAccountId() {
        return onlineStorageAccountManager.getSelectedAccountId();
    }

    /**
     * Follows one of three routes. If read permission is missing, it requests it with code 3. At
     * the root it opens TargetOperationActivity with operation "add". Anywhere else it uploads
     * into the current folder directly or shows conflicts.
     */
    public void onFilePicked(BaseResourceListFragment fragment, Intent data) {
        if (data != null) {
            List<Uri> uris = getUris(data);
            // Permission is requested only when the first URI is not readable and global read
            // permission is also missing.
            if (!hasReadPermissionForUri(uris) && !systemPermission.isReadPermissionGranted()) {
                fragment.requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, 3);
            } else if (navigationManager.isRoot()) {
                Intent intent = new Intent(context, TargetOperationActivity.class);
                if (data.hasExtra("INTENT_EXTRA_CACHE_DATA_TYPE")) {
                    // getUris above took the list out of the cache; it is put back for triggerAdd.
                    DataHelper.putUriList((DataHelper.DataType) data.getSerializableExtra("INTENT_EXTRA_CACHE_DATA_TYPE"), uris);
                    intent.putExtra("INTENT_EXTRA_CACHE_DATA_TYPE", data.getSerializableExtra("INTENT_EXTRA_CACHE_DATA_TYPE"));
                } else {
                    // This branch has no cache extra, so getUris reads ClipData, EXTRA_STREAM or
                    // the data URI again and returns an ArrayList, which makes the cast hold.
                    intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, (ArrayList<Uri>) getUris(data));
                }
                intent.putExtra("operation", "add");
                intent.putExtra("resource", navigationManager.getCurrentBreadcrumbSegment().resource);
                fragment.startActivity(intent);
            } else {
                String currentResourceId = navigationManager.getCurrentBreadcrumbSegment().resource;
                uiManager.uploadOrShowConflicts(currentResourceId, uris, false, onlineStorageAccountManager.getSelectedAccountId());

            }
        } else {
            Timber.e("data == null, aborting...");
        }
    }

    /**
     * Only the first URI is checked. An empty list, a null list or a null first entry counts as
     * readable, so callers go on without asking for permission.
     */
    private boolean hasReadPermissionForUri(List<Uri> uris) {
        return uris == null
                || uris.isEmpty()
                || uris.get(0) == null
                || FileUtils.hasPermissionToReadUri(context, uris.get(0));
    }

    public boolean onActionRename(Resource resource) {
        if (uiManager.checkConnectionState()) {
            tracker.callTracker(TrackerSection.ITEM_RENAME);
            uiManager.showRenameDialog(resource, navigationManager.getCurrentBreadcrumbSegment().resource);
            return true;
        }
        return false;
    }

    public boolean onActionDelete(Set<Resource> resourceList, int size) {
        if (uiManager.checkConnectionState()) {
            tracker.callTracker(TrackerSection.ITEM_DELETE);
            // Marks the selection as "all selected" when its count equals size. For example, 5 of
            // 5 items inside the trash leads to the empty-trash dialog.
            delete(resourceList, resourceList.size() == size);
            return true;
        }
        return false;
    }


    /**
     * Copy and move only open TargetOperationActivity with the selection and the current folder as
     * source. The copy or move itself runs later through triggerOperation.
     */
    public boolean onActionCopy(BaseResourceListFragment fragment, Set<Resource> resourceList) {
        if (uiManager.checkConnectionState()) {
            tracker.callTracker(TrackerSection.ITEM_COPY);
            TargetOperationActivity.startActivityForCopy(fragment,
                    resourceList,
                    navigationManager.getCurrentBreadcrumbSegment().resource);
            return true;
        }
        return false;
    }


    public boolean onActionMove(BaseResourceListFragment fragment, Set<Resource> resourceList) {
        if (uiManager.checkConnectionState()) {
            tracker.callTracker(TrackerSection.ITEM_MOVE);
            TargetOperationActivity.startActivityForMove(fragment,
                    resourceList,
                    navigationManager.getCurrentBreadcrumbSegment().resource);
            return true;
        }
        return false;
    }

    /**
     * Enqueues downloads on the io scheduler and handles the result on the main thread, where it
     * may touch the UI. Only Result.Error values are acted on, and stream errors are just logged.
     * The returned Disposable is not kept, which is why the CheckResult lint warning is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    void downloadFilesWithDownloadManager(FragmentActivity fragmentActivity, Set<Resource> resourceList) {
        downloadManagerHelper.enqueueDownloads(resourceList)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(result -> {
                if (result instanceof Result.Error) {
                    Result.Error<Void, DownloadManagerDelegate.ErrorType> error = (Result.Error) result;

                    switch (error.getError()) {
                        case NO_INTERNET:
                            uiManager.showNoInternetNotification();
                            break;
                        case NO_DOWNLOADMANAGER:
                            // Needs the activity's fragment manager, which is why this method
                            // takes a FragmentActivity and not only the resources.
                            ActivateDownloadManagerDialogFragment.newInstance()
                                .show(fragmentActivity.getSupportFragmentManager(),
                                    "ActivateDownloadManagerDialogFragment");
                            break;
                        case CANT_SYNC_URLS:
                            // The failure notification names the same resources that were
                            // enqueued.
                            downloadManagerNotificationBuilder.showFailedDownloadNotification(resourceList);
                            break;
                        default:
                            break;
                    }
                }
            }, Timber::e
        );
    }

    /**
     * Groups the selection by parent folder so that one local-delete request goes out per parent.
     * For example, a and b in X plus c in Y give {X:[a,b], Y:[c]} and two requests. Duplicate ids
     * collapse in the sets, and a null parent id forms its own group.
     */
    private void removeLocalSelectedFiles(Set<Resource> resourceList) {
        Map<String, Set<String>> selectedResourceIdsByParentResource = new HashMap<>();

        for (Resource resource : resourceList) {
            String parentResourceId = resource.getParentResourceId();

            if (selectedResourceIdsByParentResource.containsKey(parentResourceId)) {
                selectedResourceIdsByParentResource.get(parentResourceId).add(resource.getResourceId());
            } else {
                Set<String> resourceIdList = new HashSet<>();
                resourceIdList.add(resource.getResourceId());
                selectedResourceIdsByParentResource.put(parentResourceId, resourceIdList);
            }
        }

        for (Map.Entry<String, Set<String>> entry : selectedResourceIdsByParentResource.entrySet()) {
            String parentResourceId = entry.getKey();
            Set<String> resourceIdList = entry.getValue();

            getClient().requestDeleteLocalFiles(resourceIdList, parentResourceId);
        }
    }

    /**
     * Unlike the other actions, this runs with no connection check and always reports the action
     * as handled.
     */
    public boolean onActionDeleteLocalFile(Set<Resource> resourceList) {
        removeLocalSelectedFiles(resourceList);
        return true;
    }

    /**
     * Returns false without action when the fragment has no activity. It also returns false after
     * asking for write permission with code 2, so the download does not start in that call.
     */
    public boolean onActionDownload(BaseResourceListFragment fragment, Set<Resource> resourceList) {
        FragmentActivity fragmentActivity = fragment.getActivity();

        if (fragmentActivity != null) {
            if (systemPermission.isWritePermissionGranted()) {
                tracker.callTracker(TrackerSection.ITEM_DOWNLOAD);
                downloadFilesWithDownloadManager(fragmentActivity, resourceList);
                return true;
            } else {
                fragment.requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, 2);
            }
        }

        return false;
    }

    public boolean onActionOfflineAvailable(Set<Resource> resourceList) {
        if (uiManager.checkConnectionState()) {
            tracker.callTracker(TrackerSection.ITEM_MAKE_OFFLINE_AVAILABLE);
            performDownloadAfterConfirm(resourceList);
            return true;
        }
        return false;
    }

    public UiManager getUiManager() {
        return uiManager;
    }

    /**
     * Dispatches on the activity's operation string. An unknown or null operation does nothing,
     * because each comparison calls equals on the literal.
     */
    public void triggerOperation(TargetOperationActivity targetOperationActivity) {
        if (uiManager.checkConnectionState()) {
            if ("copy".equals(targetOperationActivity.getOperation())) {
                triggerCopy(targetOperationActivity.getSourceContainer(), targetOperationActivity.getIntentSources());
            } else if ("move".equals(targetOperationActivity.getOperation())) {
                triggerMove(targetOperationActivity.getSourceContainer(), targetOperationActivity.getIntentSources());
            } else if ("add".equals(targetOperationActivity.getOperation())) {
                triggerAdd(targetOperationActivity);
            }
        }
    }

    /**
     * Activity.requestPermissions needs API 23, hence the NewApi suppression. The upload goes to
     * the current breadcrumb folder.
     */
    @SuppressLint("NewApi")
    private void triggerAdd(Activity targetOperationActivity) {
        List<Uri> uris = getUris(targetOperationActivity.getIntent());
        if (!hasReadPermissionForUri(uris) && !systemPermission.isReadPermissionGranted()) {
            // The permission result calls triggerAdd again, so the taken list is put back.
            if (targetOperationActivity.getIntent().hasExtra("INTENT_EXTRA_CACHE_DATA_TYPE")) {
                DataHelper.putUriList((DataHelper.DataType) targetOperationActivity.getIntent()
                        .getSerializableExtra("INTENT_EXTRA_CACHE_DATA_TYPE"), uris);
            }
            uiManager.displaySnackbar(context.getString(R.string.upload_other_file_permission_rational));
            targetOperationActivity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        } else {
            uiManager.uploadOrShowConflicts(navigationManager.getCurrentBreadcrumbSegment().resource,
                uris,
                true, onlineStorageAccountManager.getSelectedAccountId());
        }
    }

    /**
     * Copy and move differ only in the performer class and the failure text. The target is the
     * folder now shown in the breadcrumb.
     */
    private void triggerCopy(String sourceDir, List<Resource> resourceList) {
        String targetResource = navigationManager.getCurrentBreadcrumbSegment().resource;
        GenericTargetOperationPerformer targetOperationPerformer = new CopyOperationPerformer(sourceDir, targetResource, resourceList);

        performTargetOperationWithCheck(targetResource, sourceDir, resourceList, context.getString(R.string.txtPleaseWait),
                context.getString(R.string.async_message_cp), targetOperationPerformer);
    }

    private void triggerMove(String sourceDir, List<Resource> resourceList) {
        String targetResource = navigationManager.getCurrentBreadcrumbSegment().resource;
        GenericTargetOperationPerformer targetOperationPerformer = new MoveOperationPerformer(sourceDir, targetResource, resourceList);

        performTargetOperationWithCheck(targetResource, sourceDir, resourceList, context.getString(R.string.txtPleaseWait),
                context.getString(R.string.async_message_move), targetOperationPerformer);
    }

    /**
     * Checks run in order. If source and target are equal, only a snackbar appears. Otherwise
     * conflicts in the target are counted. With zero conflicts the performer runs with resolution
     * NONE; with any conflict the dialog gets the performer and the count to pick a resolution.
     */
    private void performTargetOperationWithCheck(String targetResource, String sourceDir, List<Resource> resourceList,
                                                 String message, String failureMessage, GenericTargetOperationPerformer targetOperationPerformer) {
        if (isSourceDirDifferentFromTarget(sourceDir, targetResource)) {
            // Example: moving three items into a folder that already holds one with the same
            // normalized name gives 1, so the dialog is shown.
            int conflictingItems = getNumberOfConflictingItems(targetResource, resourceList);

            if (conflictingItems <= 0) {
                targetOperationPerformer.performTargetOperation(
                        getClient(),
                        getUiManager().getFragmentManager(),
                        message,
                        failureMessage,
                        TargetOperationConflictResolution.NONE);
            } else {
                uiManager.showTargetOperationConflictResolutionDialog(targetOperationPerformer, conflictingItems,
                        message,
                        failureMessage);
            }
        } else {
            uiManager.displaySnackbar(context.getString(R.string.error_same_source_target_move));
        }
    }

    private boolean isSourceDirDifferentFromTarget(String sourceDir, String targetResource) {
        return !StringUtils.areEqual(sourceDir, targetResource);
    }

    /**
     * Matches normalized names of the selection against the target's local records. The count is
     * the size of the collection that comes back.
     */
    private int getNumberOfConflictingItems(String targetResource, List<Resource> resourceList) {
        return ResourceHelper.getConflictedItems(context.getContentResolver(),
                targetResource,
                Resource.getListOfNormalizedNames(resourceList),
                getAccountId()).size();
    }

    public void showNewFolderDialog() {
        uiManager.showNewFolderDialog(navigationManager.getCurrentBreadcrumbSegment().resource);
    }

    /**
     * Opens share details straight away, with no connection check, and always reports the action
     * as handled.
     */
    public boolean onActionShare(Resource resource) {
        ShareDetailActivity.startShareDetailActivity(context, resource);
        return true;
    }

}
