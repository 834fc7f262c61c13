/*
 * Decides what happens when a resource is viewed or exported. handleFileWithFragmentManager first
 * needs UiManager's connection check to pass. It then acts on a local copy if one exists, opens an
 * image or video in MediaBrowserActivity, starts a download shown by a progress dialog, or shows
 * an error snackbar. A local copy is dispatched by FileMode to viewing, returning it as a target
 * file, or sending it via intent. Every file lookup and action uses the account that
 * OnlineStorageAccountManager has selected at call time.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentManager

import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaBrowserActivity
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.service.DownloadService
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.FileMode
import com.meltarix.portal.android.onlinestorage.utils.FileUtils

import java.io.File

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Class responsible for file operations (view, open...).
 */
class FileHandler(
    private val tracker: Tracker,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val activity: Activity,
    private val fragmentManager: FragmentManager,
    private val uiManager: UiManager
) {

    fun viewFile(resource: Resource, allResources: List<Resource>, snackbarContainerView: CoordinatorLayout) {
        // The cast only widens the type; the snackbar is anchored to the coordinator layout.
        handleFileWithFragmentManager(allResources, resource, FileMode.MODE_VIEW, snackbarContainerView as View)
    }

    fun exportFile(resource: Resource, allResources: List<Resource>, snackbarContainerView: CoordinatorLayout) {
        handleFileWithFragmentManager(allResources, resource, FileMode.MODE_SEND_VIA_INTENT, snackbarContainerView as View)
    }

    /**
     * When the connection check fails, this method does nothing further itself.
     */
    fun handleFileWithFragmentManager(allResources: List<Resource>, selectedResource: Resource, mode: FileMode, snackbarContainerView: View) {
        if (uiManager.checkConnectionState()) {
            // A local copy wins over every other branch, so a downloaded image in view mode goes
            // through handleDownloadedFileWithFragmentManager, which may still open the gallery.
            if (isAlreadyDownloaded(selectedResource)) {
                handleDownloadedFileWithFragmentManager(allResources, selectedResource, mode)
            } else if (mode == FileMode.MODE_VIEW && shouldViewInGallery(selectedResource)) {
                startGallery(selectedResource, allResources)
            } else if (canHandleMimeType(activity, selectedResource)) {
                downloadResourceWithFragment(selectedResource, mode)
            } else if (ResourceHelper.isTempResource(selectedResource.resourceId) && selectedResource.isContainer) {
                ColoredSnackbar.make(snackbarContainerView, R.string.error_open_folder, Snackbar.LENGTH_SHORT).show()
            } else {
                ColoredSnackbar.make(snackbarContainerView, R.string.error_open_file_unsupported_by_system, Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Any FileMode other than the three listed is only logged, and no action is taken.
     */
    fun handleDownloadedFileWithFragmentManager(allResources: List<Resource>, selectedResource: Resource, mode: FileMode) {
        when (mode) {
            FileMode.MODE_VIEW -> viewFile(selectedResource, allResources)
            FileMode.MODE_TARGET_FILE -> setAsTargetFile(selectedResource)
            FileMode.MODE_SEND_VIA_INTENT -> startExternalActivityWithActionSendIntent(selectedResource)
            else -> Timber.e("Unknown mode: %s", mode)
        }
    }

    private fun shouldViewInGallery(selectedResource: Resource): Boolean {
        return MimeUtils.isImage(selectedResource.mimeType) || MimeUtils.isVideo(selectedResource.mimeType)
    }

    private fun startGallery(resource: Resource, allResources: List<Resource>) {
        // This always passes true, so the list thumbnail dimension file_thumb_size is used.
        val miniatureSize: Int = getMiniatureSize(true, activity)

        MediaBrowserActivity.showBrowserActivity(activity, miniatureSize, allResources, resource)
        tracker.callTracker(TrackerSection.ACTION_GALLERY_VIEW_OPEN)

    }

    /**
     * getDimensionPixelSize converts the dimension resource to whole pixels for the current
     * display.
     */
    private fun getMiniatureSize(isFileViewModeList: Boolean, context: Context): Int {
        return if (isFileViewModeList) {
            context.resources.getDimensionPixelSize(R.dimen.file_thumb_size)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.file_grid_thumb_size)
        }
    }

    private fun canHandleMimeType(context: Context, resource: Resource): Boolean {
        val mimeType = FileUtils.tryGettingSystemSupportedMimeType(
            context,
            resource.mimeType,
            resource.name
        )

        return FileUtils.canHandleMimeType(context, mimeType) && !"*/*".equals(mimeType, ignoreCase = true)
    }

    private fun startExternalActivityWithActionSendIntent(resource: Resource) {
        FileUtils.exportFile(activity, onlineStorageAccountManager.selectedAccountId, resource.resourceId)
    }

    private fun setAsTargetFile(resource: Resource) {
        FileUtils.returnFile(activity, onlineStorageAccountManager.selectedAccountId, resource.resourceId)
    }

    /**
     * Both branches record ACTION_FILE_OPEN, and the gallery branch also records
     * ACTION_GALLERY_VIEW_OPEN.
     */
    private fun viewFile(resource: Resource, allResources: List<Resource>) {
        // The gallery opens only if MediaBrowserActivity accepts the resource and its mime type is
        // an image or a video. Otherwise an external viewer is asked to open the file.
        if (MediaBrowserActivity.isMediaResource(resource) && shouldViewInGallery(resource)) {
            MediaBrowserActivity.showBrowserActivity(
                activity,
                activity.resources.getDimensionPixelSize(R.dimen.file_thumb_size),
                allResources,
                resource
            )
            tracker.callTracker(TrackerSection.ACTION_GALLERY_VIEW_OPEN)
        } else {
            startExternalActivityWithActionViewIntent(resource)
        }
        tracker.callTracker(TrackerSection.ACTION_FILE_OPEN)
    }

    private fun startExternalActivityWithActionViewIntent(resource: Resource) {
        FileUtils.open(activity, onlineStorageAccountManager.selectedAccountId, resource.resourceId)
    }

    private fun isAlreadyDownloaded(resource: Resource): Boolean {
        // A non-null File for the selected account is treated as a local copy that needs no
        // download.
        return FileUtils.getFileForUri(onlineStorageAccountManager.selectedAccountId, resource) != null
    }

    private fun downloadResourceWithFragment(resource: Resource, mode: FileMode) {

        // The download is started against the selected account and the resource's parent id. The
        // returned File, which may be null, is where the content is expected.
        val fileToOpen = DownloadService.startAsyncDownload(
            activity,
            onlineStorageAccountManager.selectedAccount,
            resource,
            resource.parentResourceId
        )
        // The requested mode is handed to the dialog as fileModeAfterDownload.
        showProgressDialogFragment(fileToOpen, resource, mode)
    }

    private fun showProgressDialogFragment(
        fileToOpen: File?,
        resource: Resource,
        fileModeAfterDownload: FileMode
    ) {
        // When the download call returns null, no dialog is shown here.
        if (fileToOpen != null) {
            DownloadProgressDialogFragment
                .newInstance(
                    resource.name,
                    fileToOpen,
                    resource.resourceId,
                    fileModeAfterDownload,
                    resource
                )
                .show(fragmentManager, "DownloadProgressDialogFragment")
        }
    }

}
