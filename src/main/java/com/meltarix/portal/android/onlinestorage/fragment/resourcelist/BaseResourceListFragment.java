/*
 * Shows the folders and files of the selected online-storage account in a RecyclerView, as a list
 * or a grid, and lets the user browse, sort, select and open them. Loads are started by reload
 * from resume, pull-to-refresh, the menu, events or navigation, and the ContentManager reports
 * back through onLoaderStateChanged, which stops the spinner, may switch the view mode and
 * restores the saved scroll position. Taps either open a folder through the NavigationManager or
 * open a file directly, in the gallery, or after a download. Results of dialogs and operations
 * arrive as EventBus events, delivered only between onResume and onPause. The navigation and
 * content managers come in through setters and must be set before the view is created, because
 * onViewCreated and onResume use them.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.FormatException;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.leakcanary.RefWatcher;
import com.turingtechnologies.materialscrollbar.Indicator;
import com.turingtechnologies.materialscrollbar.MaterialScrollBar;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.debug.DatabaseDebugUtil;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.GenericBreadcrumb;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.account.events.GenericAccountEvent;
import com.meltarix.portal.android.onlinestorage.activity.BaseFileListActivity;
import com.meltarix.portal.android.onlinestorage.adapter.AbstractResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.PowerMultiSelector;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceAdapter;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceGridViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ResourceViewHolder;
import com.meltarix.portal.android.onlinestorage.adapter.ViewHolderCreator;
import com.meltarix.portal.android.onlinestorage.crashtracking.CrashInfo;
import com.meltarix.portal.android.onlinestorage.fragment.DownloadProgressDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.HostTabSelectionListener;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.fragment.SyncInfoAlertDialogFragment;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.indicator.CustomAlphabetIndicator;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.indicator.CustomDateAndTimeIndicator;
import com.meltarix.portal.android.onlinestorage.fragment.resourcelist.indicator.SizeIndicator;
import com.meltarix.portal.android.onlinestorage.idling.IdlingHelper;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediaviewer.MediaBrowserActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.AccountId;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.BreadcrumbSegment;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.RestFSClient;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.model.Resource;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.event.OperationFinishedEvent;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ContentState;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.fragment.ScrollPosition;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.ErrorType;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.SmartDriveException;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.EmptyTrashOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.MoveResourcesOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.restfs.UpdateResourceNameOperation;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.request.util.MimeUtils;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ContainerHelper;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.NameDialogCallback;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.utils.ResourceHelper;
import com.meltarix.portal.android.onlinestorage.modules.HostBuildConfig;
import com.meltarix.portal.android.onlinestorage.search.search.SearchActivity;
import com.meltarix.portal.android.onlinestorage.service.DownloadService;
import com.meltarix.portal.android.onlinestorage.tracking.Tracker;
import com.meltarix.portal.android.onlinestorage.tracking.TrackerSection;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;
import com.meltarix.portal.android.onlinestorage.utils.FileMode;
import com.meltarix.portal.android.onlinestorage.utils.FileUtils;
import com.meltarix.portal.android.onlinestorage.utils.HostHelper;
import com.meltarix.portal.android.onlinestorage.utils.PowerManagerHelper;
import com.meltarix.portal.android.onlinestorage.widget.SwipeRefreshLayoutFixedEmptyView;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.apache.commons.io.FilenameUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * The fragment is its own refresh listener, tab-selection listener, loader-state listener and
 * action-mode handler, so all these paths lead into the same reload and selection code below.
 */
