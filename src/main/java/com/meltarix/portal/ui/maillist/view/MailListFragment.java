/*
 * Drives the mail list screen. The account and folder come from the arguments or from a retained
 * MailListViewModel, and the fragment pushes every update from the view model's live data into a
 * MailListAdapter, the empty view, the filter bar, the toolbar title and the undo snackbar. User
 * input flows the other way: taps, long presses, checks and swipes go to the view model's
 * selection or swipe state, and a pull asks a refresher to start. The view model owns the
 * selection, and the fragment mirrors it in a support action mode. The mode opens once a mail is
 * selected, and closing it clears the selection, so bulk deletes and moves hand
 * PersistentCommandEnqueuer a copy of the selected ids first.
 */
package com.meltarix.portal.ui.maillist.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.AdPlacementProvider;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostActivityApi;
import com.meltarix.portal.android.lib.moduleintegrator.host.model.HostAccount;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountUiEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleActionBarDrawerToggle;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.modules.MailIntentResolver;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.dialog.ChooseFolderDialogFragment;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.maillist.MailComposeStarter;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapter;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;
import com.meltarix.portal.ui.maillist.viewmodel.MailFilter;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModel;
import com.meltarix.portal.ui.maillist.viewmodel.MailListViewModelFactory;
import com.meltarix.portal.ui.search.SearchMailActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.collections4.multimap.UnmodifiableMultiValuedMap;

import meltarix.portal.ColoredSnackbar;
import timber.log.Timber;

/**
 * The mail list of one folder (or of the unified inbox): the main screen of the mail module. It
 * shows the folder's mails, refreshes on a pull, deletes a swiped mail with undo, and acts on the
 * selected mails through the action mode.
 */
