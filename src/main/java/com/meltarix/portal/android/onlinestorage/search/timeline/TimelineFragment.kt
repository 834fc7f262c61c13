/*
 * Shows the photo timeline as a paged grid in which section headers fill a whole row and each
 * photo fills one cell, driven entirely by LiveData from TimelineViewModel. onCreateView builds
 * the list, then the selection tracker, then the action mode, restores saved state, and only then
 * obtains and observes the view model. User actions such as the action-mode menu, quick share and
 * pull-to-refresh go to the view model. Its observers turn the emitted events into dialogs,
 * activity launches, snackbars, downloads and PCL messages. Selection, scroll position and the
 * last orientation are saved in onSaveInstanceState and read back when the fragment is recreated.
 */
package com.meltarix.portal.android.onlinestorage.search.timeline

import android.Manifest.permission
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.integration.recyclerview.RecyclerViewPreloader
import com.bumptech.glide.util.FixedPreloadSizeProvider
import com.futuremind.recyclerviewfastscroll.FastScroller
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.meltarix.android.pcl.model.PCLMessage
import com.meltarix.android.pcl.ui.PCLActionExecutorProvider
import com.meltarix.android.pcl.ui.PCLItemView
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi
import com.meltarix.portal.android.lib.util.Optional
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager
import com.meltarix.portal.android.onlinestorage.activity.ResourceBrowserActivity
import com.meltarix.portal.android.onlinestorage.activity.TargetOperationActivity
import com.meltarix.portal.android.onlinestorage.deviceinfo.DevicePerformanceIndicator
import com.meltarix.portal.android.onlinestorage.fragment.ActivateDownloadManagerDialogFragment
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment.DownloadFinishedEvent
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.FileHandler
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.UiManager
import com.meltarix.portal.android.onlinestorage.glide.TimelineRequestBuilderProvider
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider
import com.meltarix.portal.android.onlinestorage.module.R
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition
import com.meltarix.portal.android.onlinestorage.pcl.OnlineStoragePclActionExecutor
import com.meltarix.portal.android.onlinestorage.pcl.PclDisplayer
import com.meltarix.portal.android.onlinestorage.search.LoadingState
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment.FilenameError
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment.FilenameError.NAME_IS_EMPTY
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment.FilenameError.NAME_NOT_VALID
import com.meltarix.portal.android.onlinestorage.search.RenameDialogFragment.FilenameError.NAME_TOO_LONG
import com.meltarix.portal.android.onlinestorage.search.timeline.TimelineViewModel.SnackbarModel
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineItem
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelinePagedAdapter
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.TimelineViewHolder
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.ViewHolderCreator
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.CustomScrollerViewProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendOverlayView
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.LegendState
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.scrollbar.OnGrabListener
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemDetailsLookup
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineItemKeyProvider
import com.meltarix.portal.android.onlinestorage.search.timeline.pagedlist.selection.TimelineSelectionChecker
import com.meltarix.portal.android.onlinestorage.tracking.Tracker
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection
import com.meltarix.portal.android.onlinestorage.transfer.downloadmanager.DownloadManagerNotificationBuilder
import com.meltarix.portal.android.onlinestorage.utils.ExceptionHelper
import com.meltarix.portal.android.onlinestorage.utils.SnackbarHelper
import com.meltarix.portal.android.onlinestorage.utils.SystemPermission
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView

import javax.inject.Inject

import timber.log.Timber

/**
 * Acts as its own action-mode callback and capability provider, so TimelineActionMode calls back
 * into this fragment for menu clicks and start/finish events.
 */