public abstract class BaseResourceListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        HostTabSelectionListener,
        ContentManager.OnLoaderStateChangedListener,
        FilesActionMode.Action,
        FilesActionMode.Callback {

    /**
     * Request codes shared by requestPermission and onRequestPermissionsResult; the result handler
     * acts on these two values only, so any other code gets no follow-up there.
     */
    static final int REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER = 2;
    static final int REQUEST_READ_EXTERNAL_STORAGE = 3;
    private static final String FILE_VIEW_IS_LIST = "isFileViewModeList";
    /**
     * Delay in milliseconds between a finished load and hiding the refresh spinner, so a fast load
     * still shows the spinner briefly.
     */
    private static final int REFRESH_SPINNER_MIN_TIME = 400;
    private static final String KEY_SCROLL_POSITION = "KEY_SCROLL_POSITION";
    /**
     * Debounce delay in milliseconds for FabVisibilityDecider: each scroll event while the FAB is
     * hidden reposts it, so the FAB comes back only after 300 ms without scrolling.
     */
    private static final int FAB_VISIBILITY_CHANGE_DELAY = 300;
    private static final String EXTRA_SELECTED_ITEMS_LIST = "EXTRA_SELECTED_ITEMS_LIST";

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, which
     * is the main thread, so the posted spinner and FAB runnables can touch views.
     */
    private final Handler handler = new Handler();
    private final AbstractResourceViewHolder.OnItemClickListener onItemClickListener = new OnItemClickListener();
    private final FabVisibilityDecider fabVisibilityDecider = new FabVisibilityDecider();
    /**
     * Runs after a delay, when the fragment may already be detached or its view gone, so both are
     * checked before the spinner is touched.
     */
    private final Runnable refreshSpinnerStoppingRunnable = () -> {
        if (isAdded() && this.pullToRefreshView != null) {
            this.pullToRefreshView.setRefreshing(false);
        }
    };
    /**
     * Both creators build holders with the account id that is selected when the holder is created,
     * plus the shared click listener; getViewHolderCreator picks one by the current view mode.
     */
    private final ViewHolderCreator<?> listHolderCreator = new ViewHolderCreator<AbstractResourceViewHolder>() {
        @Override
        protected int getLayoutId() {
            return R.layout.row_base_file_list;
        }

        @Override
        public AbstractResourceViewHolder createHolder(final View parent, final PowerMultiSelector multiSelector) {
            return new ResourceViewHolder(parent, multiSelector, getAccountId(), onItemClickListener);
        }
    };
    private final ViewHolderCreator<?> gridHolderCreator = new ViewHolderCreator<AbstractResourceViewHolder>() {
        @Override
        protected int getLayoutId() {
            return R.layout.file_grid_item;
        }

        @Override
        public AbstractResourceViewHolder createHolder(final View parent, final PowerMultiSelector multiSelector) {
            return new ResourceGridViewHolder(parent, multiSelector, getAccountId(), onItemClickListener);
        }
    };

    /**
     * Injected fields are filled by ComponentProvider in onCreate and cannot be used before that.
     */
    @Inject
    Context context;
    @Inject
    PowerManagerHelper powerManagerHelper;
    @Inject
    Tracker tracker;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    RefWatcher refWatcher;
    @Inject
    OnlineStorageAccountManager onlineStorageAccountManager;
    @Inject
    TransferQueueHelper transferQueueHelper;
    @Inject
    HostApi hostApi;

    // View .................................................................
    private SwipeRefreshLayoutFixedEmptyView pullToRefreshView;
    private MaterialScrollBar scrollBar;
    private FloatingActionButton fab;
    RecyclerView recyclerView;
    private CoordinatorLayout coordinatorLayout;

    private View emptyView;

    /**
     * Started in onResume, setUpScrollbar and setActionMenuItemsVisibility and disposed in
     * onPause; the scroll bar and menu ones stay null if those paths never ran, hence the null
     * checks there.
     */
    private Disposable refreshOnResumeDisposable;
    private Disposable scrollBarDisposable;
    private Disposable actionMenuItemsDisposable;

    /**
     * linearLayoutManager is whichever manager is attached right now (GridLayoutManager extends
     * LinearLayoutManager); the list and grid managers are both rebuilt on every
     * buildLayoutManager call.
     */
    private LinearLayoutManager linearLayoutManager;
    private LinearLayoutManager listLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private ResourceAdapter adapter;

    /**
     * Not created here: the setters further down assign them, and onDestroyView nulls
     * contentManager and uiManager.
     */
    private ContentManager contentManager;
    private UiManager uiManager;
    private FileActionsManager fileActionsManager;
    private NavigationManager navigationManager;

    /**
     * True shows list rows and false shows grid cells; the flag is saved in onSaveInstanceState
     * under FILE_VIEW_IS_LIST.
     */
    private boolean isFileViewModeList;
    private FilesActionMode filesActionMode;

    private HostActivityApi hostActivityApi;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to come first because the lines below pass tracker and
        // onlineStorageAccountManager on.
        ComponentProvider.getApplicationComponent().inject(this);

        setHasOptionsMenu(true);
        // A fresh start uses list mode; a restored one uses the saved flag, or list mode if the
        // key is missing.
        boolean fileViewModeIsList = savedInstanceState == null || savedInstanceState.getBoolean(FILE_VIEW_IS_LIST, true);
        this.setFileViewModeList(fileViewModeIsList);

        adapter = new ResourceAdapter(getActivity());

        // The fragment is passed as both action and callback, so menu clicks and the start and end
        // of the action mode come back to onMenuItemClick, onStartActionMode and
        // onFinishActionMode.
        filesActionMode = new FilesActionMode(getActivity(), adapter, tracker, onlineStorageAccountManager, this, this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Reads the same saved flag again, with the same default, so onCreate and onCreateView
        // agree.
        this.isFileViewModeList = savedInstanceState == null ? true : savedInstanceState.getBoolean(FILE_VIEW_IS_LIST, true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fields bound here are used by every following line, so this call must come first.
        bindView(view);

        uiManager = new UiManager(getActivity(), coordinatorLayout, getFragmentManager());

        if (pullToRefreshView != null) {
            pullToRefreshView.setClickable(true);
            pullToRefreshView.setOnRefreshListener(this);
            pullToRefreshView.setView(recyclerView);
        }

        // Must run before setFileViewMode below, which reads the first visible position from the
        // linearLayoutManager set up here.
        setUpRecyclerView(recyclerView);

        getEmptyView().findViewById(R.id.layHeader).setVisibility(View.GONE);

        // The display mode stored for the current folder chooses list (0) or grid (1); with no
        // selected account getClient returns null and list mode is used.
        setFileViewMode(getClient() != null ? getClient().getDisplayMode(navigationManager.getCurrentBreadcrumbSegment().resource) : 0);

        getRecyclerView().setAdapter(adapter);

        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(KEY_SCROLL_POSITION)) {
                ScrollPosition scrollPosition = savedInstanceState.getParcelable(KEY_SCROLL_POSITION);
                navigationManager.setCurrentScrollPosition(scrollPosition);
                // Restored without clearing, so onContentLoaded can apply the same position again
                // once the data has loaded, and clear it then.
                restoreScrollPosition(false);
            }

            if (savedInstanceState.containsKey(EXTRA_SELECTED_ITEMS_LIST)) {
                Bundle listState = savedInstanceState.getBundle(EXTRA_SELECTED_ITEMS_LIST);
                getAdapter().restoreSelectionStates(listState);
            }
        }

        if (hostActivityApi != null) {
            hostActivityApi.setToolbarElevation(7.0F);
        }
    }

    /**
     * findViewById returns null for views a layout lacks; the null checks on pullToRefreshView,
     * scrollBar, fab and coordinatorLayout elsewhere allow such layouts.
     */
    private void bindView(final View view) {
        pullToRefreshView = (SwipeRefreshLayoutFixedEmptyView) view.findViewById(R.id.pull_refresh_list);
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        scrollBar = (MaterialScrollBar) view.findViewById(R.id.drag_scroll_bar);
        emptyView = view.findViewById(android.R.id.empty);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.snackbar_container);
    }

    protected ResourceAdapter getAdapter() {
        return adapter;
    }

    /**
     * Scrolls so that the saved item sits at its saved pixel offset from the top; with
     * clearAfterRestore the saved position is dropped, so a later load of the same folder does not
     * jump back to it.
     */
    private void restoreScrollPosition(final boolean clearAfterRestore) {
        ScrollPosition currentScrollPosition = navigationManager.getCurrentScrollPosition();

        if (currentScrollPosition != null) {
            linearLayoutManager.scrollToPositionWithOffset(currentScrollPosition.getPosition(), currentScrollPosition.getOffset());

            if (clearAfterRestore) {
                navigationManager.setCurrentScrollPosition(null);
            }
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Without this API the field stays null, and every use below either checks for null or
        // runs only inside such a check.
        if (context instanceof HostActivityApi) {
            hostActivityApi = (HostActivityApi) context;
        } else {
            Timber.v("The fragment doesn't have access to HostActivityApi. It's OK if it's TargetOperationActivity");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
        uiManager.clearNotifications();
        // Content state is reset before the delayed reload below starts a fresh load.
        contentManager.resetContentState();

        // In power-save mode the resume reload waits 200 ms; otherwise it is posted at once to the
        // main thread. Errors are only printed.
        long delayBeforeRefresh = powerManagerHelper.isPowerSaveMode() ? 200 : 0;
        refreshOnResumeDisposable = Completable.timer(delayBeforeRefresh, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // With no account there is nothing to load, so no reload and no spinner.
                    if (onlineStorageAccountManager.getAccountsCount() > 0) {
                        reloadWithSpinner();
                    }
                }, Throwable::printStackTrace);

        filesActionMode.updateActionMode();
    }

    @Override
    public void onThisTabSelected() {
        reloadWithSpinner();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saved before the subscriptions and listeners go, so coming back to this folder can
        // restore the position.
        storeCurrentScrollPosition();

        filesActionMode.onPause();

        // Cancels a resume reload that has not fired yet; onResume always assigns this field, so
        // it is not null here.
        refreshOnResumeDisposable.dispose();
        // Events posted while paused are not delivered here; only the sticky GenericAccountEvent
        // is handed over on the next registration.
        unregisterListeners();

        if (scrollBarDisposable != null && !scrollBarDisposable.isDisposed()) {
            scrollBarDisposable.dispose();
        }

        if (actionMenuItemsDisposable != null && !actionMenuItemsDisposable.isDisposed()) {
            actionMenuItemsDisposable.dispose();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostActivityApi = null;
    }

    void finishActionMode() {
        if (filesActionMode != null) {
            filesActionMode.finishActionMode();
        }
    }

    /**
     * Makes new list and grid managers on every call, with the grid span count taken from
     * resources, and returns the one for the current mode.
     */
    private LinearLayoutManager buildLayoutManager() {
        listLayoutManager = new LinearLayoutManager(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.grid_span));

        return isFileViewModeList() ? listLayoutManager : gridLayoutManager;
    }

    /**
     * Keeps the field equal to the manager actually attached, since scroll saving and restoring
     * read it.
     */
    private void setLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    protected RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Later calls such as onResume and reload use contentManager, so a recreated view needs
        // setContentManager again before them.
        contentManager.destroy();
        uiManager = null;
        contentManager = null;
    }

    protected AccountId getAccountId() {
        return onlineStorageAccountManager.getSelectedAccountId();
    }

    /**
     * Position is the first visible adapter item; offset is that child's top minus the list's top
     * padding, e.g. top 40 px and padding 16 px give 24. Returns null when there is no
     * RecyclerView or no linear or grid manager.
     */
    private ScrollPosition getScrollPosition() {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                View topView = recyclerView.getChildAt(0);
                int position = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                int offset = topView != null ? topView.getTop() - recyclerView.getPaddingTop() : 0;

                return new ScrollPosition(position, offset);
            }
        }
        return null;
    }

    public void backToRoot() {
        // At the root nothing happens, so no reload is triggered.
        if (!navigationManager.isRoot()) {
            navigationManager.backToRoot();
            reloadWithSpinner();
        }
    }

    /**
     * The root segment "/" is shown with a localized title, and title and hamburger change only
     * while the cloud tab is the one selected in the host.
     */
    protected void onLoadPerformed() {
        if (hostActivityApi != null) {
            String currentLocationText = navigationManager.getCurrentBreadcrumbSegment().name;
            if (StringUtils.areEqual("/", currentLocationText)) {
                currentLocationText = context.getString(R.string.drawer_all_data);
            }

            if (HostHelper.Companion.isCloudTabSelected(getActivity())) {
                updateTitle(currentLocationText);
                hostActivityApi.showHamburger(navigationManager.isRoot());
            }
        }
    }

    /**
     * getHostActivityApi can be null; the only call here is inside the null check in
     * onLoadPerformed.
     */
    protected void updateTitle(final String newTitle) {
        getHostActivityApi().updateToolbarTitle(newTitle);
    }

    protected void setUpRecyclerView(RecyclerView recycler) {
        setLayoutManager(buildLayoutManager());

        getAdapter().setViewHolderCreator(getViewHolderCreator());
        // The holder creator is set before any binding, so the first holders already use the
        // layout for the current mode.
        filesActionMode.initializeActionModeListener();

        getEmptyView().findViewById(R.id.layHeader).setVisibility(View.GONE);

        // Lets the pool keep up to 100 recycled views of view type 0 instead of the default of
        // five, so fast scrolling reuses views more often than inflating them.
        recycler.getRecycledViewPool().setMaxRecycledViews(0, 100);
    }

    /**
     * Runs on every reload: it adds a scroll listener for FAB hiding and sets the indicator to
     * match the folder's sort order, which is read through rxCommandExecutor.
     */
    private void setUpScrollbar() {
        if (scrollBar != null) {
            scrollBar.addScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    //Implements delayed FAB hiding for large scroll/fling movement, so it doesn't pop unwillingly in user's face.
                    if (fabVisibilityDecider.getIsFabVisible()) {
                        // Trace: the first scroll with the FAB visible hides it at once and clears
                        // the flag; each later scroll removes and reposts the decider, so once
                        // scrolling stops for 300 ms the decider runs with the flag false and
                        // shows the FAB again.
                        hideFabWithAnimation();
                        fabVisibilityDecider.setIsFabVisible(false);
                    } else {
                        handler.removeCallbacks(fabVisibilityDecider);
                        handler.postDelayed(fabVisibilityDecider, FAB_VISIBILITY_CHANGE_DELAY);
                    }
                }
            });

            // Errors go to LogErrorAction; the subscription is kept so onPause can dispose it.
            scrollBarDisposable = rxCommandExecutor.asyncObservable(
                    () -> getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resource))
                    .subscribe(sortOrder -> setScrollbarIndicator(sortOrder), new RxCommandExecutor.LogErrorAction(this));
        }
    }

    private void showFabWithAnimation() {
        if (fab != null) {
            fab.animate()
                    .translationY(0)
                    .setInterpolator(new DecelerateInterpolator(2))
                    .start();
        }
    }

    /**
     * Moves the FAB down by its height plus its bottom margin, e.g. 56 px plus 16 px gives 72 px,
     * which is far enough to leave the screen.
     */
    private void hideFabWithAnimation() {
        if (fab != null) {
            int bottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
            fab.animate()
                    .translationY(fab.getHeight() + bottomMargin)
                    .setInterpolator(new AccelerateInterpolator(2))
                    .start();
        }
    }

    /**
     * Used while the action mode is active and the bottom navigation is hidden, so the list fills
     * that space.
     */
    private void setListFullSize() {
        if (coordinatorLayout != null) {
            coordinatorLayout.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Restores the bottom padding taken by the bottom navigation after the action mode ends.
     */
    private void liftListView() {
        if (coordinatorLayout != null) {
            int bottomPadding = getBaseBottomPadding();
            coordinatorLayout.setPadding(0, 0, 0, bottomPadding);
        }
    }

    private int getBaseBottomPadding() {
        return (int) getActivity().getResources().getDimension(R.dimen.cloudBottomPadding);
    }

    protected ViewHolderCreator<?> getViewHolderCreator() {
        return isFileViewModeList() ? listHolderCreator : gridHolderCreator;
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // The view mode is always saved; selection, scroll position and breadcrumb are saved only
        // while a view exists.
        outState.putBoolean(FILE_VIEW_IS_LIST, isFileViewModeList());
        if (getView() != null) {

            // Saves the list selection states.
            outState.putBundle(EXTRA_SELECTED_ITEMS_LIST, adapter.saveSelectionStates());
            ScrollPosition scrollPosition = getScrollPosition();
            if (scrollPosition != null) {
                outState.putParcelable(KEY_SCROLL_POSITION, scrollPosition);
            }
            navigationManager.storeCrumbIntoBundle(outState);
        }
        super.onSaveInstanceState(outState);
    }

    TextView getEmptyTextView() {
        return (TextView) emptyView.findViewById(R.id.txtEmpty);
    }

    /**
     * Offline view gets its own empty text; every other folder shows the generic folder-empty
     * text.
     */
    @Override
    public int getEmptyText() {
        return isCurrentlyInOfflineView() ? R.string.offline_view_empty : R.string.txtFolderEmpty;
    }

    @Override
    public boolean isCurrentlyInOfflineView() {
        String currResourceId = navigationManager.getCurrentBreadcrumbSegment().resource;

        // Decided only by the resource id of the current breadcrumb segment.
        return "offline_available".equals(currResourceId);
    }

    View getEmptyView() {
        return emptyView;
    }

    @Override
    public void onLoaderStateChanged(final ContentState state, final int length) {
        // Rebuilds the options menu after each load so the menu items match the newly loaded
        // folder.
        getActivity().invalidateOptionsMenu();
        onLoadPerformed();
        // HAS_CONTENT, EMPTY and FAILURE are handled the same way; any other state leaves the
        // spinner running.
        switch (state) {
            case HAS_CONTENT:
                onContentLoaded(length);
                break;
            case EMPTY:
                onContentLoaded(length);
                break;
            case FAILURE:
                onContentLoaded(length);
                break;
            default:
                break;
        }
    }

    private void onContentLoaded(int length) {
        handler.postDelayed(refreshSpinnerStoppingRunnable, REFRESH_SPINNER_MIN_TIME);

        // The item count is passed on as the view mode: a grid with 0 items gets mode 0 and turns
        // into a list, and a list with exactly 1 item gets mode 1 and turns into a grid. All other
        // counts keep the mode.
        if (!isFileViewModeList() && length == 0 || isFileViewModeList() && length == 1) {
            setFileViewMode(length);
        }

        // Clears the saved position after use, so it is applied once per navigation.
        restoreScrollPosition(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        // Every branch but the last consumes the click; unknown items go to the superclass.
        boolean consumed = true;

        if (itemId == R.id.menu_select_all) {
            filesActionMode.performAllItemsSelection(true);
        } else if (itemId == R.id.menu_switch_view) {
            switchFileViewMode();
        } else if (itemId == R.id.menu_select) {
            filesActionMode.startActionMode();
        } else if (itemId == R.id.menu_debug_dumpdb) {
            // Debug item only; setActionMenuItemsVisibility shows it only in debug builds.
            int dbsDumped = DatabaseDebugUtil.dumpAllDbsToSdCard(Objects.requireNonNull(getContext()), "cloud_dump");
            Toast.makeText(context, "Exported " + dbsDumped + " databases do Downloads folder", Toast.LENGTH_SHORT).show();
        } else if (itemId == R.id.menu_refresh) {
            tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH);
            reloadWithSpinner();
        } else if (itemId == R.id.menu_sort_order) {
            // Opening the sort submenu makes the size option visible each time.
            item.getSubMenu().findItem(R.id.menu_order_size).setVisible(true);
        } else if (itemId == R.id.menu_order_date || itemId == R.id.menu_order_size || itemId == R.id.menu_order_name) {
            onMenuOrder(item, getSortOrder(itemId), getTrackerSection(itemId));
        } else if (itemId == R.id.menu_search) {
            SearchActivity.Companion.startActivity(getActivity(), navigationManager.getCurrentBreadcrumbSegment().resource);
        } else {
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Maps the three sort menu ids to the sort keys stored by the client; onOptionsItemSelected
     * passes only these ids, so the throw is reached only on another call path.
     */
    private String getSortOrder(int itemId) {
        if (itemId == R.id.menu_order_date) {
            return "modificationMillis";
        } else if (itemId == R.id.menu_order_size) {
            return "size";
        } else if (itemId == R.id.menu_order_name) {
            return "name";
        } else {
            throw new RuntimeException("Sort order is not defined for: " + itemId);
        }
    }

    private TrackerSection getTrackerSection(int itemId) {
        if (itemId == R.id.menu_order_date) {
            return TrackerSection.SORTING_BY_DATE;
        } else if (itemId == R.id.menu_order_size) {
            return TrackerSection.SORTING_BY_SIZE;
        } else if (itemId == R.id.menu_order_name) {
            return TrackerSection.SORTING_BY_NAME;
        } else {
            throw new RuntimeException("Tracker section is not defined for: " + itemId);
        }
    }

    private void onMenuOrder(final MenuItem item, final String newSortOrder, TrackerSection trackerSection) {
        item.setChecked(true);
        // The item is checked in every case, but tracking, storing, reload and indicator change
        // happen only with a client and only when the order differs, so picking the current order
        // again triggers no reload.
        if (getClient() != null && !getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resource).equals(newSortOrder)) {
            tracker.callTracker(trackerSection);
            getClient().storeSortOrder(navigationManager.getCurrentBreadcrumbSegment().resource, newSortOrder);
            reloadWithSpinner();
            setScrollbarIndicator(newSortOrder);
        }
    }

    private void setScrollbarIndicator(final String newSortOrder) {
        Indicator indicator;
        // "name" and any unknown key both get the alphabet indicator.
        switch (newSortOrder) {
            case "modificationMillis":
                indicator = new CustomDateAndTimeIndicator(context);
                break;
            case "size":
                indicator = new SizeIndicator(context);
                break;
            default:
                indicator = new CustomAlphabetIndicator(context);
                break;
        }
        if (scrollBar != null) {
            scrollBar.setIndicator(indicator, false);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The download progress dialog is hidden for every result, including a cancel.
        uiManager.hideDownloadProgressDialog();

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Only RESULT_OK is handled: 101 hands the picked file on, 102 shows the download
                // toast, 104 reloads; any other code is just logged.
                case 101:
                    fileActionsManager.onFilePicked(this, data);
                    break;
                case 102:
                    Toast.makeText(context, R.string.download_toast, Toast.LENGTH_SHORT).show();
                    break;
                case 104:
                    reloadWithSpinner();
                    break;
                default:
                    Timber.e("Incoming startActivity for Result, WHY? RequestCode:%s", requestCode);
                    break;
            }
        }
    }

    void requestPermission(String permission, int requestCode) {
        if (shouldShowRequestPermissionRationale(permission)) {

            // The write-storage rationale is used when the requested name appears within the
            // write-permission constant; any other permission gets the read-storage rationale.
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.contains(permission)) {
                showPermissionRequestSnackbar(requestCode, R.string.download_manager_write_permission, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            } else {
                showPermissionRequestSnackbar(requestCode, R.string.upload_other_file_permission_rational, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        } else {
            // Without a rationale to show, the system dialog is requested at once.
            requestPermissions(new String[]{permission}, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // An empty result array gives false here, so that case goes into the granted branches
        // below.
        boolean isPermissionDenied = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED;

        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_DOWNLOAD_MANAGER) {
            if (isPermissionDenied) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // With a rationale still allowed, requestPermission shows the explaining
                    // snackbar, and its OK button asks again with the same request code.
                    requestPermission(permissions[0], requestCode);
                } else {
                    // Without a rationale (the user chose not to be asked again) only a snackbar
                    // pointing to settings is shown.
                    showPermissionRejectedSnackbar();
                }
            } else {
                // Downloads whatever the adapter has selected now, then ends the action mode.
                getFileActionsManager().downloadFilesWithDownloadManager(getActivity(), getAdapter().getSelectedResources());
                filesActionMode.finishActionMode();
            }
        } else if (requestCode == REQUEST_READ_EXTERNAL_STORAGE) {
            if (isPermissionDenied) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestPermission(permissions[0], requestCode);
                } else {
                    showPermissionRejectedSnackbar();
                }
            } else {
                showPermissionGranted();
                filesActionMode.finishActionMode();
            }
        }
    }

    private void showPermissionRequestSnackbar(int requestCode, int msgResId, String permission) {
        if (getView() != null) {
            // Stays until the user acts on it; OK sends the system request with the same code,
            // which leads back to onRequestPermissionsResult.
            ColoredSnackbar.make(getView(), msgResId, Snackbar.LENGTH_INDEFINITE)
                    .setAction(android.R.string.ok,
                            v -> requestPermissions(new String[]{permission}, requestCode)
                    ).show();
        }
    }

    private void showPermissionGranted() {
        if (getView() != null) {
            ColoredSnackbar.make(getView(), R.string.upload_read_permission_granted, Snackbar.LENGTH_SHORT).show();
        }
    }

    private void showPermissionRejectedSnackbar() {
        if (getView() != null) {
            ColoredSnackbar.make(getView(), R.string.upload_other_file_permission_snackbar_goto_settings, Snackbar.LENGTH_LONG).show();
        }
    }

    private void switchFileViewMode() {
        tracker.callTracker(TrackerSection.GALLERY_TOGGLE);
        // 0 is the list view mode, 1 the grid view mode
        if (isFileViewModeList()) {
            // Toggles the mode, then stores the new mode (0 list, 1 grid) for the current folder,
            // so it is used again on the next visit to that folder.
            setFileViewMode(1);
        } else {
            setFileViewMode(0);
        }

        int fileViewMode = isFileViewModeList() ? 0 : 1;

        // Uses getClient without a null check, so a selected account is expected here.
        getClient().storeDisplayMode(navigationManager.getCurrentBreadcrumbSegment().resource, fileViewMode);
    }

    private void setFileViewMode(int fileViewMode) {
        int currentFirstVisibleItem;

        // 1 is the grid view mode, anything else shows the list
        if (fileViewMode == 1) {
            // The first visible item is read from the layout manager currently attached, before
            // buildLayoutManager replaces it.
            currentFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            setFileViewModeList(false);
        } else {
            currentFirstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
            setFileViewModeList(true);
        }

        // The creator is swapped before the new manager is attached and the adapter set again, so
        // the rebound rows use the layout of the new mode.
        getAdapter().setViewHolderCreator(getViewHolderCreator());
        setLayoutManager(buildLayoutManager());

        getRecyclerView().setAdapter(getAdapter());
        // Keeps the same item near the top across the switch, e.g. item 37 at the top of the list
        // is scrolled to in the grid.
        getRecyclerView().getLayoutManager().scrollToPosition(currentFirstVisibleItem);

        // Rebuilds the menu so mode-dependent items follow the new mode.
        getActivity().invalidateOptionsMenu();
    }

    public RestFSClient getClient() {
        OnlineStorageAccount account = onlineStorageAccountManager.getSelectedAccount();
        // Null when no account is selected; callers that check it skip their client work.
        return account != null ? account.getRestFsClient() : null;
    }

    @Override
    public void onDestroy() {
        // Removes pending runnables so neither the spinner nor the FAB is touched after
        // destruction.
        handler.removeCallbacks(refreshSpinnerStoppingRunnable);
        handler.removeCallbacks(fabVisibilityDecider);
        filesActionMode.onDestroy();
        super.onDestroy();
        // Watched after super.onDestroy, when the fragment should no longer be referenced.
        refWatcher.watch(this);
    }

    BaseFileListActivity getBreadcrumbActivity() {
        return (BaseFileListActivity) getActivity();
    }

    protected void setActionMenuItemsVisibility(Menu menu) {
        boolean isDebugEnabled = HostBuildConfig.isDebug();
        // The database dump item is visible only in debug builds.
        menu.findItem(R.id.menu_debug_dumpdb).setVisible(isDebugEnabled);

        // Select-all is shown when the current segment has a resource id; it is not hidden here
        // otherwise.
        if (navigationManager.getCurrentBreadcrumbSegment().resource != null) {
            menu.findItem(R.id.menu_select_all).setVisible(true);
        }

        if (getClient() != null) {
            // A previous sort-order query is disposed before a new one starts, so an older result
            // cannot check items on a newer menu.
            if (actionMenuItemsDisposable != null) {
                actionMenuItemsDisposable.dispose();
            }
            // Reads the sort order on the IO scheduler and checks the matching item on the main
            // thread; errors are only logged at debug level.
            actionMenuItemsDisposable = Single.create(emitter ->
                    emitter.onSuccess(getClient().getCurrentSortOrder(navigationManager.getCurrentBreadcrumbSegment().resource)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(o -> {
                        if (o.equals("name")) {
                            menu.findItem(R.id.menu_order_name).setChecked(true);
                        }
                        if (o.equals("modificationMillis")) {
                            menu.findItem(R.id.menu_order_date).setChecked(true);
                        }
                        if (o.equals("size")) {
                            menu.findItem(R.id.menu_order_size).setChecked(true);
                        }
                    }, Timber::d);
        }

        // Empty trash is always hidden in this base class.
        menu.findItem(R.id.menu_empty_trash).setVisible(false);
    }

    @Override
    public void onRefresh() {
        tracker.callTracker(TrackerSection.ACTION_MANUAL_REFRESH);
        reloadWithSpinner();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SmartDriveException driveException) {
        // Errors raised by drive requests end up in handleError on the main thread.
        handleError(driveException.getType());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadProgressDialogFragment.DownloadFinishedEvent event) {
        // Opens the file after a finished download with viewableMedia false, so media downloaded
        // this way is opened by FileUtils.open, not by the gallery.
        openFile(event.getResource(), event.getMode(), false);
    }

    @Subscribe(priority = -1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(GenericAccountEvent event) {
        // The sticky event is removed so it is handled once, and is not handed over again at the
        // next registration; priority -1 puts this subscriber after those with the default
        // priority 0.
        EventBus.getDefault().removeStickyEvent(event);
        uiManager.clearNotifications();
        // backToRoot reloads by itself only when not at the root; the reload below covers the root
        // case whenever an account exists.
        backToRoot();
        if (onlineStorageAccountManager.getAccountsCount() > 0) {
            reloadWithSpinner();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NameDialogCallback.Event event) {

        // Dialog result codes 1 to 5 go to the matching FileActionsManager handler; any other code
        // is ignored.
        switch (event.getType()) {
            case 1:
                fileActionsManager.onNameIsNull();
                break;
            case 2:
                fileActionsManager.onNameNotValid();
                break;
            case 3:
                fileActionsManager.onRename(event.getResId(), event.getName());
                break;
            case 4:
                fileActionsManager.onCreateFolder(event.getResId(), event.getName());
                break;
            case 5:
                fileActionsManager.onNameTooLong();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SyncInfoAlertDialogFragment.Event event) {
        // Makes the resource keys confirmed in the sync dialog available offline.
        getFileActionsManager().performMakeAvailableOffline(event.getResKeys());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OperationFinishedEvent operationFinishedEvent) {
        if (operationFinishedEvent.getOperation() instanceof MoveResourcesOperation) {
            // A toast is shown only for moves into the trash alias; other moves stay silent.
            if (((MoveResourcesOperation) operationFinishedEvent.getOperation()).getTarget().equals(getClient().getAliases().getTrash())) {
                Toast.makeText(context, R.string.info_files_deleted, Toast.LENGTH_SHORT).show();
            }
        } else if (operationFinishedEvent.getOperation() instanceof UpdateResourceNameOperation) {
            UpdateResourceNameOperation updateResourceNameOperation = (UpdateResourceNameOperation) operationFinishedEvent.getOperation();
            // The result is a map of statuses per resource id; any HTTP 409 conflict among them
            // means a name was taken, which gets a toast.
            Map statusesWithIds = (Map) updateResourceNameOperation.getResult();
            if (updateResourceNameOperation.countStatus(HttpURLConnection.HTTP_CONFLICT, statusesWithIds) > 0) {
                Toast.makeText(context, R.string.error_item_name, Toast.LENGTH_SHORT).show();
            }
        } else if (operationFinishedEvent.getOperation() instanceof EmptyTrashOperation) {
            displayTrashOperation();
        }
    }

    private void displayTrashOperation() {
        Toast.makeText(context, R.string.msgEmptyTrash, Toast.LENGTH_SHORT).show();
    }

    private void handleError(ErrorType errorType) {
        // Progress and notifications are cleared for every error before the type is checked.
        uiManager.hideProgressDialog();
        uiManager.clearNotifications();

        // Reload and inconsistent-data errors are handled silently with a fresh load; all other
        // types show a message for the selected account.
        switch (errorType) {
            case DATA_RELOAD:
                reloadWithSpinner();
                break;
            case DATA_INCONSISTENT:
                reloadWithSpinner();
                break;
            default:
                uiManager.showErrorMsg(errorType, onlineStorageAccountManager.getSelectedAccountId());
                break;
        }
    }

    private void registerListeners() {
        // The checks keep repeated resume and pause calls from registering or unregistering the
        // same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterListeners() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void storeCurrentScrollPosition() {
        navigationManager.setCurrentScrollPosition(getScrollPosition());
    }

    private void reload(final boolean displaySpinner) {
        // Without a view there is nothing to show, so the call does nothing; this covers calls
        // after onDestroyView.
        if (getView() == null) {
            return;
        }
        if (displaySpinner && pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(true);
        }
        // Runs on every reload so the scroll-bar indicator follows the current folder's sort
        // order.
        setUpScrollbar();
        boolean shouldFetchFromServer = true;
        if (hostActivityApi != null) {
            Fragment currentMainFragment = hostActivityApi.getCurrentMainFragment();
            // The server is asked only if the host's main fragment is a SmartDriveFragment;
            // without a host API the load always goes to the server.
            shouldFetchFromServer = currentMainFragment instanceof SmartDriveFragment;
        }
        contentManager.performLoad(navigationManager.getCurrentBreadcrumbSegment(), shouldFetchFromServer);
    }

    void reloadWithSpinner() {
        reload(true);
    }

    private void reloadFromCache() {
        reload(false);
    }

    public boolean goUp() {
        // Returns false at the top level so the caller can handle back itself; going up reloads
        // without a spinner.
        if (navigationManager.goUp()) {
            reloadFromCache();
            return true;
        } else {
            return false;
        }
    }


    public void goDown(final String resourceId, final String resourceName) {

        // The current folder's position is saved before the new segment is pushed, so going back
        // can restore it.
        if (getScrollPosition() != null) {
            storeCurrentScrollPosition();
        }

        navigationManager.goDown(BreadcrumbSegment.create(resourceId, resourceName));

        reloadWithSpinner();
    }

    public FileActionsManager getFileActionsManager() {
        return fileActionsManager;
    }

    public NavigationManager getNavigationManager() {
        return navigationManager;
    }

    void clickOnResource(final Resource resource) {
        // Browsable containers are entered and tracked as folder opens; everything else goes to
        // openFile in view mode.
        if (ContainerHelper.isBrowsable(resource.getResourceType(), resource.getResourceId())) {
            goDown(resource.getResourceId(), resource.getName());
            tracker.callTracker(TrackerSection.ACTION_FOLDER_OPEN);
        } else {
            openFile(resource);
        }
    }

    protected void openFile(Resource resource) {
        openFile(resource, FileMode.MODE_VIEW);
    }

    void openFile(final Resource resource, FileMode mode) {
        final String name = resource.getName();
        final String resourceId = resource.getResourceId();
        // The MIME type is corrected with the system's knowledge, using the file name, before any
        // decision.
        final String mimeType = FileUtils.tryGettingSystemSupportedMimeType(context, resource.getMimeType(), resource.getName());

        boolean viewableMedia = MimeUtils.isImage(mimeType) || MimeUtils.isVideo(mimeType);

        File file = FileUtils.getFileForUri(getAccountId(), resource);

        // A local copy or viewable media in view mode opens at once, e.g. an image in MODE_VIEW
        // goes to the gallery even with no local file.
        if (file != null || shouldOpenInGallery(mode, viewableMedia)) {
            openFile(resource, mode, viewableMedia);
            IdlingHelper.onUiDownloadFinished();
        } else if (uiManager.checkConnectionState()) {
            if (FileUtils.canHandleMimeType(context, mimeType) && !"*/*".equalsIgnoreCase(mimeType)) {
                downloadItem(resource, mode, name, resourceId);
            } else if (ResourceHelper.isTempResource(resource.getResourceId()) && resource.isContainer()) {
                ColoredSnackbar.make(getView(), R.string.error_open_folder, Snackbar.LENGTH_SHORT).show();
            } else {
                ColoredSnackbar.make(getView(), R.string.error_open_file_unsupported_by_system, Snackbar.LENGTH_SHORT).show();
                // The unsupported type is reported to crash tracking as a handled error, not
                // thrown.
                sendHandledException(resource, mimeType);
            }
        }
    }

    private void sendHandledException(Resource item, String mimeType) {
        FormatException throwable = new FormatException("Unsupported Mime-TYPE");
        // The breadcrumb holds the server MIME type, the guessed one and the name's extension,
        // e.g. "report.xyz" gives "xyz".
        CrashInfo.addBreadcrumb(new GenericBreadcrumb("Unsupported Mime-TYPE",
                "mime_type",
                new HashMap<String, String>() {{
                    put("server_mimetype", item.getMimeType());
                    put("guessed_mimetype", mimeType);
                    put("file_extension", FilenameUtils.getExtension(item.getName()));
                }}));
        CrashInfo.submitHandledCrash(throwable, "Unable to open a file.");
    }

    private boolean shouldOpenInGallery(FileMode mode, boolean viewableMedia) {
        // Only view mode sends images and videos to the gallery; target and send modes go through
        // the regular path.
        return mode == FileMode.MODE_VIEW && viewableMedia;
    }

    private void downloadItem(final Resource resource, FileMode mode, final String name, final String resourceId) {
        String parentPath = navigationManager.getCurrentBreadcrumbSegment().resource;
        // The download is tracked against the current folder as parent path; if no local file
        // comes back, no progress dialog is shown.
        File localFile = DownloadService.startAsyncDownload(context, onlineStorageAccountManager.getSelectedAccount(), resource, parentPath);

        if (localFile != null) {
            // The dialog holds mode and resource so that DownloadFinishedEvent can open the file
            // in the same mode afterwards.
            DownloadProgressDialogFragment.newInstance(name, localFile, resourceId, mode, resource)
                    .show(getFragmentManager(), "DownloadProgressDialogFragment");
        }
    }

    private void openFile(Resource resource, FileMode mode, boolean viewableMedia) {
        switch (mode) {
            // Target mode returns the file to the calling activity, view mode opens it or shows
            // the gallery, and send mode exports it; any other mode throws.
            case MODE_TARGET_FILE:
                FileUtils.returnFile(getActivity(), getAccountId(), resource.getResourceId());
                break;
            case MODE_VIEW:
                if (viewableMedia) {
                    startGallery(resource);
                } else {
                    FileUtils.open(getActivity(), getAccountId(), resource.getResourceId());
                }
                tracker.callTracker(TrackerSection.ACTION_FILE_OPEN);
                break;
            case MODE_SEND_VIA_INTENT:
                FileUtils.exportFile(getActivity(), getAccountId(), resource.getResourceId());
                break;
            default:
                throw new IllegalArgumentException("mode not supported");
        }
    }

    private void startGallery(Resource resource) {
        // The thumbnail size follows the current mode, so the gallery starts with miniatures the
        // size of the ones in the list.
        int miniatureSize = getMiniatureSize(isFileViewModeList, getContext());
        // Passes all adapter items, so the gallery can move between the folder's items starting at
        // the tapped one.
        MediaBrowserActivity.showBrowserActivity(getActivity(), miniatureSize, adapter.getItems(), resource);
        tracker.callTracker(TrackerSection.ACTION_GALLERY_VIEW_OPEN);
    }

    private int getMiniatureSize(boolean isFileViewModeList, Context context) {
        return isFileViewModeList ? context.getResources().getDimensionPixelSize(R.dimen.file_thumb_size)
                : context.getResources().getDimensionPixelSize(R.dimen.file_grid_thumb_size);
    }

    UiManager getUiManager() {
        return uiManager;
    }

    protected void setNavigationManager(final NavigationManager navigationManager) {
        this.navigationManager = navigationManager;
    }

    void setContentManager(final ContentManager contentManager) {
        this.contentManager = contentManager;
    }

    void setFileActionsManager(FileActionsManager fileActionsManager) {
        this.fileActionsManager = fileActionsManager;
    }

    ContentManager getContentManager() {
        return contentManager;
    }

    private HostActivityApi getHostActivityApi() {
        return hostActivityApi;
    }

    protected boolean isFileViewModeList() {
        return isFileViewModeList;
    }

    private void setFileViewModeList(boolean fileViewModeList) {
        isFileViewModeList = fileViewModeList;
    }

    private LinearLayoutManager getListLayoutManager() {
        return listLayoutManager;
    }

    private GridLayoutManager getGridLayoutManager() {
        return gridLayoutManager;
    }

    /**
     * A synthetic ACTION_UP at (0,0) with an event time 10 ms after its down time ends any drag
     * still in progress on the scroll bar.
     */
    private void manuallyFinishScrollBarInteraction() {
        if (scrollBar != null) {
            // Fake ACTION_UP event to end any ongoing scroll bar interaction
            final MotionEvent fakeActionUpEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis() + 10, MotionEvent.ACTION_UP, 0, 0, 0);

            scrollBar.dispatchTouchEvent(fakeActionUpEvent);
        }
    }

    @Override
    public boolean isAllinOne() {
        // Answered by the injected host API, not by this fragment.
        return hostApi.isAllInOne();
    }

    @Override
    public void onSelectionChanged() {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Select-all and unknown items leave this false; every other action reports what
        // FileActionsManager returns.
        boolean consumed = false;

        if (item.getItemId() == R.id.action_delete) {
            // The full item count is passed along with the selection, so the delete handler can
            // compare the two.
            consumed = fileActionsManager.onActionDelete(getAdapter().getSelectedResources(),
                    getAdapter().getItemCount());
        } else if (item.getItemId() == R.id.action_copy) {
            consumed = fileActionsManager.onActionCopy(this, getAdapter().getSelectedResources());
        } else if (item.getItemId() == R.id.action_move) {
            consumed = fileActionsManager.onActionMove(this, getAdapter().getSelectedResources());
        } else if (item.getItemId() == R.id.action_select_all) {
            filesActionMode.performAllItemsSelection(true);
            tracker.callTracker(TrackerSection.ITEM_SELECT_ALL);
        } else if (item.getItemId() == R.id.action_delete_local_file) {
            consumed = fileActionsManager.onActionDeleteLocalFile(getAdapter().getSelectedResources());
        } else if (item.getItemId() == R.id.action_download) {
            consumed = fileActionsManager.onActionDownload(this, getAdapter().getSelectedResources());
        } else if (item.getItemId() == R.id.action_rename) {
            // Rename and share work on the single selected resource; the other actions take the
            // whole selection.
            consumed = fileActionsManager.onActionRename(getAdapter().getSelectedResource());
        } else if (item.getItemId() == R.id.action_offline_available) {
            consumed = fileActionsManager.onActionOfflineAvailable(getAdapter().getSelectedResources());
        } else if (item.getItemId() == R.id.action_edit_share) {
            consumed = fileActionsManager.onActionShare(getAdapter().getSelectedResource());
            trackEditShareAction();
        } else {
            Timber.w("Wow! We have got a strange menu item clicked: " + item.getTitle() + " with id " + item.getItemId());
        }

        return consumed;
    }

    @Override
    public void onStartActionMode() {
        // While selecting, the drawer is off, the bottom navigation is hidden and the list fills
        // the freed space; nothing changes without a host.
        if (hostActivityApi != null) {
            hostActivityApi.enableDrawer(false);
            setListFullSize();
            hostActivityApi.hideBottomNavigation();
        }
    }

    @Override
    public void onFinishActionMode(boolean destroy) {
        // Only a full end of the action mode (destroy true) brings drawer, padding and bottom
        // navigation back.
        if (hostActivityApi != null && destroy) {
            hostActivityApi.enableDrawer(true);
            liftListView();
            hostActivityApi.showBottomNavigation();
        }
    }

    /**
     * Routes every row tap: in action mode it toggles selection, otherwise it opens the resource.
     */
    private class OnItemClickListener implements AbstractResourceViewHolder.OnItemClickListener {

        @Override
        public void onItemClicked(final int position) {
            ResourceAdapter adapter = getAdapter();
            // Negative positions, e.g. RecyclerView.NO_POSITION (-1) for a holder no longer bound,
            // and a missing adapter are ignored.
            if (position < 0 || adapter == null) {
                return;
            }

            Resource item = adapter.getItem(position);

            if (adapter.isInActionMode()) {
                if (ResourceHelper.isSelectable(item.getResourceId())) {
                    // Only selectable resources toggle, keyed by the hash code of their resource
                    // id.
                    adapter.tapSelection(position, item.getResourceId().hashCode());
                }
            } else {
                // Ends any scroll-bar drag before the tap changes the list content or opens
                // something.
                manuallyFinishScrollBarInteraction();
                clickOnResource(item);
            }
        }
    }

    /**
     * Flips the FAB between shown and hidden on each run; the scroll listener posts it with
     * FAB_VISIBILITY_CHANGE_DELAY and reads and writes the same flag.
     */
    private class FabVisibilityDecider implements Runnable {

        /**
         * Starts true because the FAB is shown at first.
         */
        private boolean isFabVisible = true;

        void setIsFabVisible(boolean isFabVisible) {
            this.isFabVisible = isFabVisible;
        }

        boolean getIsFabVisible() {
            return isFabVisible;
        }

        @Override
        public void run() {
            if (isFabVisible) {
                hideFabWithAnimation();
                isFabVisible = false;
            } else {
                showFabWithAnimation();
                isFabVisible = true;
            }
        }
    }

    private void trackEditShareAction() {
        tracker.callTracker(TrackerSection.SHARE_EDIT_SHARE_CLICKED);
    }

    /**
     * Fixed capability flags for FilesActionMode: download, offline and select-all are on,
     * open-in-folder is off.
     */
    @Override
    public boolean isDownloadOptionEnabled() {
        return true;
    }

    @Override
    public boolean isOfflineModeEnabled() {
        return true;
    }

    @Override
    public boolean isOpenInFolderOptionEnabled() {
        return false;
    }

    @Override
    public boolean isSelectAllOptionEnabled() {
        return true;
    }
}