public class MailListFragment extends Fragment implements ModuleFragmentApi, AccountUiEvents, MailListItemActions,
        MailSelectorInterface, MailListActionMode, MailListActionModeCallback.OnActionModeClosed,
        ChooseFolderDialogFragment.OnFolderChosenInterface, ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener,
        MailListEmptyView.EmptyFolderClick, SwipeHandler.Callback {

    /**
     * Argument keys that onCreate reads only when the view model is fresh; newInstance expects a
     * bundle built with them, and missing keys fall back to the defaults given there.
     */
    public static final String ACCOUNT_ID_KEY = "MailListFragment.AccountId";
    public static final String FOLDER_ID_KEY = "MailListFragment.FolderId";
    /**
     * Saved-state key for the selected mail ids, written in onSaveInstanceState and read back in
     * onCreate.
     */
    private static final String SELECTED_IDS_KEY = "MailListFragment.SelectedIds";
    /**
     * Screen name sent to the tracker when a star is toggled inline.
     */
    private static final String SCREEN_NAME = "mail_list";

    /**
     * The injected fields are filled by the application component at the start of onCreate, so no
     * lifecycle method may use them before that call.
     */
    @Inject
    Tracker trackerHelper;
    @Inject
    FolderProviderClient folderProviderClient;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Preferences preferences;
    @Inject
    MailApplication mailApplication;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    CommandFactory commandFactory;
    @Inject
    MailSyncer mailSyncer;
    @Inject
    MailRefresherProvider mailRefresherProvider;
    @Inject
    AdPlacementProvider adPlacementProvider;
    @Inject
    ContactBadgeHelper contactBadgeHelper;
    @Inject
    MailIntentResolver mailIntentResolver;
    @Inject
    FeatureManager featureManager;
    @Inject
    ActionModeMenuActions actionModeMenuActions;
    @Inject
    MailPclMessageProvider mailPclMessageProvider;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;
    @Inject
    MailComposeStarter mailComposeStarter;

    /**
     * These views are bound by ButterKnife in onCreateView and reset by unbind in onDestroyView.
     * That is why showSnackbar checks its container for null.
     */
    @BindView(R.id.mail_list_view)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    MailSwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.coordinator)
    FrameLayout coordinatorLayout;
    @BindView(R.id.ad_fragment)
    FrameLayout adFramelayout;
    @BindView(R.id.folder_empty_layout_img)
    ImageView emptyLayoutImage;
    @BindView(R.id.folder_empty_layout_title)
    TextView emptyLayoutTitle;
    @BindView(R.id.folder_empty_layout_text)
    TextView emptyLayoutText;
    @BindView(R.id.layout_empty)
    MailListEmptyView emptyLayout;
    @BindView(R.id.new_mail_button)
    FloatingActionButton newMailButton;
    @BindView(R.id.fab_container)
    LinearLayout fabContainer;
    @BindView(R.id.mail_list_snackbar_container)
    CoordinatorLayout snackBarContainer;
    @BindView(R.id.unread_filter_constraint_layout)
    ViewGroup activeFiltersLayout;
    @BindView(R.id.unread_filter_textview)
    TextView unreadFilterTextView;
    @BindView(R.id.unread_filter_attachments_imageview)
    ImageView attachmentsFilterImageView;
    @BindView(R.id.unread_filter_favourites_imageview)
    ImageView favouritesFilterImageView;

    private Unbinder unbinder;
    private MailListViewModel viewModel;
    private MailListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private SwipeHandler swipeHandler;
    /**
     * Null whenever no action mode is open; both closeActionModeIfOpen and onActionModeClosed
     * reset it, so a finished mode is never reused.
     */
    private ActionMode actionMode;
    /**
     * Kept so that a later undo list updates the open snackbar's text instead of stacking a new
     * one, and so onDestroyView can dismiss it.
     */
    private Snackbar undoSnackbar;
    private UserActionPerformer userActionPerformer;
    /**
     * Last refresh state seen from the view model; it is passed with every scroll to listScrolled
     * and also decides whether the footer shows its spinner.
     */
    private boolean isRefreshing;
    private boolean hasMails;

    /**
     * The bundle should carry ACCOUNT_ID_KEY and FOLDER_ID_KEY; it only takes effect for a view
     * model that has no account yet.
     */
    public static MailListFragment newInstance(Bundle parameters) {
        MailListFragment fragment = new MailListFragment();
        fragment.setArguments(parameters);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills every @Inject field; the later lifecycle methods all rely on them.
        ComponentProvider.getApplicationComponent().inject(this);
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu would never be called for
        // this fragment.
        setHasOptionsMenu(true);
        userActionPerformer = new UserActionPerformer();

        // The view model is scoped to this fragment, so its account, folder and selection survive
        // a configuration change; that is what the zero-account check below relies on.
        viewModel = ViewModelProviders.of(this, new MailListViewModelFactory()).get(MailListViewModel.class);
        Bundle args = getArguments();
        // A restored view model keeps its folder; only a fresh one takes the arguments.
        if (args != null && viewModel.getAccountId() == 0L) {
            viewModel.setAccountId(args.getLong(ACCOUNT_ID_KEY, -333L));
            viewModel.setFolderId(args.getLong(FOLDER_ID_KEY, -300L));
        }
        // Only the mail ids were saved, so they are all restored under the view model's current
        // account id.
        if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_IDS_KEY)) {
            viewModel.setSelectedMailIds(viewModel.getAccountId(), savedInstanceState.getLongArray(SELECTED_IDS_KEY));
        }
        // A list opened anew counts one more showing of its promo message; one recreated by a
        // rotation does not.
        int rotation = requireActivity().getWindowManager().getDefaultDisplay().getRotation();
        if (viewModel.isDeviceRotation(rotation)) {
            viewModel.increasePclDisplayCountNextTimeIfPresent();
        }
        // Stored after the check, so the next onCreate compares its rotation against this one.
        viewModel.setDeviceRotation(rotation);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_list_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);

        // When the promo message is closed, the lambda reports it to the view model.
        PCLActionDelegate pclActionDelegate = new PCLActionDelegate(mailPclMessageProvider.getPclProvider(),
                mailPclMessageProvider.getMailPclActionExecutor(), () -> viewModel.onPclClosed(), new UriBuilderWrapper());
        // The fragment itself is the adapter's listener, so taps, checks, stars and the load-more
        // button arrive in the MailListItemActions methods below.
        adapter = new MailListAdapter(mailApplication, requireContext(), this, contactBadgeHelper, pclActionDelegate);
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // On every scroll the view model gets the last visible position, the item count and the
        // refresh flag; for example, position 49 of 50 items means the footer row is on screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                viewModel.listScrolled(dy, layoutManager.findLastVisibleItemPosition(), adapter.getItemCount(), isRefreshing);
            }
        });

        // The fragment is the swipe callback: a starting swipe blocks pull-to-refresh, a finished
        // or aborted one unblocks it, and a completed swipe reaches onSwiped.
        swipeHandler = new SwipeHandler(this, requireContext());
        swipeHandler.setCurrentStatus(true);
        new ItemTouchHelper(swipeHandler).attachToRecyclerView(recyclerView);

        // A pull goes to refreshMails, which stops the spinner itself when no refresh starts.
        swipeRefreshLayout.setOnRefreshListener(this::refreshMails);
        emptyLayout.setEmptyButtonClickCallback(this);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every observer is tied to the view lifecycle, so it is removed when the view is
        // destroyed, and a recreated view subscribes again.
        viewModel.getMailListLiveData().observe(getViewLifecycleOwner(), this::onMailListUpdate);
        viewModel.getEmptyStateContentLiveData().observe(getViewLifecycleOwner(), this::onEmptyStateContent);
        viewModel.getRefreshStateLiveData().observe(getViewLifecycleOwner(), this::onRefreshState);
        viewModel.getLastSyncedLiveData().observe(getViewLifecycleOwner(), lastSynced -> updateToolbarTitle());
        // A folder selection retitles the toolbar, rebuilds the options menu and loads that
        // folder's mails through onFolderShown.
        viewModel.getOnFolderSelectedLiveData().observe(getViewLifecycleOwner(), folderId -> onFolderShown());
        viewModel.getHasSelectionLiveData().observe(getViewLifecycleOwner(), this::onSelectionChanged);
        viewModel.getUndoablesLiveData().observe(getViewLifecycleOwner(), this::onUndoables);
        viewModel.getAppMessageLiveData().observe(getViewLifecycleOwner(),
                appMessage -> showSnackbar(appMessage.getMessage(), Snackbar.LENGTH_LONG));
        viewModel.getMailSentEventLiveData().observe(getViewLifecycleOwner(),
                mailSentEvent -> showSnackbar(getString(R.string.mail_list_mail_sent), Snackbar.LENGTH_SHORT));
        viewModel.getMailFilterLiveData().observe(getViewLifecycleOwner(), this::onFiltersChanged);
        // Starts loading for the current account and folder once every observer is attached.
        viewModel.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The sync-state timer runs only while the fragment is resumed; onPause stops it, so each
        // start pairs with one stop.
        viewModel.updateLastSync();
        viewModel.startUpdateSyncStateTimer();
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause, mirroring the start after super.onResume.
        viewModel.stopUpdateSyncStateTimer();
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The array is sized by the selection count and filled only from the map's values, so the
        // account keys are dropped. The count must equal the number of values, or the loop
        // overruns the array or leaves zeros in it.
        long[] selectedIds = new long[viewModel.getSelectedMailsCount()];
        int index = 0;
        for (Long id : viewModel.getSelectedMailIds().values()) {
            selectedIds[index++] = id;
        }
        outState.putLongArray(SELECTED_IDS_KEY, selectedIds);
    }

    @Override
    public void onDestroyView() {
        // Dismissing the snackbar by hand fires its callback with a manual event, so any pending
        // swipes are made final before the views go away.
        if (undoSnackbar != null) {
            undoSnackbar.dismiss();
        }
        // This also clears the view model's selection; a recreated fragment gets it back only from
        // the saved state.
        closeActionModeIfOpen(true);
        unbinder.unbind();
        super.onDestroyView();
    }

    public long getCurrentAccountId() {
        return viewModel.getAccountId();
    }

    public long getCurrentFolderId() {
        return viewModel.getFolderId();
    }

    /**
     * Shows another folder, for example the one chosen in the navigation drawer.
     */
    public void showFolder(long accountId, long folderId) {
        // The action mode is closed and the selection cleared first, because the selected ids
        // belong to the folder being left.
        closeActionModeIfOpen(true);
        viewModel.setAccountId(accountId);
        viewModel.setFolderId(folderId);
        viewModel.reload();
    }

    private void onMailListUpdate(MailListAdapterUpdate update) {
        // An update may carry no value, or arrive before the adapter exists; both cases are
        // ignored.
        if (update == null || adapter == null) {
            return;
        }
        // updateMails reports whether the update belongs to another folder; only then does the
        // list jump back to the top.
        boolean folderChanged = adapter.updateMails(update);
        if (folderChanged) {
            recyclerView.scrollToPosition(0);
        }
        hasMails = adapter.hasMails();
        ((View) emptyLayoutTitle.getParent()).setVisibility(hasMails ? View.GONE : View.VISIBLE);
        // With mails present, -1 is passed in place of the folder type; an empty list passes the
        // folder's type and expiry days to the empty view.
        emptyLayout.configureEmptyLayout(hasMails ? -1 : update.getFolderUpdate().getFolderType(),
                update.getFolderUpdate().getFolderExpiryDays());
        // After every list change the action mode follows the selection: it is closed when nothing
        // is selected, and otherwise started or redrawn for the new count.
        if (viewModel.isNoneOfMailsSelected()) {
            closeActionModeIfOpen(true);
        } else {
            refreshActionMode();
        }
    }

    private void onEmptyStateContent(EmptyViewData emptyViewData) {
        if (emptyViewData == null) {
            return;
        }
        emptyLayoutImage.setImageResource(emptyViewData.getEmptyStateImageResId());
        emptyLayoutTitle.setText(emptyViewData.getEmptyStateTitleTextId());
        // The content text is hidden when there is none and only set when it exists, so setText
        // never gets an absent resource id.
        emptyLayoutText.setVisibility(emptyViewData.isContentTextAvailable() ? View.VISIBLE : View.GONE);
        if (emptyViewData.isContentTextAvailable()) {
            emptyLayoutText.setText(emptyViewData.getEmptyStateContentTextId());
        }
    }

    private void onRefreshState(Boolean refreshing) {
        // A null value counts as not refreshing.
        isRefreshing = refreshing != null && refreshing;
        swipeRefreshLayout.setRefreshing(isRefreshing);
        // The footer spinner shows only for a refresh started by the load-more button; a pull
        // shows only the top spinner.
        adapter.setLoading(isRefreshing && viewModel.isLoadMoreMailsButtonPressed());
        if (!isRefreshing) {
            // Once refreshing ends, the load-more flag is cleared, so a later pull does not light
            // the footer spinner.
            viewModel.resetLoadMoreMailsButtonPressed();
        }
        if (adapter.getItemCount() > 0) {
            // The footer row always sits last, so only that position is redrawn to pick up the new
            // loading state; an empty adapter skips this.
            adapter.notifyItemChanged(adapter.getItemCount() - 1);
        }
    }

    private void onFolderShown() {
        updateToolbarTitle();
        // The menu is rebuilt because the visibility of folder management and empty-folder depends
        // on the account and folder type.
        requireActivity().invalidateOptionsMenu();
        // the shown folder's mails; later changes of the mail database load them again
        viewModel.loadMails();
    }

    private void updateToolbarTitle() {
        // Only the host's current main fragment may write the toolbar, so a list in an unselected
        // tab leaves it alone; onTabSelected calls this again once the tab is chosen.
        if (!(getActivity() instanceof HostActivityApi) || !isTabSelectedInHost()) {
            return;
        }
        HostActivityApi hostActivityApi = (HostActivityApi) getActivity();
        Long lastSynced = viewModel.getLastSyncedLiveData().getValue();
        String title = getFolderTitle();
        // A positive sync time adds a subtitle with the abbreviated date and time; a null or zero
        // time shows the title alone.
        if (lastSynced != null && lastSynced > 0L) {
            String time = DateUtils.formatDateTime(requireContext(), lastSynced,
                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            hostActivityApi.updateToolbarTitle(title, getString(R.string.mail_list_last_synced, time));
        } else {
            hostActivityApi.updateToolbarTitle(title);
        }
    }

    private boolean isTabSelectedInHost() {
        // Casts without checking, so callers must first make sure the activity is a
        // HostActivityApi, as updateToolbarTitle does.
        return ((HostActivityApi) requireActivity()).getCurrentMainFragment() == this;
    }

    private String getFolderTitle() {
        // Account id -100 gets the unified inbox name without any folder lookup.
        if (viewModel.getAccountId() == -100L) {
            return getString(R.string.special_mailbox_name_unified_inbox);
        }
        MailFolder mailFolder = folderProviderClient.getMailFolder(viewModel.getFolderId());
        Account account = preferences.getAccount(viewModel.getAccountId());
        // Falls back to the app name when either lookup returns null.
        if (mailFolder == null || account == null) {
            return getString(R.string.app_name);
        }
        return FolderHelper.formatFolderNameForActionBar(
                FolderHelper.getDisplayableFolderName(mailFolder.getName(), account, requireContext()));
    }

    private void onSelectionChanged(Boolean hasSelection) {
        // Null counts as no selection.
        if (hasSelection != null && hasSelection) {
            refreshActionMode();
        } else {
            closeActionModeIfOpen(true);
        }
    }

    private void onUndoables(List<SwipeUndoHandler.Undoable> undoables) {
        // A null or empty list means nothing is left to undo, so an open undo snackbar is
        // dismissed.
        if (undoables == null || undoables.isEmpty()) {
            if (undoSnackbar != null && undoSnackbar.isShown()) {
                undoSnackbar.dismiss();
            }
            return;
        }
        // The plural counts every pending swipe; for example, three quick swipes keep one snackbar
        // whose text reports three messages.
        String text = getResources().getQuantityString(R.plurals.messages_deleted_toast, undoables.size(), undoables.size());
        // While a snackbar is showing, only its text changes, so a second snackbar is not stacked
        // on top of it.
        if (undoSnackbar != null && undoSnackbar.isShown()) {
            undoSnackbar.setText(text);
            return;
        }
        undoSnackbar = ColoredSnackbar.make(snackBarContainer, text, Snackbar.LENGTH_LONG)
                .setAction(R.string.mail_list_undo, v -> {
                    // The undo click hands all pending actions to the view model to run.
                    viewModel.executeUndoableActions();
                });
        undoSnackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                // The swipes become final once their undo is no longer offered.
                if (event != DISMISS_EVENT_ACTION && event != DISMISS_EVENT_CONSECUTIVE) {
                    // Action clicks are left out because the undo already went to
                    // executeUndoableActions; a consecutive dismissal means a newer snackbar now
                    // offers the undo.
                    viewModel.resetUndoableActions();
                }
            }
        });
        undoSnackbar.show();
    }

    private void onFiltersChanged(Set<MailFilter> filters) {
        // Null counts as no filters, which hides the whole filter bar.
        Set<MailFilter> activeFilters = filters != null ? filters : Collections.emptySet();
        activeFiltersLayout.setVisibility(activeFilters.isEmpty() ? View.GONE : View.VISIBLE);
        unreadFilterTextView.setVisibility(activeFilters.contains(MailFilter.UNREAD) ? View.VISIBLE : View.GONE);
        attachmentsFilterImageView.setVisibility(activeFilters.contains(MailFilter.ATTACHMENTS) ? View.VISIBLE : View.GONE);
        favouritesFilterImageView.setVisibility(activeFilters.contains(MailFilter.FAVOURITES) ? View.VISIBLE : View.GONE);
        // The menu is rebuilt so its check marks match the filters; getActivity is null when the
        // fragment is detached.
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    private void showSnackbar(CharSequence text, int duration) {
        // Nothing is shown when the container has been unbound or the text is null.
        if (snackBarContainer != null && text != null) {
            ColoredSnackbar.make(snackBarContainer, text, duration).show();
        }
    }

    private void refreshMails() {
        boolean refreshStarted = mailRefresherProvider
                .getRefresher(viewModel.getAccountId(), viewModel.getFolderId(), false)
                .refresh();
        // A started refresh is recorded in the view model, whose refresh state then drives the
        // spinner. Otherwise the spinner stops here, and a snackbar explains why only when there
        // is no internet connection.
        if (refreshStarted) {
            viewModel.setCurrentFolderIntoRefreshState();
        } else {
            swipeRefreshLayout.setRefreshing(false);
            if (!connectivityManagerWrapper.isConnectedToInternet()) {
                showSnackbar(getString(R.string.toast_no_connection), Snackbar.LENGTH_SHORT);
            }
        }
    }

    @OnClick(R.id.new_mail_button)
    void createNewMailFabClicked() {
        mailComposeStarter.startCompose(requireActivity(), viewModel.getAccountId());
    }

    @OnClick(R.id.unread_filter_reset_button)
    void resetFilterClicked() {
        viewModel.clearAllFilters();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.mail_list_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // The check marks mirror the view model's filters, so onOptionsItemSelected can request
        // the opposite of an item's current check.
        Set<MailFilter> filters = viewModel.getMailFilterLiveData().getValue();
        Set<MailFilter> activeFilters = filters != null ? filters : Collections.emptySet();
        menu.findItem(R.id.filter_unread).setChecked(activeFilters.contains(MailFilter.UNREAD));
        menu.findItem(R.id.filter_attachments).setChecked(activeFilters.contains(MailFilter.ATTACHMENTS));
        menu.findItem(R.id.filter_favourites).setChecked(activeFilters.contains(MailFilter.FAVOURITES));
        // Folder management and search work on one account, not on the unified inbox.
        boolean singleAccount = viewModel.getAccountId() >= 0L;
        menu.findItem(R.id.folder_management).setVisible(singleAccount);
        int folderType = viewModel.getSelectedFolderType();
        // Empty-folder is offered only for a single account and only for folder type 3 or 5; the
        // same dialog also opens from the empty-folder row.
        menu.findItem(R.id.empty_folder).setVisible(singleAccount && (folderType == 3 || folderType == 5));
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.filter_unread) {
            // The item still shows the old check here, so its negation is the requested state; the
            // check marks update later, when onFiltersChanged rebuilds the menu.
            viewModel.changeFilter(MailFilter.UNREAD, !item.isChecked());
        } else if (itemId == R.id.filter_attachments) {
            viewModel.changeFilter(MailFilter.ATTACHMENTS, !item.isChecked());
        } else if (itemId == R.id.filter_favourites) {
            viewModel.changeFilter(MailFilter.FAVOURITES, !item.isChecked());
        } else if (itemId == R.id.search) {
            startActivity(SearchMailActivity.newInstance(requireActivity(), viewModel.getAccountId()));
        } else if (itemId == R.id.folder_management) {
            Interactions.startFolderManagement(requireActivity(), viewModel.getAccountId());
        } else if (itemId == R.id.empty_folder) {
            emptyFolderItemClicked();
        } else {
            // Unknown items go to the default handling, which returns false for items it does not
            // consume.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    // ModuleFragmentApi

    @Override
    public boolean onBackPressed() {
        // Back first closes an open action mode and consumes the press; with no mode open, it is
        // left to the host.
        if (actionMode != null) {
            closeActionModeIfOpen(true);
            return true;
        }
        return false;
    }

    /**
     * Opens the account, folder and mail that a notification or a widget names.
     */
    @Override
    public boolean handleIntent(Activity activity, Intent intent) {
        // Only intents that the resolver accepts and that name a known account by ACCOUNT_UUID are
        // handled; any other intent returns false.
        if (intent == null || !mailIntentResolver.canHandleIntent(intent)) {
            return false;
        }
        Account account = intent.hasExtra("ACCOUNT_UUID") ? preferences.getAccount(intent.getStringExtra("ACCOUNT_UUID")) : null;
        if (account == null) {
            return false;
        }
        // Starts from the account's default folder and switches to the FOLDER extra only when that
        // folder exists under the account.
        long folderId = FolderHelper.getDefaultFolderId(account.getId());
        String folderName = intent.getStringExtra("FOLDER");
        if (folderName != null) {
            MailFolder mailFolder = folderProviderClient.getMailFolder(account.getId(), folderName);
            if (mailFolder != null) {
                folderId = mailFolder.getId();
            }
        }
        // The list switches first; a positive MESSAGE_ID then also opens that mail with no
        // filters, while a missing id, read as -1, or 0 opens only the folder.
        showFolder(account.getId(), folderId);
        long messageId = intent.getLongExtra("MESSAGE_ID", -1L);
        if (messageId > 0) {
            Interactions.startViewMessage(activity, account.getId(), folderId, messageId, null,
                    Collections.emptySet(), null);
        }
        return true;
    }

    @Override
    public void onTabSelected() {
        // Sets the title again now that this fragment is the host's current one, which
        // updateToolbarTitle requires.
        updateToolbarTitle();
        if (getActivity() instanceof HostActivityApi) {
            ((HostActivityApi) getActivity()).showHamburger(true);
            ((HostActivityApi) getActivity()).enableDrawer(true);
        }
    }

    @Override
    public void onTabUnselected() {
        // Leaving the tab ends the action mode and drops the selection.
        closeActionModeIfOpen(true);
    }

    @Override
    public ModuleActionBarDrawerToggle getActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                                                int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        return new ModuleActionBarDrawerToggle(activity, drawerLayout, toolbar, openDrawerContentDescRes,
                closeDrawerContentDescRes);
    }

    /**
     * The new-mail button sits in this fragment's own area, which grows and shrinks with the bottom
     * navigation, so it needs no move of its own.
     */
    @Override
    public void onBottomNavigationHidden() {
        Timber.v("Bottom navigation hidden");
    }

    @Override
    public void onBottomNavigationShown() {
        Timber.v("Bottom navigation shown");
    }

    @Override
    public void onRefresh() {
        // Takes the same path as a pull on the list.
        refreshMails();
    }

    @Override
    public AccountUiEvents getAccountEventListener() {
        return this;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    // AccountUiEvents

    @Override
    public void onAccountSelected(HostAccount account) {
        // A host account that is not an Account maps to -100, the id getFolderTitle titles as the
        // unified inbox, and its default folder is shown.
        long accountId = account instanceof Account ? ((Account) account).getId() : -100L;
        showFolder(accountId, FolderHelper.getDefaultFolderId(accountId));
    }

    // MailListItemActions

    @Override
    public void itemClicked(MailListMailItem item, int index) {
        // With no selection a tap opens the mail; once anything is selected, taps add mails to the
        // selection or remove them.
        if (noneSelected()) {
            openMail(item);
        } else {
            toggleSelection(item, index);
        }
    }

    @Override
    public void itemLongPressed(MailListMailItem item, int index) {
        // A long press toggles the row, which is how a selection starts from none.
        toggleSelection(item, index);
    }

    @Override
    public void itemChecked(MailListMailItem item, boolean isChecked, int index) {
        toggleSelection(item, index);
    }

    @Override
    public void loadMoreClicked() {
        viewModel.loadMoreMails(true);
    }

    @Override
    public void emptyFolderItemClicked() {
        EmptyFolderConfirmationDialog.newInstance(viewModel.getAccountId(), viewModel.getSelectedFolderType())
                .show(getChildFragmentManager(), EmptyFolderConfirmationDialog.TAG);
    }

    @Override
    public void itemStarredClicked(MailListMailItem item, boolean isStarred) {
        // The toggle is tracked first, then the star change is queued as a persistent command for
        // that mail's account.
        trackerHelper.callEnhancedTracker(SCREEN_NAME, TrackerSection.MAILLIST_TOGGLE_STAR_INLINE);
        persistentCommandEnqueuer.toggleStar(item.getAccountId(), item.getId(), isStarred);
    }

    @Override
    public void inboxAdDisplayed(MailListMailItem item) {
        Timber.d("Inbox ad %s displayed", item.getId());
    }

    @Override
    public void itemTrustedBrandClicked(MailListMailItem item) {
        openMail(item);
    }

    private void openMail(MailListMailItem item) {
        Set<MailFilter> filters = viewModel.getMailFilterLiveData().getValue();
        // The current filters go along with the mail, as an empty set when none are active.
        Interactions.startViewMessage(requireActivity(), item.getAccountId(), item.getFolderId(), item.getId(), null,
                filters != null ? filters : Collections.emptySet(), null);
    }

    /**
     * Ads cannot be selected; the badge of the row flips to show the new state.
     */
    private void toggleSelection(MailListMailItem item, int index) {
        // Inbox ads are skipped, so tapping, long pressing or checking one never selects it.
        if (!MailListItemTypeHelper.isInboxAd(item)) {
            // The badge animates toward the row's new state, which is computed from the row's flag
            // before the flip below.
            adapter.animateContactBadge(index, !item.isSelected());
            // The view model toggles from its own record of this id; its selection live data then
            // opens, redraws or closes the action mode.
            setSelected(item, !isSelected(item.getId()));
            item.setSelected(!item.isSelected());
            // Redraws only this row so it shows its new flag.
            adapter.notifyItemChanged(index);
        }
    }

    // MailSelectorInterface

    @Override
    public void setSelected(MailListMailItem message, boolean selected) {
        viewModel.setMailSelected(message, selected);
    }

    @Override
    public void setAllSelected(boolean newSelected) {
        viewModel.setAllSelected(newSelected);
    }

    @Override
    public boolean allSelected() {
        return viewModel.areAllMailsSelected();
    }

    @Override
    public boolean noneSelected() {
        return viewModel.isNoneOfMailsSelected();
    }

    @Override
    public int getSelectedCount() {
        return viewModel.getSelectedMailsCount();
    }

    @Override
    public boolean isSelectionStarred() {
        return viewModel.isSelectionStarred();
    }

    @Override
    public boolean isSelectionUnread() {
        return viewModel.isSelectionUnread();
    }

    /**
     * Asks first unless the user turned the confirmation off.
     */
    @Override
    public void deleteSelected() {
        // Folder type 1 switches to the draft confirmation key and the draft variant of the
        // dialog.
        boolean isDraftFolder = viewModel.getSelectedFolderType() == 1;
        String confirmationKey = isDraftFolder ? "show_delete_draft_confirmation" : "show_delete_confirmation";
        // Both keys default to true, so the dialog is shown until the preference is turned off; a
        // confirmation comes back through directlyDeleteSelectedMails.
        if (requireContext().getSharedPreferences(MailApplication.EUE_MAILER_SHARED_PREFERENCES, 0)
                .getBoolean(confirmationKey, true)) {
            ConfirmDeleteMessageDialogFragment.newInstance(isDraftFolder)
                    .show(getChildFragmentManager(), ConfirmDeleteMessageDialogFragment.TAG);
        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public UnmodifiableMultiValuedMap<Long, Long> getSelectedIds() {
        // A read-only map from account id to mail ids; callers that pass it on wrap it in a new
        // map first.
        return viewModel.getSelectedMailIds();
    }

    @Override
    public boolean isSelected(long id) {
        return viewModel.isMailSelected(id);
    }

    // ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener

    @Override
    public void directlyDeleteSelectedMails() {
        // The enqueuer gets its own copy of the selection, because closing the action mode next
        // clears the view model's selection.
        persistentCommandEnqueuer.deleteMessageById(requireContext(), new HashSetValuedHashMap<>(getSelectedIds()));
        closeActionModeIfOpen(true);
    }

    // ChooseFolderDialogFragment.OnFolderChosenInterface

    @Override
    public void onFolderChosen(long selectedFolderId) {
        persistentCommandEnqueuer.moveMessages(new HashSetValuedHashMap<>(getSelectedIds()), selectedFolderId);
        // The count is read before the action mode closes and the selection is cleared; here the
        // plural uses it only to choose its wording.
        showSnackbar(getResources().getQuantityString(R.plurals.messages_moved_toast, getSelectedCount()), Snackbar.LENGTH_SHORT);
        closeActionModeIfOpen(true);
    }

    // MailListActionMode

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The fragment is passed three times, along with the account, folder and folder type; the
        // result tells whether the click was handled.
        return actionModeMenuActions.onActionItemClicked(requireActivity(), this, this, this,
                viewModel.getAccountId(), viewModel.getFolderId(), viewModel.getSelectedFolderType(), item);
    }

    @Override
    public void closeActionModeIfOpen(boolean withAnimation) {
        if (actionMode != null) {
            ActionMode mode = actionMode;
            // The field is cleared before finish, so a close callback that runs during finish
            // finds no open mode, and nothing is finished twice.
            actionMode = null;
            // With false, the mode is only forgotten, not finished.
            if (withAnimation) {
                mode.finish();
            }
        }
        // The selection is cleared even when no mode was open; the null check covers calls made
        // before onCreate has set the view model.
        if (viewModel != null && !viewModel.isNoneOfMailsSelected()) {
            viewModel.setAllSelected(false);
        }
    }

    @Override
    public void refreshActionMode() {
        // Nothing happens without an AppCompatActivity host or without at least one selected mail.
        if (!(getActivity() instanceof AppCompatActivity) || viewModel.isNoneOfMailsSelected()) {
            return;
        }
        // The mode is started once per selection; later calls only redraw its menu.
        if (actionMode == null) {
            // The folder's service type 5 is passed to the callback as its spam flag.
            boolean isSpamFolder = FolderHelper.getFolderServiceType(viewModel.getFolderId()) == 5;
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new MailListActionModeCallback(
                    getActivity(), this, this, this, true, isSpamFolder));
        }
        // startSupportActionMode can return null, so the mode is checked again before its menu is
        // redrawn and prepared for the current selection.
        if (actionMode != null) {
            actionMode.invalidate();
            actionModeMenuActions.prepareMenu(userActionPerformer, this, viewModel.getAccountId(),
                    viewModel.getFolderId(), false, actionMode.getMenu());
        }
    }

    @Override
    public void onActionModeClosed() {
        // Reached through the callback's close listener; resetting the field makes the next
        // refreshActionMode start a fresh mode.
        actionMode = null;
        if (adapter != null) {
            // The rows keep their own selected flags apart from the view model, so every flag is
            // cleared and the whole list redrawn.
            for (MailListItem mailListItem : adapter.getMailList()) {
                mailListItem.setSelected(false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    // SwipeHandler.Callback

    @Override
    public void onSwipeAbortedOrFinished() {
        // Ends the block set in onSwipeStarted, so every started swipe must end here for pulls to
        // work again.
        swipeRefreshLayout.setPullBlocked(false);
    }

    @Override
    public void onSwipeStarted() {
        // Pull-to-refresh is blocked while a row is being swiped, so the swipe is not also taken
        // for a pull.
        swipeRefreshLayout.setPullBlocked(true);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder) {
        int position = viewHolder.getAdapterPosition();
        // A holder that is no longer bound reports NO_POSITION, and positions at or past the mail
        // list's size are ignored, so only an item from the mail list reaches the view model.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getMailList().size()) {
            return;
        }
        // From here the view model takes over; its undoable list then drives the snackbar in
        // onUndoables.
        viewModel.mailListItemSwiped(adapter.getMailList().get(position));
        Timber.d("Mail at position %s swiped away", position);
    }
}
