/*
 * Drives the contextual selection toolbar over a resource list: it starts, refreshes and ends an
 * AppCompat action mode as the adapter's selection changes, and decides which menu actions are
 * visible for the current selection. Selection changes post one coalesced update on the handler,
 * which starts or invalidates the mode when something is selected and finishes it when nothing is.
 * Each invalidate reruns onPrepareActionMode, which scans the selected resources into flags and
 * hands them to prepareMenuItems. currentActionMode is the shared state that tells a new mode from
 * a refresh and keeps a dying mode from being finished twice. The owner must call
 * initializeActionModeListener to get updates and onPause/onDestroy to drop a pending one; it
 * hears of starts, finishes, selection changes and clicks through Callback, while the optional
 * Action supplies feature switches.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist

import android.app.Activity
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.SmartDriveCommunicator
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.ResourceType
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.utils.FileUtils
import com.meltarix.portal.android.onlinestorage.utils.selectedCount

/**
 * Holds the logic related to action mode
 */
class FilesActionMode(
        val activity: Activity?,
        val adapter: ResourceAdapter,
        val tracker: Tracker,
        val onlineStorageAccountManager: OnlineStorageAccountManager,
        val callback: Callback,
        val action: Action? = null
) : ActionMode.Callback {

    /**
     * The no-argument Handler binds to the looper of the creating thread, so posted updates run on
     * that thread in a later message-loop turn.
     */
    private val handler = Handler()
    /**
     * A single shared instance, so removeCallbacks can cancel a pending update before a new one is
     * posted.
     */
    private val updateActionModeRunnable = Runnable { updateActionMode() }
    /**
     * Null while no mode is shown; startActionMode uses it to choose between starting a mode and
     * invalidating the current one.
     */
    private var currentActionMode: ActionMode? = null

    /**
     * Method from ActionMode.Callback
     */
    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Throws if activity is null, since both the menu inflater and the resources come from it.
        val activityNotNull = activity!!
        activityNotNull.menuInflater.inflate(R.menu.action_mode_menu, menu)
        // Starts at one item; startActionMode sets the real count right after
        // startSupportActionMode returns.
        mode.selectedCount(1, activityNotNull.resources)
        return true
    }

    /**
     * Runs on each invalidate and scans the selection once into flags, each becoming true when at
     * least one selected resource matches: isOntTheDevice for a resource that is not synced down,
     * isSelected for a container.
     */
    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        val selectedResource = adapter.selectedResources
        val selectedCount = selectedResource.size
        var selectedAliases = false
        var isOntTheDevice = false
        var isSelected = false
        var selectedShared = false
        var selectedTrash = false
        for (resource in selectedResource) {
            if (!selectedAliases && ContainerHelper.isAliasContainer(resource.resourceType)) {
                selectedAliases = true
            }
            // accountId is re-read from the account manager each time this is evaluated, until the
            // flag turns true.
            if (!isOntTheDevice && !FileUtils.isSyncedDown(accountId, resource)) {
                isOntTheDevice = true
            }
            if (!isSelected && ResourceType.CONTAINER == resource.resourceType) {
                isSelected = true
            }
            if (resource.isShared) {
                selectedShared = true
            }
            // Only resources whose direct parent is the trash alias count as in trash.
            if (resource.parentResourceId == SmartDriveCommunicator.getAliases().trash) {
                selectedTrash = true
            }
        }
        // selectedCount comes from selectedResources, while the any-selected flag comes from
        // selectedPositions.
        prepareMenuItems(
                menu,
                selectedAliases,
                isOntTheDevice,
                isSelected,
                adapter.selectedPositions.isNotEmpty(),
                selectedCount,
                selectedShared,
                selectedTrash
        )
        return true
    }

    private fun prepareMenuItems(
            menu: Menu,
            sysFolderSelected: Boolean,
            hasUnsyncedResources: Boolean,
            hasContainer: Boolean,
            isAnyItemSelected: Boolean,
            selectedCount: Int,
            hasSharedContainer: Boolean,
            selectedResourcesInTrash: Boolean
    ) {
        // False when action is null, so copy, move, delete and rename then depend only on the
        // selection.
        val isInsideOfflineFolder = isInsideOfflineFolder(action)

        val nonSysFolderSelected = isAnyItemSelected && !sysFolderSelected
        val selectedOneNonSysFolder = selectedCount == 1 && !sysFolderSelected
        val selectedOneContainer = selectedCount == 1 && hasContainer

        val offlineAvailable = menu.findItem(R.id.action_offline_available)
        // Example: two files selected, one not synced down, gives button_offline_available and
        // hides delete-local; if both are synced, the title becomes the "again" text and
        // delete-local shows.
        val actionOfflineText = if (isAnyItemSelected && hasUnsyncedResources) {
            R.string.button_offline_available
        } else {
            R.string.button_offline_available_again
        }
        offlineAvailable.title = activity?.getString(actionOfflineText)
        offlineAvailable.isVisible = shouldOfflineAvailableActionBeVisible(selectedResourcesInTrash)

        val deleteLocalFile = menu.findItem(R.id.action_delete_local_file)
        deleteLocalFile.isVisible = shouldDeleteLocalBeVisible(hasUnsyncedResources, isAnyItemSelected)

        val copy = menu.findItem(R.id.action_copy)
        copy.isVisible = shouldModifyActionsBeVisible(nonSysFolderSelected, isInsideOfflineFolder)

        val move = menu.findItem(R.id.action_move)
        move.isVisible = shouldModifyActionsBeVisible(nonSysFolderSelected, isInsideOfflineFolder)

        val delete = menu.findItem(R.id.action_delete)
        delete.isVisible = shouldModifyActionsBeVisible(nonSysFolderSelected, isInsideOfflineFolder)

        val rename = menu.findItem(R.id.action_rename)
        rename.isVisible = shouldRenameActionBeVisible(isAnyItemSelected, selectedOneNonSysFolder, isInsideOfflineFolder)

        val download = menu.findItem(R.id.action_download)
        // Example: 11 files and no container are hidden by the limit of 10; 3 files plus a folder
        // are hidden by the container.
        download.isVisible = shouldDownloadBeVisible(isAnyItemSelected && !hasContainer, isInsideOfflineFolder, selectedCount)

        val openInFolder = menu.findItem(R.id.action_show_in_folder)
        openInFolder.isVisible = action?.let { it.isOpenInFolderOptionEnabled() && selectedCount == 1 }
                ?: false

        val selectAll = menu.findItem(R.id.action_select_all)
        // Shown only while the adapter's itemCount differs from the number of selected positions.
        selectAll.isVisible = action?.let { it.isSelectAllOptionEnabled() && !checkIfAllItemsSelected() } ?: false

        val editShare = menu.findItem(R.id.action_edit_share)
        // With selectedCount 1, the container and shared flags both describe that one resource.
        editShare.isVisible = selectedOneContainer && hasSharedContainer && !selectedResourcesInTrash
    }

    private fun isInsideOfflineFolder(action: Action?): Boolean {
        return action?.let {
            it.isOfflineModeEnabled() && it.isCurrentlyInOfflineView()
        } ?: false
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        // The mode ends only when the owner reports the click as handled; the same result goes
        // back to the action mode.
        val actionResult = callback.onMenuItemClick(item)
        if (actionResult) finishActionMode()
        return actionResult
    }

    /**
     * Initialize the selection and deselection listeners
     */
    fun initializeActionModeListener() {
        // Each change cancels the pending update and posts a new one, so a burst of changes in one
        // loop turn yields one updateActionMode, while the owner's onSelectionChanged still fires
        // on every change.
        adapter.setSelectionChangedListener {
            handler.removeCallbacks(updateActionModeRunnable)
            handler.post(updateActionModeRunnable)
            callback.onSelectionChanged()
        }
    }

    fun startActionMode() {
        currentActionMode?.let {
            it.invalidate()
        } ?: let {
            // The cast fails unless activity is an AppCompatActivity; startSupportActionMode calls
            // onCreateActionMode on this object.
            currentActionMode = (activity as AppCompatActivity).startSupportActionMode(this)
        }

        // Skipped if no mode was obtained; the invalidate reruns onPrepareActionMode against the
        // new count.
        currentActionMode?.let {
            val itemCount = adapter.selectedPositions.size
            it.selectedCount(itemCount, activity?.resources)
            it.invalidate()
        }

        adapter.setIsInActionMode(true)
        callback.onStartActionMode()
    }

    /**
     * Finishes the contextual action mode if visible
     */
    fun finishActionMode() {
        // The owner learns whether a mode was open before the reference is cleared.
        callback.onFinishActionMode(currentActionMode != null)
        // Cleared before finish(), whose onDestroyActionMode comes back here, so the dying mode is
        // not finished again and not reported to the owner as open a second time.
        val actionMode = currentActionMode
        currentActionMode = null
        actionMode?.finish()
        // Drops a queued update so it cannot restart the mode that was just ended.
        handler.removeCallbacks(updateActionModeRunnable)
        adapter.setIsInActionMode(false)
    }

    /**
     * Update the title and the action mode
     */
    fun updateActionMode() {
        // Example: zero selected positions finish the mode; one or more start it or refresh it.
        val selectedItemsCount = adapter.selectedPositions.size
        if (selectedItemsCount > 0) {
            startActionMode()
        } else {
            finishActionMode()
        }
    }

    /**
     * Selects or clears every selectable item, then updates the mode directly instead of waiting
     * for the posted runnable.
     */
    fun performAllItemsSelection(selected: Boolean) {
        if (!adapter.isEmpty) {
            val count = adapter.itemCount
            for (position in 0 until count) {
                val item = adapter.getItem(position)
                // Null items and resources that are not selectable are skipped and keep their
                // current state.
                if (item != null && ResourceHelper.isSelectable(item.resourceId)) {
                    adapter.setSelected(position, 0L, selected)
                }
            }
        }

        // Only selecting all is tracked, not clearing.
        if (selected) {
            tracker.callTracker(TrackerSection.ITEM_SELECT_ALL)
        }

        updateActionMode()
    }

    private fun shouldDownloadBeVisible(itemWithoutContainerSelected: Boolean, isInsideOfflineFolder: Boolean, selectedCount: Int): Boolean {
        return action?.let {
            it.isDownloadOptionEnabled() && itemWithoutContainerSelected && !isInsideOfflineFolder && selectedCount <= MAX_SELECTED_ITEMS_FOR_DOWNLOAD
        } ?: false

    }

    private fun shouldOfflineAvailableActionBeVisible(selectedResourcesInTrash: Boolean): Boolean {
        return action?.let {
            it.isOfflineModeEnabled() && !it.isAllinOne() && !selectedResourcesInTrash
        } ?: false
    }

    /**
     * Method from ActionMode.Callback
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        // Clearing every selection here updates the mode at once, which sees zero selected items
        // and calls finishActionMode: when the mode ends by back, that call reports it to the
        // owner; when it ends by finishActionMode, currentActionMode is already null, so that call
        // only tells the owner that no mode was open.
        performAllItemsSelection(false)
        // Cleared last so nothing afterwards treats the destroyed mode as open.
        currentActionMode = null
    }

    /**
     * Read from the account manager on every access, so it follows the account selected at that
     * moment.
     */
    private val accountId: AccountId
        get() = onlineStorageAccountManager.getSelectedAccountId()

    private fun checkIfAllItemsSelected(): Boolean {
        return adapter.itemCount == adapter.selectedPositions.size
    }

    /**
     * Only drops the queued update; an open mode stays open.
     */
    fun onPause() {
        handler.removeCallbacks(updateActionModeRunnable)
    }

    fun onDestroy() {
        handler.removeCallbacks(updateActionModeRunnable)
    }

    /**
     * Receives hasUnsyncedResources and isAnyItemSelected, so it is visible only when something is
     * selected and every selected resource is synced down.
     */
    private fun shouldDeleteLocalBeVisible(isOntTheDevice: Boolean, isSelected: Boolean): Boolean {
        return isSelected && !isOntTheDevice
    }

    private fun shouldModifyActionsBeVisible(nonSysFolderSelected: Boolean, isInsideOfflineFolder: Boolean): Boolean {
        return nonSysFolderSelected && !isInsideOfflineFolder
    }

    private fun shouldRenameActionBeVisible(isSelected: Boolean, selectedOneNonSysFolder: Boolean, isInsideOfflineFolder: Boolean): Boolean {
        return isSelected && selectedOneNonSysFolder && !isInsideOfflineFolder
    }

    /**
     * The interface to report action mode events to its owner
     */
    interface Callback {
        fun onStartActionMode()
        /**
         * isInActionMode is false when finishActionMode ran with no mode open, as on the second
         * report during destruction.
         */
        fun onFinishActionMode(isInActionMode: Boolean)
        fun onSelectionChanged()
        /**
         * Returning true makes onActionItemClicked finish the mode.
         */
        fun onMenuItemClick(menuItem: MenuItem): Boolean
    }

    /**
     * Feature switches read on every prepare; without an Action, offline, download, open-in-folder
     * and select-all stay hidden.
     */
    interface Action {
        fun isOfflineModeEnabled(): Boolean
        fun isDownloadOptionEnabled(): Boolean
        fun isOpenInFolderOptionEnabled(): Boolean
        fun isSelectAllOptionEnabled(): Boolean
        fun isCurrentlyInOfflineView(): Boolean
        fun isAllinOne(): Boolean
    }

    companion object {
        /**
         * Inclusive: ten selected items still show download.
         */
        private const val MAX_SELECTED_ITEMS_FOR_DOWNLOAD = 10
    }
}
