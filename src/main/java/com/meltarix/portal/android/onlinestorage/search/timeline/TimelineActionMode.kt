/*
 * Keeps the timeline's contextual action bar in step with a SelectionTracker. Once
 * initializeActionModeListener has registered an observer, each selection change is posted to a
 * handler and ends in updateActionMode. That method opens the mode on the first selection,
 * refreshes its count and menu while items stay selected, and closes it when none remain.
 * currentActionMode is the shared state; finishActionMode and onDestroyActionMode both clear it,
 * and the latter also clears the selection.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.app.Activity
import android.os.Handler
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.recyclerview.selection.SelectionTracker
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.utils.selectedCount

/**
 * The contextual action mode of the photo timeline: open while photos are selected, with the
 * actions that fit the selection and the quick share button for a single photo.
 */
class TimelineActionMode(
    private val activity: Activity?,
    private val fabQuickShare: FloatingActionButton,
    private val selectionTracker: SelectionTracker<Resource>,
    private val onlineStorageAccountManager: OnlineStorageAccountManager,
    private val callback: Callback,
    private val action: Action
) : ActionMode.Callback {

    private val handler = Handler()
    private val updateActionModeRunnable = Runnable { updateActionMode() }
    private var currentActionMode: ActionMode? = null

    fun initializeActionModeListener() {
        selectionTracker.addObserver(object : SelectionTracker.SelectionObserver<Resource>() {
            override fun onSelectionChanged() {
                // Removing the pending runnable before posting collapses a burst of changes, such
                // as select all, into one update after the burst.
                handler.removeCallbacks(updateActionModeRunnable)
                handler.post(updateActionModeRunnable)
            }
        })
    }

    /**
     * Opens or refreshes the action mode while something is selected and closes it otherwise.
     */
    fun updateActionMode() {
        val selectedCount = selectionTracker.selection.size()
        if (selectedCount > 0) {
            startActionMode(selectedCount)
        } else {
            finishActionMode()
        }
    }

    private fun startActionMode(selectedCount: Int) {
        // The first call asks the activity to start the mode, which runs onCreateActionMode and
        // then onPrepareActionMode; later calls reuse the open mode. The activity must be an
        // AppCompatActivity for the cast to succeed.
        val actionMode = currentActionMode ?: (activity as AppCompatActivity).startSupportActionMode(this)
        // onStartActionMode fires once per mode, not on each refresh.
        if (currentActionMode == null) {
            currentActionMode = actionMode
            callback.onStartActionMode()
        }
        actionMode?.selectedCount(selectedCount, activity?.resources)
        // invalidate reruns onPrepareActionMode so item visibility follows the new count; for
        // example, rename disappears when a second photo is picked.
        actionMode?.invalidate()
        fabQuickShare.visibility = if (selectedCount == 1) View.VISIBLE else View.GONE
    }

    fun finishActionMode() {
        // A queued update could otherwise start a fresh mode for a selection that is about to be
        // cleared.
        handler.removeCallbacks(updateActionModeRunnable)
        // The flag tells the callback whether a mode was actually open; calling this with nothing
        // open still reaches the callback, with false.
        callback.onFinishActionMode(currentActionMode != null)
        val actionMode = currentActionMode
        currentActionMode = null
        // finish() leads to onDestroyActionMode, which clears the selection; the observer then
        // posts one more update, which finds nothing selected and comes back here with no mode
        // open.
        actionMode?.finish()
        fabQuickShare.visibility = View.GONE
    }

    override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
        activity!!.menuInflater.inflate(R.menu.action_mode_menu, menu)
        return true
    }

    override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
        // Recomputed on every invalidate. Example: with 11 photos selected and downloads enabled,
        // download is hidden (limit 10), as are rename and show in folder. Copy, move and delete
        // stay if an account is selected and the offline view is not shown.
        val selectedCount = selectionTracker.selection.size()
        val hasAccount = onlineStorageAccountManager.getSelectedAccount() != null
        menu.findItem(R.id.action_offline_available).isVisible = action.isOfflineModeEnabled() && !action.isAllinOne()
        menu.findItem(R.id.action_delete_local_file).isVisible = false
        menu.findItem(R.id.action_edit_share).isVisible = false
        menu.findItem(R.id.action_select_all).isVisible = action.isSelectAllOptionEnabled()
        menu.findItem(R.id.action_copy).isVisible = hasAccount && !action.isCurrentlyInOfflineView()
        menu.findItem(R.id.action_move).isVisible = hasAccount && !action.isCurrentlyInOfflineView()
        menu.findItem(R.id.action_delete).isVisible = hasAccount && !action.isCurrentlyInOfflineView()
        menu.findItem(R.id.action_rename).isVisible = selectedCount == 1
        menu.findItem(R.id.action_download).isVisible = action.isDownloadOptionEnabled() &&
            selectedCount <= MAX_SELECTED_ITEMS_FOR_DOWNLOAD
        menu.findItem(R.id.action_show_in_folder).isVisible = action.isOpenInFolderOptionEnabled() && selectedCount == 1
        return true
    }

    override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
        val handled = callback.onMenuItemClick(item)
        // A download may first ask for the storage permission; the selection is kept for it and
        // the fragment ends the mode once the download is handed off.
        if (handled && item.itemId != R.id.action_download) {
            finishActionMode()
        }
        return handled
    }

    /**
     * Also reached when the user closes the bar with its own close button; clearing the selection
     * there deselects the cells.
     */
    override fun onDestroyActionMode(mode: ActionMode) {
        currentActionMode = null
        selectionTracker.clearSelection()
    }

    interface Callback {
        fun onStartActionMode()
        fun onFinishActionMode(inActionMode: Boolean)
        fun onMenuItemClick(item: MenuItem): Boolean
    }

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
         * The limit is inclusive: with exactly 10 selected the download item still shows.
         */
        private const val MAX_SELECTED_ITEMS_FOR_DOWNLOAD = 10
    }
}
