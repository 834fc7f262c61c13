/*
 * Runs a text search within one storage resource and shows the matching resources in a list whose
 * items can be opened, selected and acted on. Each text change in the toolbar SearchView calls
 * SearchViewModel.search with the phrase and the resourceId from the arguments. The view model
 * answers through LiveData streams, which this fragment turns into list states, snackbars, dialogs
 * and activity starts. Selection lives in ResourceAdapter and is driven by FilesActionMode, which
 * calls back into onMenuItemClick and onSelectionChanged. onCreateView must build the adapter and
 * action mode before restoring saved state and before the observers are attached; the search
 * phrase, the selection and the scroll position go through the saved-instance bundle.
 */
package com.meltarix.portal.android.onlinestorage.search.search

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.snackbar.Snackbar
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.util.SoftwareKeyboardManager
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.PowerMultiSelector
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.adapter.multiselector.MultiSelector
import com.meltarix.portal.android.onlinestorage.fragment.ActivateDownloadManagerDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.DelayedProgressDialogStarter
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FilesActionMode
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment
import com.meltarix.portal.android.onlinestorage.shares.ShareLink
import com.meltarix.portal.android.onlinestorage.shares.detail.ShareDetailActivity
import com.meltarix.portal.android.onlinestorage.shares.picker.SharingPickerActivity
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.SnackbarHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

import meltarix.portal.ColoredSnackbar

/**
 * Implements the SearchView listener and both FilesActionMode interfaces, so action-mode menu
 * clicks, selection changes and capability queries all come back to this instance.
 */