class TimelineFragment :
    Fragment(),
    PCLActionExecutorProvider,
    HostTabSelectionListener,
    TimelineActionMode.Action,
    TimelineActionMode.Callback {

    /**
     * The preload counts are items Glide fetches ahead while scrolling, picked by device
     * performance; request code 2 is the only one onRequestPermissionsResult reacts to.
     */
    companion object {
        const val TAG = "TimelineFragment"
        private const val KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION"
        private const val NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE = 75
        private const val NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE = 10
        private const val REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2
        private const val LAST_KNOWN_ORIENTATION = "LAST_KNOWN_ORIENTATION"
    }

    @Inject
    internal lateinit var tracker: Tracker

    @Inject
    internal lateinit var accountManager: OnlineStorageAccountManager

    @Inject
    internal lateinit var downloadManagerNotificationBuilder: DownloadManagerNotificationBuilder

    @Inject
    internal lateinit var hostApi: HostApi

    @Inject
    internal lateinit var devicePerformanceIndicator: DevicePerformanceIndicator

    @Inject
    internal lateinit var onlineStoragePclActionExecutor: OnlineStoragePclActionExecutor

    @Inject
    internal lateinit var pclDisplayer: PclDisplayer

    @Inject
    internal lateinit var snackbarHelper: SnackbarHelper

    @Inject
    internal lateinit var exceptionHelper: ExceptionHelper

    @Inject
    internal lateinit var timelineViewModelFactory: TimelineViewModelFactory

    @Inject
    internal lateinit var systemPermission: SystemPermission

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyStateContainer: View
    private lateinit var pullToRefreshView: SwipeRefreshLayoutFixedEmptyView
    private lateinit var emptyStateText: TextView
    private lateinit var emptyStateTextTitle: TextView
    private lateinit var fragmentRoot: CoordinatorLayout
    private lateinit var scrollbar: FastScroller
    private lateinit var scrollbarLegendOverlay: LegendOverlayView

    private lateinit var selectionTracker: SelectionTracker<Resource>

    private lateinit var fabQuickShare: FloatingActionButton

    private lateinit var pclItemView: PCLItemView

    /**
     * Assigned in onAttach by casting the context, so a host that does not implement
     * HostActivityApi fails there with a ClassCastException; callers check isInitialized because
     * tab-selection callbacks can arrive before attach.
     */
    internal lateinit var hostActivityApi: HostActivityApi
    /**
     * Holds the position read from saved state until the first list is submitted, then it is
     * applied once and cleared.
     */
    private var restoredScrollPosition: ScrollPosition? = null
    /**
     * Compared against the current orientation to tell a plain resume from a rotation; refreshed
     * in onPause and written to the saved state.
     */
    private var lastKnownOrientation: Int = 0
    private lateinit var timelineActionMode: TimelineActionMode
    internal lateinit var timelineViewModel: TimelineViewModel
    internal lateinit var adapterTimeline: TimelinePagedAdapter
    private lateinit var fileHandler: FileHandler
    private lateinit var uiManager: UiManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ComponentProvider.getApplicationComponent().inject(this)

        // After recreation the value saved before the change is kept, so a rotation is still
        // visible: saved portrait against a current landscape makes
        // isResumedWithoutOrientationChange false until the next onPause.
        lastKnownOrientation = if (savedInstanceState != null && savedInstanceState.containsKey(LAST_KNOWN_ORIENTATION)) {
            savedInstanceState.getInt(LAST_KNOWN_ORIENTATION)
        } else {
            resources.configuration.orientation
        }
    }

    /**
     * Steps run in dependency order: views are bound, the list and selection tracker exist before
     * TimelineActionMode takes the tracker, and saved state is restored before the view model is
     * observed.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setHasOptionsMenu(true)
        val view = inflater.inflate(R.layout.fragment_timeline, container, false)
        bindView(view)

        uiManager = UiManager(activity, fragmentRoot, fragmentManager)
        // fragmentManager!! throws if the fragment is not attached to a manager at this point; the
        // activity is also assumed to be a FragmentActivity.
        fileHandler = FileHandler(tracker, accountManager, activity as FragmentActivity, fragmentManager!!, uiManager)
        fabQuickShare.setOnClickListener { quickShare() }
        // The pull-to-refresh and scroll listeners set up in here reference timelineViewModel
        // before it is assigned further down; this only works because those lambdas run later,
        // when the user acts.
        initializeList()
        timelineActionMode = TimelineActionMode(
            activity,
            fabQuickShare,
            selectionTracker,
            accountManager,
            this,
            this
        )
        timelineActionMode.initializeActionModeListener()
        // Must follow the creation of timelineActionMode, because restoreView calls
        // updateActionMode to bring back the action mode for a restored selection.
        restoreView(savedInstanceState)

        // The view model is scoped to this fragment through the factory, so it outlives view
        // recreation, and initialize runs each time a view is created.
        timelineViewModel = ViewModelProviders.of(this, timelineViewModelFactory).get(TimelineViewModel::class.java)
        timelineViewModel.initialize()
        observeViewModel()
        return view
    }

    /**
     * With no saved state nothing happens; otherwise the selection is restored right away, while
     * the scroll position is only stored, since the list has no items yet to scroll to.
     */
    private fun restoreView(savedInstanceState: Bundle?) {
        savedInstanceState?.let {
            selectionTracker.onRestoreInstanceState(it)
            if (it.containsKey(KEY_SCROLL_POSITION)) {
                restoredScrollPosition = it.getParcelable(KEY_SCROLL_POSITION) as ScrollPosition?
            }

            timelineActionMode.updateActionMode()
        }
    }

    /**
     * Every lateinit view field is set here, so this must run before any setup code touches those
     * views.
     */
    private fun bindView(view: View) {
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyStateContainer = view.findViewById(R.id.ctr_empty_state)
        emptyStateText = view.findViewById(R.id.cloud_textview_phototimeline_empty_view_description)
        emptyStateTextTitle = view.findViewById(R.id.cloud_textview_phototimeline_empty_view_title)
        pullToRefreshView = view.findViewById(R.id.pull_refresh_list)
        fragmentRoot = view.findViewById(R.id.container_layout)
        scrollbar = view.findViewById(R.id.fastscroll)
        fabQuickShare = view.findViewById(R.id.fab_quick_share)
        pclItemView = view.findViewById(R.id.pcl_item_view)
        scrollbarLegendOverlay = view.findViewById(R.id.scrollbar_overlay)
    }

    /**
     * The context is the host activity; the cast is the only place hostActivityApi gets its value.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        hostActivityApi = context as HostActivityApi
    }

    /**
     * The adapter is created before the recycler view and the selection tracker, because the key
     * provider, the preloader and the span lookup all read adapterTimeline; the cast to
     * LinearLayoutManager is a plain upcast.
     */
    private fun initializeList() {
        setupPullToRefreshView()
        val gridLayoutManager = createGridLayoutManager()
        setupAdapter()
        setupRecyclerView(gridLayoutManager)
        setupSelectionTracker()
        setupScrollbars(gridLayoutManager as LinearLayoutManager)
    }

    /**
     * Keys are Resource objects stored as parcelables, which lets onSaveInstanceState and
     * onRestoreInstanceState carry the selection; TAG serves as the selection id.
     */
    private fun setupSelectionTracker() {
        val keyProvider: ItemKeyProvider<Resource> = TimelineItemKeyProvider(adapterTimeline)
        val detailsLookup: ItemDetailsLookup<Resource> = TimelineItemDetailsLookup(recyclerView)
        val selectionStorage = StorageStrategy.createParcelableStorage(Resource::class.java)
        selectionTracker = SelectionTracker.Builder(
            TAG,
            recyclerView,
            keyProvider,
            detailsLookup,
            selectionStorage
        ).build()
    }

    /**
     * Item animations are disabled and up to 20 off-screen holders are cached; the second scroll
     * listener reports the first visible adapter position and the vertical delta to the view
     * model, skipping NO_POSITION, which happens when nothing is laid out.
     */
    private fun setupRecyclerView(gridLayoutManager: GridLayoutManager) {
        recyclerView.apply {
            setItemViewCacheSize(20)
            itemAnimator = null
            layoutManager = gridLayoutManager
            adapter = adapterTimeline
            addOnScrollListener(getRecyclerViewPreloader())
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition()
                    if (RecyclerView.NO_POSITION != firstVisibleItemPosition) {
                        timelineViewModel.onListScrolled(firstVisibleItemPosition, dy)
                    }
                }
            })
        }
    }

    /**
     * The performance flag and the request builder provider are shared by the view holder creator
     * and the adapter, so thumbnails bound and thumbnails preloaded come from the same provider.
     */
    private fun setupAdapter() {
        val isHighPerformingDevice = devicePerformanceIndicator.isHighPerformingDevice(context)

        val timelineRequestBuilderProvider = TimelineRequestBuilderProvider(
            fragment = this,
            isHighPerformingDevice = isHighPerformingDevice
        )

        val viewHolderCreator: ViewHolderCreator<TimelineViewHolder> = TimelineAdapterViewHolderCreator(this, timelineRequestBuilderProvider)

        adapterTimeline = TimelinePagedAdapter(viewHolderCreator, timelineRequestBuilderProvider).apply {
            // Stable ids are enabled before the selection tracker is built over this adapter.
            setHasStableIds(true)
            // Only resource items can count as selected; section headers always report false,
            // whatever the tracker holds.
            timelineSelectionChecker = object : TimelineSelectionChecker {
                override fun isSelected(item: TimelineItem): Boolean {
                    return item is TimelineItem.Resource && selectionTracker.isSelected(item.resource)
                }
            }
        }
    }

    /**
     * Span count comes from resources; with a span count of 4, a section header takes all 4
     * columns and each photo takes 1, so every header starts a new row followed by rows of four
     * photos.
     */
    private fun createGridLayoutManager(): GridLayoutManager {
        val gridSpanCount = resources.getInteger(R.integer.grid_span_photos)
        return GridLayoutManager(activity, gridSpanCount).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // adapterTimeline is read lazily here, so the adapter may be created after
                    // this layout manager as long as it exists before the first layout.
                    return if (adapterTimeline.getItem(position) is TimelineItem.Section) {
                        spanCount
                    } else {
                        1
                    }
                }
            }
            val spanSizeLookup = spanSizeLookup
            // Span index caching avoids recomputing column positions on every layout pass; it
            // relies on each position keeping its span size unless the data set changes.
            spanSizeLookup.isSpanIndexCacheEnabled = true
            isItemPrefetchEnabled = true
        }
    }

    /**
     * The legend overlay fades in while the fast-scroll handle is held and fades out when it is
     * released; the scroller follows the same recycler view and layout manager as the list.
     */
    private fun setupScrollbars(layoutManager: LinearLayoutManager) {
        scrollbar.setViewProvider(
            CustomScrollerViewProvider(object : OnGrabListener {
                override fun onHandleReleased() {
                    scrollbarLegendOverlay.animate().alpha(0f)
                }

                override fun onHandleGrabbed() {
                    scrollbarLegendOverlay.animate().alpha(1f)
                }
            })
        )
        scrollbar.setRecyclerView(recyclerView)
        scrollbar.setLinearLayoutManager(layoutManager)
    }

    /**
     * Pulling down asks the view model to reload; the refreshing spinner is then cleared by
     * setListState once the loading state leaves LOADING.
     */
    private fun setupPullToRefreshView() {
        pullToRefreshView.setView(recyclerView)
        pullToRefreshView.setOnRefreshListener { timelineViewModel.reloadPhotoTimeline() }
    }

    /**
     * The preload size is the grid thumbnail dimension rounded to whole pixels and used for both
     * width and height; high-end devices preload 75 items ahead and others 10.
     */
    private fun getRecyclerViewPreloader(): RecyclerViewPreloader<Resource> {
        val thumbSize = Math.round(resources.getDimension(R.dimen.file_grid_thumb_size))
        val sizeProvider = FixedPreloadSizeProvider<Resource>(thumbSize, thumbSize)
        val isHighPerformingDevice = devicePerformanceIndicator.isHighPerformingDevice(context)
        val maxPreload = if (isHighPerformingDevice) {
            NUMBER_OF_PHOTOS_TO_PRELOAD_HIGH_END_DEVICE
        } else {
            NUMBER_OF_PHOTOS_TO_PRELOAD_LOW_END_DEVICE
        }

        return RecyclerViewPreloader<Resource>(
            Glide.with(this),
            adapterTimeline,
            sizeProvider,
            maxPreload
        )
    }

    /**
     * Decides between the list and the empty-state panel from the loading state and the current
     * item count.
     */
    private fun setListState(currentState: LoadingState) {
        emptyStateText.setText(getEmptyStateText(currentState))

        // The list stays visible during a reload that already has items; for example, LOADING with
        // 30 items keeps the grid showing, while LOADING with 0 items shows the panel with the
        // loading text.
        val showData = currentState == LoadingState.DONE || (currentState == LoadingState.LOADING && adapterTimeline.itemCount != 0)

        emptyStateContainer.visibility = if (showData) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // The title appears only for EMPTY; error and first-load states show only the description
        // text.
        emptyStateTextTitle.visibility = if (currentState == LoadingState.EMPTY) {
            View.VISIBLE
        } else {
            View.GONE
        }

        recyclerView.visibility = if (showData) {
            View.VISIBLE
        } else {
            View.GONE
        }
        pullToRefreshView.isRefreshing = currentState == LoadingState.LOADING
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so events stop when the view is destroyed and
     * are registered again for a new view.
     */
    private fun observeViewModel() {
        timelineViewModel.loadingState
            .observe(viewLifecycleOwner, Observer<LoadingState> { listState -> setListState(listState) })

        timelineViewModel.error.observe(viewLifecycleOwner, Observer<Throwable> { e ->
            exceptionHelper.handleException(fragmentRoot, e)
        })

        timelineViewModel.pagedResources.observe(
            viewLifecycleOwner,
            Observer<List<TimelineItem>> { timelineItems ->
                adapterTimeline.submitList(timelineItems)
                // Runs after each submitted page list, but only the first call finds a restored
                // position, because scrollListToRestoredPosition clears it.
                scrollListToRestoredPosition()
            }
        )
        timelineViewModel.snackbar.observe(viewLifecycleOwner, Observer<SnackbarModel> { snackbarModel ->
            snackbarHelper.displaySnackbar(
                root = fragmentRoot,
                title = snackbarModel.title,
                persistent = snackbarModel.persistent,
                intent = snackbarModel.intent,
                buttonTitleId = snackbarModel.buttonTitle
            )
        })
        timelineViewModel.renameError.observe(
            viewLifecycleOwner,
            Observer<FilenameError> { filenameError -> showRenameError(filenameError) }
        )

        timelineViewModel.renameDialog.observe(viewLifecycleOwner, Observer<Resource> { resource ->
            RenameDialogFragment.newInstance(
                context,
                resource
            ).show(childFragmentManager, "RenameDialogFragment")
        })

        timelineViewModel.copyActivity.observe(
            viewLifecycleOwner,
            Observer<Collection<Resource>> { resources ->
                TargetOperationActivity.startActivityForCopy(this, resources, null)
            }
        )
        timelineViewModel.moveActivity.observe(
            viewLifecycleOwner,
            Observer<Collection<Resource>> { resources -> TargetOperationActivity.startActivityForMove(this, resources, null) }
        )

        timelineViewModel.resourceBrowserWithScrollingActivity.observe(
            viewLifecycleOwner,
            Observer<Resource> { resource ->
                ResourceBrowserActivity.startActivity(
                    activity,
                    resource.parentResourceId,
                    "",
                    resource.resourceId
                )
            }
        )
        timelineViewModel.resourceBrowserActivity.observe(
            viewLifecycleOwner,
            Observer<Resource> { resource -> ResourceBrowserActivity.startActivity(activity, resource.resourceId, resource.name) }
        )
        timelineViewModel.viewFile.observe(
            viewLifecycleOwner,
            Observer<Pair<Resource, List<Resource>>> { (selectedResource, loadedResources) ->
                fileHandler.viewFile(
                    selectedResource,
                    loadedResources,
                    fragmentRoot
                )
            }
        )
        timelineViewModel.exportFile.observe(
            viewLifecycleOwner,
            Observer<Pair<Resource, List<Resource>>> { (resource, resources) ->
                fileHandler.exportFile(
                    resource,
                    resources,
                    fragmentRoot
                )
            }
        )
        // When download URLs cannot be fetched, the failure notification lists every resource the
        // adapter has loaded, not only the selected ones.
        timelineViewModel.cantGetUrlsForDownloadNotification.observe(
            viewLifecycleOwner,
            Observer<Void> {
                downloadManagerNotificationBuilder.showFailedDownloadNotification(adapterTimeline.loadedResources)
            }
        )
        timelineViewModel.downloadManagerMissingNotification.observe(
            viewLifecycleOwner,
            Observer<Void> {
                ActivateDownloadManagerDialogFragment.newInstance()
                    .show(requireActivity().supportFragmentManager, "ActivateDownloadManagerDialogFragment")
            }
        )

        // The resource and mode come from the event, and the adapter's loaded resources are passed
        // as context for handling the finished file.
        timelineViewModel.downloadFinishedEvent.observe(
            viewLifecycleOwner,
            Observer<DownloadFinishedEvent> { downloadFinishedEvent ->
                fileHandler.handleDownloadedFileWithFragmentManager(
                    adapterTimeline.loadedResources,
                    downloadFinishedEvent.resource,
                    downloadFinishedEvent.mode
                )
            }
        )

        // Account changes are handled by ReloadTimelineObserver, which receives both the view
        // model and this fragment.
        timelineViewModel.accountChanged.observe(viewLifecycleOwner, ReloadTimelineObserver(timelineViewModel, this))

        // A present message is displayed and an empty Optional hides the PCL view; the isAdded
        // check skips messages that arrive while the fragment is detached.
        timelineViewModel.pclMessage.observe(
            viewLifecycleOwner,
            Observer<Optional<PCLMessage>> { pclMessageOptional ->
                if (isAdded) {
                    if (pclMessageOptional.isPresent) {
                        pclDisplayer.displayPcl(
                            pclMessageOptional.value,
                            getPCLActionExecutor(),
                            childFragmentManager,
                            pclItemView,
                            isResumedWithoutOrientationChange
                        )
                    } else {
                        pclItemView.hide()
                    }
                }
            }
        )

        timelineViewModel.legend.observe(
            viewLifecycleOwner,
            Observer<LegendState> { scrollbarLegendOverlay.submitState(it) }
        )
    }

    /**
     * True when the orientation matches the one recorded at the last pause or saved state.
     */
    private val isResumedWithoutOrientationChange: Boolean
        private get() = lastKnownOrientation == resources.configuration.orientation

    override fun getPCLActionExecutor(): OnlineStoragePclActionExecutor {
        return onlineStoragePclActionExecutor
    }

    /**
     * Offset-based scrolling restores the exact pixel position of the first row, not just its
     * index; clearing the field stops later page loads from jumping back.
     */
    private fun scrollListToRestoredPosition() {
        restoredScrollPosition?.let {
            val layoutManager = recyclerView.layoutManager as GridLayoutManager
            layoutManager.scrollToPositionWithOffset(it.position, it.offset)
            restoredScrollPosition = null
        }
    }

    override fun onThisTabSelected() {
        updateTitle()
    }

    /**
     * The isInitialized check covers tab selection arriving before onAttach; elevation is set to 0
     * unless the host is all-in-one and this fragment is not visible.
     */
    private fun updateTitle() {
        if (this::hostActivityApi.isInitialized) {
            hostActivityApi.updateToolbarTitle(getString(R.string.drawer_menu_photos))
            val hostApi = ComponentProvider.getApplicationComponent().hostApi
            val onAutomaticUpload = hostApi.isAllInOne && !isVisible
            if (!onAutomaticUpload) {
                hostActivityApi.setToolbarElevation(0f)
            }
        }
    }

    /**
     * Returns the first visible position and the top of the first child relative to the padding;
     * with child top 40 and padding 16 the offset is 24. An empty list gives NO_POSITION with 0,
     * and a non-linear layout manager gives null.
     */
    private val scrollPosition: ScrollPosition?
        get() {
            var scrollPosition: ScrollPosition? = null
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is LinearLayoutManager) {
                val firstView = recyclerView.getChildAt(0)
                val firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
                val top = if (firstView == null) 0 else firstView.top - recyclerView.paddingTop
                scrollPosition = ScrollPosition(firstVisiblePosition, top)
            }
            return scrollPosition
        }

    /**
     * Each known error shows its own snackbar and returns early; null or any other value falls
     * through to the log line.
     */
    private fun showRenameError(filenameError: FilenameError?) {
        if (filenameError != null) {
            when (filenameError) {
                NAME_IS_EMPTY -> {
                    snackbarHelper.displaySnackbar(fragmentRoot, R.string.error_empty_name_not_allowed)
                    return
                }
                NAME_NOT_VALID -> {
                    snackbarHelper.displaySnackbar(fragmentRoot, R.string.txtNameNotValid)
                    return
                }
                NAME_TOO_LONG -> {
                    snackbarHelper.displaySnackbar(fragmentRoot, R.string.txtNameTooLong)
                    return
                }
                else -> {
                }
            }
        }
        Timber.e("Unknown error type: %s", filenameError)
    }

    /**
     * Error is matched by type, the other states by equality, and any state not listed, such as
     * DONE, gets the empty-string resource, which is hidden anyway when data shows.
     */
    private fun getEmptyStateText(currentState: LoadingState): Int {
        return when {
            currentState is LoadingState.Error -> {
                R.string.txtLoadFailure
            }
            currentState == LoadingState.LOADING -> {
                R.string.txtLoading
            }
            currentState == LoadingState.EMPTY -> {
                R.string.timeline_no_results_description
            }
            else -> {
                R.string.search_empty_string
            }
        }
    }

    /**
     * Every branch works on the current tracker selection; rename and show-in-folder use only the
     * first selected item and need at least one, since first() throws on an empty selection.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val itemId = item.itemId
        when (itemId) {
            R.id.action_copy -> {
                tracker.callTracker(TrackerSection.ITEM_COPY)
                val copyResources = selectionTracker.selection
                timelineViewModel.openCopyActivity(copyResources.toList())
                return true
            }
            R.id.action_move -> {
                tracker.callTracker(TrackerSection.ITEM_MOVE)
                val moveResources = selectionTracker.selection
                timelineViewModel.openMoveActivity(moveResources.toList())
                return true
            }
            R.id.action_delete -> {
                tracker.callTracker(TrackerSection.ITEM_DELETE)
                val moveToTrashResources = selectionTracker.selection
                timelineViewModel.moveToTrash(moveToTrashResources.toList())
                return true
            }
            R.id.action_rename -> {
                tracker.callTracker(TrackerSection.ITEM_RENAME)
                val renameSelection = selectionTracker.selection
                timelineViewModel.openRenameDialog(renameSelection.first())
                return true
            }
            // Download is not tracked here and may first have to ask for storage permission, so it
            // is handled separately.
            R.id.action_download -> {
                downloadSelectedFiles()
                return true
            }
            R.id.action_show_in_folder -> {
                val showInFolderSelection = selectionTracker.selection
                timelineViewModel.openResourceBrowserActivity(showInFolderSelection.first())
                return true
            }
            else -> {
            }
        }
        // Reached only for ids that none of the branches above handle; returning false leaves the
        // click to other handlers.
        Timber.w("Wow! We have got a strange menu item clicked: " + item.title + "  with id " + item.itemId)
        return false
    }

    /**
     * While items are selected the drawer is locked and pull-to-refresh is disabled, so a refresh
     * cannot change the list under the selection.
     */
    override fun onStartActionMode() {
        if (this::hostActivityApi.isInitialized) {
            hostActivityApi.enableDrawer(false)
        }
        pullToRefreshView.isEnabled = false
    }

    /**
     * With permission the selection is handed to the download manager and the action mode ends;
     * without it the request is made, and onRequestPermissionsResult repeats the same two steps on
     * success.
     */
    private fun downloadSelectedFiles() {
        if (systemPermission.isWritePermissionGranted()) {
            val downloadResources = selectionTracker.selection
            timelineViewModel.downloadFilesWithDownloadManager(downloadResources.toSet())
            timelineActionMode.finishActionMode()
        } else {
            requestWritePermission(REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER)
        }
    }

    /**
     * When the system says a rationale is due, the snackbar explains the need first and its button
     * starts the request; otherwise the request is made directly.
     */
    private fun requestWritePermission(requestCode: Int) {
        if (shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE)) {
            showWritePermissionRequestSnackbar(requestCode)
        } else {
            requestPermissions(
                arrayOf<String>(permission.WRITE_EXTERNAL_STORAGE),
                requestCode
            )
        }
    }

    /**
     * Only REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER is handled; any result other than a first
     * entry of DENIED, including an empty result array, goes on to start the download.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // Both snackbars are attached to fragmentRoot, so they are shown only while the
                // view exists.
                if (view != null) {
                    // If the rationale is no longer offered after a denial, the user is pointed to
                    // the system settings instead of being asked again.
                    if (shouldShowRequestPermissionRationale(permission.WRITE_EXTERNAL_STORAGE)) {
                        showWritePermissionRequestSnackbar(requestCode)
                    } else {
                        snackbarHelper.displaySnackbar(
                            fragmentRoot,
                            R.string.upload_other_file_permission_snackbar_goto_settings
                        )
                    }
                }
            } else {
                val downloadResources = selectionTracker.selection
                timelineViewModel.downloadFilesWithDownloadManager(downloadResources.toSet())
                timelineActionMode.finishActionMode()
            }
        }
    }

    /**
     * The snackbar button repeats the permission request with the same request code, so the result
     * comes back through the same branch.
     */
    private fun showWritePermissionRequestSnackbar(requestCode: Int) {
        snackbarHelper.displaySnackbar(
            root = fragmentRoot,
            messageId = R.string.download_manager_write_permission,
            onClickListener = OnClickListener {
                requestPermissions(
                    arrayOf<String>(permission.WRITE_EXTERNAL_STORAGE),
                    requestCode
                )
            }
        )
    }

    /**
     * The drawer is unlocked only when action mode was actually active; pull-to-refresh is turned
     * on again in every case.
     */
    override fun onFinishActionMode(inActionMode: Boolean) {
        if (inActionMode && this::hostActivityApi.isInitialized) {
            hostActivityApi.enableDrawer(true)
        }
        pullToRefreshView.isEnabled = true
    }

    /**
     * Tells TimelineActionMode which menu options apply here: download and open-in-folder are
     * offered, select-all and the offline options are not.
     */
    override fun isAllinOne(): Boolean {
        return hostApi.isAllInOne
    }

    override fun isDownloadOptionEnabled(): Boolean {
        return true
    }

    override fun isSelectAllOptionEnabled(): Boolean {
        return false
    }

    override fun isOpenInFolderOptionEnabled(): Boolean {
        return true
    }

    override fun isCurrentlyInOfflineView(): Boolean {
        return false
    }

    override fun isOfflineModeEnabled(): Boolean {
        return false
    }

    /**
     * Asks the view model for its current PCL state each time the fragment starts; the result
     * arrives through the pclMessage observer.
     */
    override fun onStart() {
        super.onStart()
        timelineViewModel.displayPcl()
    }

    /**
     * Title and toolbar elevation are applied on every resume, so they are correct again after
     * returning from another screen.
     */
    override fun onResume() {
        super.onResume()
        updateTitle()
        tracker.callTracker(TrackerSection.PI_PHOTO_TIMELINE)
    }

    /**
     * Recorded before the pause completes, so a later resume can compare against it in
     * isResumedWithoutOrientationChange.
     */
    override fun onPause() {
        lastKnownOrientation = resources.configuration.orientation
        super.onPause()
    }

    /**
     * Shares only the first selected resource; with nothing selected nothing is tracked or
     * exported and the action mode stays open.
     */
    private fun quickShare() {
        selectionTracker.selection.firstOrNull()?.let {
            tracker.callTracker(TrackerSection.ITEM_SHARE)
            timelineViewModel.export(it)
            timelineActionMode.finishActionMode()
        }
    }

    /**
     * Selection and scroll position exist only while a view exists, so they are saved only then;
     * the orientation is always saved so that onCreate can read it back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (view != null) {
            selectionTracker.onSaveInstanceState(outState)

            scrollPosition?.let {
                outState.putParcelable(KEY_SCROLL_POSITION, it)
            }
        }

        outState.putInt(LAST_KNOWN_ORIENTATION, resources.configuration.orientation)

        super.onSaveInstanceState(outState)
    }

    /**
     * Detaching the adapter drops the list's reference to it before the view goes away, and
     * Glide's memory cache is cleared; context!! throws if the fragment is already detached.
     */
    override fun onDestroyView() {
        recyclerView.adapter = null
        Glide.get(context!!).clearMemory()
        super.onDestroyView()
    }
}