class SearchFragment : Fragment(),
    SearchView.OnQueryTextListener,
    FilesActionMode.Action,
    FilesActionMode.Callback {

    companion object {
        /**
         * Bundle key for the adapter's saved selection states.
         */
        private const val EXTRA_SELECTED_ITEMS_LIST = "EXTRA_SELECTED_ITEMS_LIST"
        /**
         * Bundle key for the parcelable ScrollPosition saved in onSaveInstanceState.
         */
        private const val KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION"

        /**
         * Argument key for the resource that scopes the search; onCreate reads it with a non-null
         * assertion.
         */
        private const val RESOURCE_ID_KEY = "RESOURCE_ID_KEY"
        /**
         * Bundle key for the current search phrase, which is saved on every onSaveInstanceState.
         */
        private const val SEARCH_PHRASE_KEY = "SEARCH_PHRASE_KEY"

        /**
         * Request code passed to requestPermissions; onRequestPermissionsResult ignores any other
         * code.
         */
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2

        /**
         * The way to create this fragment: onCreate asserts that arguments exist, so a fragment
         * built without this factory fails on creation.
         */
        fun newInstance(resourceId: String): SearchFragment {
            return SearchFragment().apply {
                val arguments = Bundle()
                arguments.putString(RESOURCE_ID_KEY, resourceId)
                this.arguments = arguments
            }
        }

        const val TAG = "SearchFragment"
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyStateContainer: View
    private lateinit var emptyStateText: TextView
    private lateinit var pullToRefreshView: SwipeRefreshLayoutFixedEmptyView
    private lateinit var searchView: SearchView
    private lateinit var fileHandler: FileHandler
    private lateinit var uiManager: UiManager
    private lateinit var fabQuickShare: FloatingActionButton
    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    /**
     * Scope of every search call and the input for the query hint; assigned in onCreate from the
     * arguments.
     */
    private lateinit var resourceId: String
    /**
     * Starts empty and is overwritten on each text change or submit; onResume searches again with
     * it and the saved state carries it across recreation.
     */
    private var searchPhrase: String = ""

    private lateinit var adapter: ResourceAdapter

    private lateinit var filesActionMode: FilesActionMode

    @Inject
    internal lateinit var searchViewModelFactory: SearchViewModelFactory
    private lateinit var searchViewModel: SearchViewModel

    @Inject
    internal lateinit var onlineStorageAccountManager: OnlineStorageAccountManager

    @Inject
    internal lateinit var systemPermission: SystemPermission

    @Inject
    internal lateinit var downloadManagerNotificationBuilder: DownloadManagerNotificationBuilder
    @Inject
    internal lateinit var snackbarHelper: SnackbarHelper
    @Inject
    internal lateinit var shareLink: ShareLink
    @Inject
    internal lateinit var hostApi: HostApi
    @Inject
    internal lateinit var tracker: Tracker

    private lateinit var fragmentRoot: CoordinatorLayout

    /**
     * Holds the quick-share link lookups; onPause clears it, and clearing disposes the lookup,
     * which also cancels its delayed progress dialog.
     */
    private val disposables = CompositeDisposable()
    /**
     * One-shot scroll target from saved state; the first resources delivery applies it and then
     * resets it to null.
     */
    private var restoredScrollPosition: ScrollPosition? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the @Inject fields; it must run before anything below reads them, including the
        // factory used in onCreateView.
        ComponentProvider.getApplicationComponent().inject(this)

        resourceId = arguments!!.getString(RESOURCE_ID_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Without this, onCreateOptionsMenu is never called and the SearchView is never set up.
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_search, container, false)

        recyclerView = view.findViewById(R.id.recycler_view)
        emptyStateContainer = view.findViewById(R.id.ctr_empty_state)
        emptyStateText = view.findViewById(R.id.tv_empty_state)
        pullToRefreshView = view.findViewById(R.id.pull_refresh_list)
        fragmentRoot = view.findViewById(R.id.container_layout)
        fabQuickShare = view.findViewById(R.id.fab_quick_share)

        fabQuickShare.setOnClickListener { quickShare() }

        recyclerView.layoutManager = LinearLayoutManager(context)

        // Must come before restoreState, which writes into the adapter and calls filesActionMode.
        initializeList()
        restoreState(savedInstanceState)
        filesActionMode.initializeActionModeListener()

        // The view model is scoped to this fragment, so it and its LiveData survive configuration
        // changes while the fragment's views are rebuilt.
        searchViewModel = ViewModelProviders.of(this, searchViewModelFactory).get(SearchViewModel::class.java)
        // Observers are bound to viewLifecycleOwner and only fire once the view lifecycle is
        // started, after this method returns. So fileHandler, assigned below, is set before the
        // viewFile or exportFile observers can run.
        initializeLiveData()
        searchViewModel.subscribeToSearch()

        uiManager = UiManager(activity, fragmentRoot, fragmentManager)
        fileHandler = FileHandler(tracker, onlineStorageAccountManager, activity as FragmentActivity, fragmentManager!!, uiManager)
        return view
    }

    /**
     * Acts only when the adapter reports a single selected resource. A container gets a share link
     * and goes to the sharing picker; any other resource is exported through the view model and
     * action mode ends at once.
     */
    private fun quickShare() {
        val item = adapter.selectedResource
        if (item != null) {
            if (item.isContainer) {
                tracker.callTracker(TrackerSection.QUICK_SHARE_CLICKED)
                showSharingPickerActivity(item)
            } else {
                tracker.callTracker(TrackerSection.ITEM_SHARE)
                val resource = adapter.selectedResources.first()
                searchViewModel.export(resource)
                filesActionMode.finishActionMode()
            }
        }
    }

    /**
     * Schedules a delayed progress dialog, then looks up the share link on the io scheduler and
     * handles the result on the main thread. The dialog is cancelled when the lookup succeeds,
     * fails or is disposed by onPause.
     */
    private fun showSharingPickerActivity(resource: Resource) {
        val delayedProgressDialogStarter = DelayedProgressDialogStarter()
        delayedProgressDialogStarter.showDelayed(resources, fragmentManager!!)

        disposables.add(
            shareLink.queryUrl(resource)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doAfterTerminate(Action(delayedProgressDialogStarter::cancel))
                .doOnDispose(Action(delayedProgressDialogStarter::cancel))
                .subscribe(
                    Consumer {
                        // On success, opens the picker with the returned URL and the resource,
                        // then ends action mode.
                        Timber.d("quick share provided URL: %s", it)
                        SharingPickerActivity.start(activity!!, it, resource)
                        filesActionMode.finishActionMode()
                    },
                    Consumer {
                        // On failure, logs the error, shows a long snackbar and still ends action
                        // mode, so the selection is cleared either way.
                        Timber.w(it, "quick share caused an Exception")
                        ColoredSnackbar.make(view!!, getString(R.string.quick_share_failed), Snackbar.LENGTH_LONG).show()
                        filesActionMode.finishActionMode()
                    }
                )
        )
    }

    override fun onStart() {
        super.onStart()
        // Paired with the unregister in onStop, so download-finished events reach onEvent only
        // while the fragment is started.
        EventBus.getDefault().register(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.search_menu, menu)

        // The menu item's action view is used as the search field; the listener and the restored
        // phrase are attached to it here.
        searchView = menu.findItem(R.id.search)?.actionView as SearchView
        searchView.isIconifiedByDefault = false
        searchView.setOnQueryTextListener(this)
        searchView.setQuery(searchPhrase, false)
        // A large max width lets the SearchView fill the toolbar instead of using its default
        // width limit.
        searchView.maxWidth = 5000
        searchView.setTextColor(R.color.searchTextColor)
        searchView.setHintTextColor(R.color.searchHintTextColor)

        val options = searchView.imeOptions
        // Adds a flag to the existing IME options so the soft keyboard does not switch to the
        // full-screen extract editor, for example in landscape.
        searchView.imeOptions = options or EditorInfo.IME_FLAG_NO_EXTRACT_UI

        searchView.requestFocus()

        // The hint arrives asynchronously through the queryHint LiveData and is applied in
        // showHint.
        searchViewModel.setQueryHint(resourceId)
    }

    /**
     * Gives the first visible adapter position plus the pixel offset of the first laid-out child's
     * top edge below the list padding. For example, a child top of 40 with paddingTop 8 gives
     * offset 32, which scrollToPositionWithOffset later restores.
     */
    private val scrollPosition: ScrollPosition?
        get() {
            val layoutManager = recyclerView.layoutManager
            return if (layoutManager is LinearLayoutManager) {
                val scrollIndex = recyclerView.getChildAt(0)
                val currentPosition = layoutManager.findFirstVisibleItemPosition()
                // Stays 0 when the RecyclerView has no children, such as an empty result list.
                var scrollOffset = 0
                if (scrollIndex != null) {
                    scrollOffset = scrollIndex.top - recyclerView.paddingTop
                }
                ScrollPosition(currentPosition, scrollOffset)
            } else {
                // Other layout managers give null, and then no scroll position is saved.
                null
            }
        }

    private fun initializeList() {
        adapter = ResourceAdapter(activity)

        recyclerView.adapter = adapter

        // The creator supplies the row layout and the click handling that either toggles selection
        // or opens the resource.
        adapter.setViewHolderCreator(ListItemViewHolderCreator())

        // This fragment is passed twice, once as the Action and once as the Callback.
        filesActionMode = FilesActionMode(activity, adapter, tracker, onlineStorageAccountManager, this, this)
    }

    /**
     * Restores each part only if its key is present; a null bundle, as on first creation, leaves
     * the defaults untouched.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
                val scrollPosition = savedInstanceState.getParcelable<ScrollPosition>(KEY_SCROLL_POSITION)
                restoredScrollPosition = scrollPosition
            }

            if (savedInstanceState.containsKey(EXTRA_SELECTED_ITEMS_LIST)) {
                // After the selection is restored, updateActionMode is called so the action mode
                // reflects it.
                adapter.restoreSelectionStates(savedInstanceState.getBundle(EXTRA_SELECTED_ITEMS_LIST))
                filesActionMode.updateActionMode()
            }

            if (savedInstanceState.containsKey(SEARCH_PHRASE_KEY)) {
                // Falls back to an empty phrase if the stored value is missing or null.
                searchPhrase = savedInstanceState.getString(SEARCH_PHRASE_KEY, "")
            }
        }
    }

    private fun initializeLiveData() {
        // Every loading state updates the empty-state text, the list visibility and the refresh
        // spinner.
        searchViewModel.loadingState.observe(viewLifecycleOwner, Observer { state: LoadingState -> this.setListState(state) })

        // Errors are handed to ExceptionHelper together with the root layout.
        searchViewModel.error.observe(viewLifecycleOwner, Observer { throwable ->
            exceptionHelper.handleException(fragmentRoot, throwable)
        })

        // A null list is ignored. Otherwise the adapter is replaced, any pending saved scroll
        // position is applied, and tracking fires only when there are results.
        searchViewModel.resources.observe(viewLifecycleOwner, Observer { resources ->
            if (resources != null) {
                adapter.setList(resources)

                scrollListToRestoredPosition()

                if (resources.isNotEmpty()) {
                    tracker.callTracker(TrackerSection.SEARCH_ACTIVITY_RESULTS_EVENT)
                }
            }
        })

        searchViewModel.queryHint.observe(viewLifecycleOwner, Observer { hint: String? ->
            showHint(hint)
        })

        // Each snackbar model may carry a persistence flag, an intent and a button title, which
        // SnackbarHelper receives together.
        searchViewModel.snackbar.observe(viewLifecycleOwner, Observer { snackbarModel ->
            snackbarHelper.displaySnackbar(
                fragmentRoot,
                snackbarModel.title,
                snackbarModel.persistent,
                snackbarModel.intent,
                snackbarModel.buttonTitle
            )
        })

        searchViewModel.renameError.observe(viewLifecycleOwner, Observer { renameError: RenameDialogFragment.FilenameError? -> showRenameError(renameError) })

        // The rename dialog is shown in the child fragment manager under a fixed tag.
        searchViewModel.renameDialog.observe(viewLifecycleOwner, Observer { resource: Resource? -> RenameDialogFragment.newInstance(context, resource).show(childFragmentManager, "RenameDialogFragment") })

        // Copy and move both start TargetOperationActivity with this fragment as the caller,
        // passing the collections the view model emitted.
        searchViewModel.copyActivity.observe(viewLifecycleOwner, Observer { resources: Collection<Resource> ->
            TargetOperationActivity.startActivityForCopy(this, resources, null)
        })

        searchViewModel.moveActivity.observe(viewLifecycleOwner, Observer { resources: Collection<Resource> ->
            TargetOperationActivity.startActivityForMove(this, resources, null)
        })

        searchViewModel.shareDetailsActivity.observe(viewLifecycleOwner, Observer { resource: Resource? ->
            ShareDetailActivity.startShareDetailActivity(context, resource)
        })

        // Opens the resource's parent folder with an empty title and passes the resource's own id
        // as the last argument.
        searchViewModel.resourceBrowserWithScrollingActivity.observe(viewLifecycleOwner, Observer { resource: Resource ->
            ResourceBrowserActivity.startActivity(activity, resource.parentResourceId, "", resource.resourceId)
        })

        // Opens the resource itself as a folder, using its name as the title.
        searchViewModel.resourceBrowserActivity.observe(viewLifecycleOwner, Observer { resource: Resource ->
            ResourceBrowserActivity.startActivity(activity, resource.resourceId, resource.name)
        })

        // The emitted pair is destructured and passed unchanged to FileHandler along with the root
        // layout.
        searchViewModel.viewFile.observe(viewLifecycleOwner, Observer { (first, second) ->
            fileHandler.viewFile(first, second, fragmentRoot)
        })
        searchViewModel.exportFile.observe(viewLifecycleOwner, Observer { (first, second) ->
            fileHandler.exportFile(first, second, fragmentRoot)
        })

        // The failed-download notification is built from every item in the adapter, not from the
        // selection alone.
        searchViewModel.cantGetUrlsForDownloadNotification.observe(viewLifecycleOwner, Observer {
            downloadManagerNotificationBuilder.showFailedDownloadNotification(adapter.items)
        })

        searchViewModel.downloadManagerMissingNotification.observe(viewLifecycleOwner, Observer {
            val fragment = ActivateDownloadManagerDialogFragment.newInstance()
            // Uses the activity's fragment manager rather than this fragment's child manager.
            fragment.show(requireActivity().supportFragmentManager, "ActivateDownloadManagerDialogFragment")
        })
    }

    /**
     * The cast relies on the LinearLayoutManager set in onCreateView. The position is cleared
     * after use, so later result updates keep the user's scroll.
     */
    private fun scrollListToRestoredPosition() {
        if (restoredScrollPosition != null) {
            (recyclerView.layoutManager as LinearLayoutManager)
                .scrollToPositionWithOffset(
                    restoredScrollPosition!!.position,
                    restoredScrollPosition!!.offset
                )
            restoredScrollPosition = null
        }
    }

    /**
     * A null hint is ignored. "/" gets the all-files hint; any other value is formatted into
     * search_hint.
     */
    private fun showHint(hint: String?) {
        hint?.let {
            when (hint) {
                "/" -> searchView.queryHint = getString(R.string.search_hint_all_files)
                else -> searchView.queryHint = getString(R.string.search_hint, hint)
            }
        }
    }

    /**
     * A null error reaches the elvis branch and is only logged, as is any enum value without a
     * matching case; the three known errors each get their own snackbar.
     */
    private fun showRenameError(filenameError: RenameDialogFragment.FilenameError?) {
        filenameError?.let {
            when (it) {
                RenameDialogFragment.FilenameError.NAME_TOO_LONG ->
                    snackbarHelper.displaySnackbar(fragmentRoot, R.string.txtNameTooLong)
                RenameDialogFragment.FilenameError.NAME_NOT_VALID ->
                    snackbarHelper.displaySnackbar(fragmentRoot, R.string.txtNameNotValid)
                RenameDialogFragment.FilenameError.NAME_IS_EMPTY ->
                    snackbarHelper.displaySnackbar(fragmentRoot, R.string.error_empty_name_not_allowed)
                else -> Timber.e("Unknown error type: %s", filenameError)
            }
        } ?: Timber.e("Unknown error type: %s", filenameError)
    }

    /**
     * DONE shows the list, and LOADING shows it only when the adapter already has items, so
     * earlier results stay visible while a new search runs. Every other state shows the
     * empty-state view. The refresh spinner is on only during LOADING.
     */
    private fun setListState(currentState: LoadingState) {
        emptyStateText.setText(getEmptyStateText(currentState))

        val showList = when (currentState) {
            LoadingState.DONE -> true
            LoadingState.LOADING -> !adapter.isEmpty
            else -> false
        }
        emptyStateContainer.visibility = if (showList) View.GONE else View.VISIBLE
        recyclerView.visibility = if (showList) View.VISIBLE else View.GONE
        pullToRefreshView.isRefreshing = currentState == LoadingState.LOADING
    }

    /**
     * Error is checked by type with is, while the other states are compared by equality. Any
     * unmatched state, DONE included, maps to search_empty_string, which is hidden whenever the
     * list is shown.
     */
    @StringRes
    private fun getEmptyStateText(currentState: LoadingState): Int {
        return when {
            currentState is LoadingState.Error -> R.string.txtLoadFailure
            currentState == LoadingState.LOADING -> R.string.txtLoading
            currentState == LoadingState.EMPTY -> R.string.search_no_results
            else -> R.string.search_empty_string
        }
    }

    /**
     * Delivered on the main thread. The handler receives the adapter's current items together with
     * the event's resource and mode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: DownloadProgressDialogFragment.DownloadFinishedEvent) {
        fileHandler.handleDownloadedFileWithFragmentManager(adapter.items, event.resource, event.mode)
    }

    /**
     * Returns true for each handled action-mode item and false otherwise. Rename, edit share and
     * show in folder act on the first selected resource only.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_copy -> {
                tracker.callTracker(TrackerSection.ITEM_COPY)
                searchViewModel.openCopyActivity(adapter.selectedResources)
                return true
            }
            R.id.action_move -> {
                tracker.callTracker(TrackerSection.ITEM_MOVE)
                searchViewModel.openMoveActivity(adapter.selectedResources)
                return true
            }
            R.id.action_delete -> {
                tracker.callTracker(TrackerSection.ITEM_DELETE)
                // Deletion goes to the trash through the view model; action mode is not ended
                // here.
                searchViewModel.moveToTrash(adapter.selectedResources)
                return true
            }
            R.id.action_rename -> {
                tracker.callTracker(TrackerSection.ITEM_RENAME)
                val selectedResource = adapter.selectedResources.first()
                searchViewModel.openRenameDialog(selectedResource)
                return true
            }
            R.id.action_download -> {
                downloadSelectedFiles()
                return true
            }
            R.id.action_edit_share -> {
                tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED)
                val item = adapter.selectedResources.first()
                searchViewModel.openShareDetails(item)
                return true
            }
            R.id.action_show_in_folder -> {
                val selectedResource = adapter.selectedResources.first()
                searchViewModel.openResourceBrowserActivity(selectedResource)
                return true
            }
            else -> Timber.w("Wow! We have got a strange menu item clicked: " + item + ".title  with id " + item + ".itemId")
        }
        return false
    }

    /**
     * Hides the soft keyboard and moves focus to the list, so the search field does not keep focus
     * while items are selected.
     */
    override fun onStartActionMode() {
        dismissKeyboard()
    }

    /**
     * Required by FilesActionMode.Callback; nothing here depends on the action-mode end.
     */
    override fun onFinishActionMode(inActionMode: Boolean) {
        // do nothing, but needs to be overwritten
    }

    private fun dismissKeyboard() {
        SoftwareKeyboardManager.hideSoftwareKeyboard(activity)
        recyclerView.requestFocus()
    }

    /**
     * With the write permission granted, downloads the selection and ends action mode. Otherwise a
     * permission request is made, and the download resumes in onRequestPermissionsResult.
     */
    private fun downloadSelectedFiles() {
        if (systemPermission.isWritePermissionGranted) {
            searchViewModel.downloadFilesWithDownloadManager(adapter.selectedResources)
            filesActionMode.finishActionMode()
        } else {
            requestWritePermission(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
        }
    }

    /**
     * When Android asks for a rationale, a snackbar is shown whose action re-requests the
     * permission; otherwise the system dialog is requested directly.
     */
    private fun requestWritePermission(requestCode: Int) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(requestCode)
        } else {
            requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode)
        }
    }

    /**
     * Only this fragment's request code is handled. A denial shows either the rationale snackbar
     * again or a hint to go to settings when no rationale is due, and only while the view exists.
     * Any other result downloads the current selection and ends action mode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if (view != null) {
                    if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showWritePermissionRequestSnackbar(requestCode)
                    } else {
                        snackbarHelper.displaySnackbar(
                            fragmentRoot,
                            R.string.upload_other_file_permission_snackbar_goto_settings
                        )
                    }
                }
            } else {
                searchViewModel.downloadFilesWithDownloadManager(adapter.selectedResources)
                filesActionMode.finishActionMode()
            }
        }
    }

    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        snackbarHelper.displaySnackbar(fragmentRoot, R.string.download_manager_write_permission) {
            requestPermissions(
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                requestCode
            )
        }
    }

    /**
     * && binds tighter than ||, so the button hides when nothing is single-selected or when the
     * selection is a folder with no sharable link. A file always shows the button, and so does a
     * folder with a link. The isOrWillBe checks avoid restarting a show or hide animation that is
     * already running.
     */
    override fun onSelectionChanged() {
        val selectedResource = adapter.selectedResource
        if (selectedResource == null || !shareLink.hasSharableLink(selectedResource) && selectedResource.isContainer) {
            if (fabQuickShare.isOrWillBeShown) {
                fabQuickShare.hide()
            }
        } else {
            if (fabQuickShare.isOrWillBeHidden) {
                fabQuickShare.show()
            }
        }
    }

    /**
     * The overrides below are fixed capability answers that FilesActionMode queries: download and
     * open-in-folder are on, offline mode and select-all are off, and the all-in-one answer comes
     * from HostApi.
     */
    override fun isDownloadOptionEnabled(): Boolean {
        return true
    }

    override fun isOfflineModeEnabled(): Boolean {
        return false
    }

    override fun isSelectAllOptionEnabled(): Boolean {
        return false
    }

    override fun isAllinOne(): Boolean {
        return hostApi.isAllInOne()
    }

    override fun isOpenInFolderOptionEnabled(): Boolean {
        return true
    }

    override fun isCurrentlyInOfflineView(): Boolean {
        return false
    }

    /**
     * Submit and text change both run a search with the full phrase. Returning false leaves the
     * SearchView's default handling in place.
     */
    override fun onQueryTextSubmit(query: String): Boolean {
        searchPhrase = query
        searchViewModel.search(searchPhrase, resourceId)
        return false
    }

    override fun onQueryTextChange(newText: String): Boolean {
        searchPhrase = newText
        searchViewModel.search(searchPhrase, resourceId)
        return false
    }

    /**
     * Runs the search again with the current phrase each time the fragment resumes, so results are
     * refreshed after returning from another screen.
     */
    override fun onResume() {
        super.onResume()

        searchViewModel.search(searchPhrase, resourceId)
    }

    /**
     * Selection and scroll are saved only while a view exists, because the adapter and
     * RecyclerView belong to it; the phrase is always saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (view != null) {
            val selectionState = adapter.saveSelectionStates()
            outState.putBundle(EXTRA_SELECTED_ITEMS_LIST, selectionState)

            val scrollPosition = scrollPosition
            if (scrollPosition != null) {
                outState.putParcelable(KEY_SCROLL_POSITION, scrollPosition)
            }
        }
        outState.putString(SEARCH_PHRASE_KEY, searchPhrase)
        super.onSaveInstanceState(outState)
    }

    /**
     * clear rather than dispose, so the same CompositeDisposable can take new lookups after the
     * fragment resumes.
     */
    override fun onPause() {
        super.onPause()
        filesActionMode.onPause()
        disposables.clear()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // Called before super.onDestroy so the action mode can release its state while the
        // fragment is still attached.
        filesActionMode.onDestroy()
        super.onDestroy()
    }

    /**
     * Inner class, so it can reach the fragment's adapter and view model from row clicks.
     */
    inner class ListItemViewHolderCreator : ViewHolderCreator<AbstractResourceViewHolder<*>>() {
        /**
         * Negative positions are ignored, such as when the row is no longer bound. In action mode
         * a tap toggles selection for selectable resources, keyed by the hash of the resource id;
         * outside action mode it opens the resource through the view model.
         */
        private val onItemClickListener: (Int) -> Unit = { adapterPosition ->
            if (adapterPosition >= 0) {
                val resource = adapter.getItem(adapterPosition)
                if (adapter.isInActionMode()) {
                    if (ResourceHelper.isSelectable(resource.resourceId)) {
                        adapter.tapSelection(adapterPosition, resource.resourceId.hashCode().toLong())
                    }
                } else {
                    searchViewModel.open(resource)
                }
            }
        }

        override fun createHolder(view: View, multiSelector: PowerMultiSelector): AbstractResourceViewHolder<*> {
            // Each row gets the selected account id and the multi-selector cast to MultiSelector,
            // and its click is forwarded to onItemClickListener.
            return ResourceViewHolder(view, multiSelector as MultiSelector, onlineStorageAccountManager.getSelectedAccountId(),
                AbstractResourceViewHolder.OnItemClickListener { adapterPosition: Int -> onItemClickListener(adapterPosition) })
        }

        /**
         * All result rows use the shared file-list row layout.
         */
        override fun getLayoutId(): Int {
            return R.layout.row_base_file_list
        }
    }
}
