/*
 * Searches stored mail and shows the matches in a list, in one of two modes picked by the
 * launching intent. In manual mode, typed text is debounced through a Handler into a local
 * CursorLoader query and, a little later, a remote search command. In order-mails mode, a fixed
 * list of uids is fetched remotely once and loaded locally. Each loaded cursor is turned into list
 * items on a computation thread and handed to the adapter. A multimap from account id to message
 * ids holds the selection; it drives the action mode, survives recreation, and is rebuilt from the
 * provider after each load. initSavedInstanceState must run before anything reads searchMode,
 * accountId or searchQuery.
 */
package com.meltarix.portal.ui.search;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.adapter.UIMailMessagingListener;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.commands.mail.rest.SearchInAccountsCommand;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.ShowPGPNotActivatedMessage;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.helper.PrimitivesUtils;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.MailListItemActions;
import com.meltarix.portal.ui.dialog.ConfirmDeleteMessageDialogFragment;
import com.meltarix.portal.ui.dialog.GenericDialogFragment;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.ActionModeMenuActions;
import com.meltarix.portal.ui.maillist.view.MailListActionMode;
import com.meltarix.portal.ui.maillist.view.MailListActionModeCallback;
import com.meltarix.portal.ui.maillist.view.MailSelectorInterface;
import com.meltarix.portal.ui.maillist.view.adapter.MailListItemAnimator;
import com.meltarix.portal.ui.pgp.ActivatePGPOnMobileDialogFragment;
import com.meltarix.portal.util.viewmodel.EventObserver;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.collections4.multimap.UnmodifiableMultiValuedMap;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Search activity presents a Search View in the top action bar and loads the search results inside a recyclerview.
 * There are two variants:
 * {@link SearchMode#MANUAL}, where the user types a query into the SearchView, and {@link SearchMode#ORDER_MAILS},
 * which receives a set of mail uuids to render.
 */
public class SearchMailActivity extends BaseActivity implements View.OnClickListener, SearchView.OnQueryTextListener, SearchView.OnSuggestionListener,
        LoaderManager.LoaderCallbacks<Cursor>, MailListItemActions, ConfirmDeleteMessageDialogFragment.OnDeleteDialogListener, MailListActionMode,
        MailListActionModeCallback.OnActionModeClosed, MailSelectorInterface {

    /**
     * Used both as the intent extra and as the saved-state key for the account id.
     */
    public static final String ACCOUNT_KEY = "SearchMailActivity.ACCOUNT_KEY";
    protected static final String SEARCH_KEY = "SearchMailActivity.SEARCH_KEY";
    public static final String TITLE_KEY = "SearchMailActivity.TITLE";
    /**
     * The presence of this extra, not its contents, is what selects ORDER_MAILS mode.
     */
    public static final String MAIL_UUIDS_KEY = "SearchMailActivity.MAIL_UUIDS_KEY";
    /**
     * Local reload fires 300 ms after the last keystroke. The remote search fires at 500 ms. Both
     * are rescheduled on every change, so a quick burst of typing ends in a single pair.
     */
    private static final long DELAY = 300;
    private static final long SEARCH_DELAY = 500;
    /**
     * This code has no case of its own in the handler and is ignored there.
     */
    private static final int MSG_TOOLBAR_ANIMATION = 10;
    private static final int MSG_SEARCH_RUNNABLE = 20;
    private static final int MSG_SEARCH_REMOTE = 30;
    private static final String SCREEN_NAME = "search_activity";
    /**
     * Six LIKE placeholders: subject, cc, bcc and textbody always; from_column only when type is
     * not 2; to_column only when type is 1. onCreateLoader must pass exactly six matching
     * arguments.
     */
    public static final String SEARCH_IN_ALL_ACCOUNTS_FIELDS_SELECTION =
            "(( subject LIKE ? OR cc LIKE ? OR bcc LIKE ? OR textbody LIKE ? ) " +
                    "OR ( type != 2 AND from_column LIKE ? ) " +
                    "OR ( type = 1 AND to_column LIKE ? ))" +
                    " AND hidden = 0 AND mail_type = '" + MessageType.EMAIL.getText() + "'";
    /**
     * Adds a seventh placeholder for the account id, bound after the six query arguments.
     */
    public static final String SEARCH_IN_SINGLE_ACCOUNT_FIELDS_SELECTION = SEARCH_IN_ALL_ACCOUNTS_FIELDS_SELECTION + " AND account_id = ?";
    /**
     * The %s is replaced by a comma-separated list of "?" with one per uid. The final placeholder
     * takes the account id.
     */
    public static final String FORMATTABLE_SEARCH_BY_MAIL_UID_IN_SINGLE_ACCOUNT_FIELDS_SELECTION = "uid IN (%s)" +
            " AND hidden = 0 AND mail_type = '" + MessageType.EMAIL.getText() + "'" +
            " AND account_id = ?";
    /**
     * The same id is used to restart and destroy the loader, so every call acts on the one search
     * loader.
     */
    protected static final int LOADER_ID = MailProvider.getUniqueLoaderId();

    /**
     * Saved selection layout: this key holds the set of account ids. Each account's message ids go
     * under SELECTED_MAIL_IDS_KEY plus the id, e.g. "SearchMailActivity.SELECTED_MAIL_IDS.5".
     */
    protected static final String SELECTED_ACCOUNT_IDS_KEY = "SearchMailActivity.SELECTED_ACCOUNT_IDS";
    protected static final String SELECTED_MAIL_IDS_KEY = "SearchMailActivity.SELECTED_MAIL_IDS.";

    @BindView(R.id.search_mail_list_view)
    protected RecyclerView recyclerView;
    @BindView(R.id.search_swipe_refresh)
    protected SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.layout_empty_no_results)
    protected View emptyLayout;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.coordinator)
    protected CoordinatorLayout coordinatorLayout;
    @Inject
    FeatureManager featureManager;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    Tracker tracker;
    @Inject
    ActionModeMenuActions actionModeMenuActions;
    @Inject
    ContactBadgeHelper contactBadgeHelper;
    @Inject
    SearchActivityViewModelFactory searchActivityViewModelFactory;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    FolderNameExtractor folderNameExtractor;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    /**
     * Stays null in ORDER_MAILS mode and until the options menu is created, so every use is
     * null-checked.
     */
    protected SearchView searchView;
    /**
     * Non-null only while the selection action mode is shown.
     */
    protected ActionMode actionMode;

    /**
     * Shared by the loader, the remote search and the viewer launch. It is written by typing, by
     * the ACTION_SEARCH intent and by restored state.
     */
    private String searchQuery = "";
    private LinearLayoutManager layoutManager;
    /**
     * Account id mapped to a set of message ids. Because the values are sets, re-adding an id is
     * ignored and put returns false.
     */
    protected HashSetValuedHashMap<Long, Long> selectedMessageIds = new HashSetValuedHashMap<>();
    /**
     * Set only in ORDER_MAILS mode, otherwise null. It is also passed on when a message is opened.
     */
    private List<String> searchMailIds;
    private SearchMode searchMode;
    private SearchMailListAdapter adapter;
    /**
     * Owned here: closed when a new suggestion cursor replaces it and in onDestroy.
     */
    private Cursor suggestionCursor;
    private SearchActivityViewModel viewModel;

    /**
     * Each disposable is disposed before it is replaced, so at most one conversion and one remote
     * search run at a time.
     */
    private Disposable dataConverterDisposable;
    private Disposable searchDisposable;

    /**
     * Holds only a weak reference to the activity, so delayed search messages do not keep a
     * finished activity alive. Pending messages are also removed in onDestroy.
     */
    private final Handler handler = new SearchMailActivityHandler(this);

    /**
     * Creates the intent for launching the {@link SearchMailActivity} in MANUAL search mode for the specified
     * account.
     *
     * @param activity The source activity for this search.
     * @param accountId The account ID to search the messages in.
     * @return The initialized {@link Intent} to start the activity.
     */
    public static Intent newInstance(Context activity, long accountId) {
        // No uid extra is set, so initSavedInstanceState chooses MANUAL mode.
        Intent searchIntent = new Intent(activity, SearchMailActivity.class);
        searchIntent.putExtra(ACCOUNT_KEY, accountId);
        return searchIntent;
    }

    /**
     * Creates the intent for launching the {@link SearchMailActivity} in ORDER MAILS search mode.
     * @param activity The source activity for this search.
     * @param titleText The title to display in activity.
     * @param mailUuids The mailUuids for which the mails should be loaded.
     * @param accountId The account ID to use for that.
     * @return The initialized {@link Intent} to start the activity.
     */
    public static Intent newInstance(Context activity, String titleText,
                                     List<String> mailUuids, long accountId) {
        Intent searchIntent = new Intent(activity, SearchMailActivity.class);
        searchIntent.putExtra(TITLE_KEY, titleText);
        // Copied into an ArrayList because putStringArrayListExtra requires that type.
        searchIntent.putStringArrayListExtra(MAIL_UUIDS_KEY, new ArrayList<>(mailUuids));
        searchIntent.putExtra(ACCOUNT_KEY, accountId);
        return searchIntent;
    }

    /**
     * Cancels any running remote search and shows the refresh spinner. Then it runs
     * SearchInAccountsCommand with the typed query in manual mode or the uid list otherwise.
     * Completion hides the spinner; errors go to handleSearchError.
     */
    private void doSearchOnRemote() {
        Timber.d("Now we do search on remote!");
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }

        setRefreshing(true);
        if (searchMode == SearchMode.MANUAL) {
            searchDisposable = rxCommandExecutor.execute(
                    new SearchInAccountsCommand(searchQuery, accountId),
                    () -> setRefreshing(false),
                    this::handleSearchError);
        } else {
            searchDisposable = rxCommandExecutor.execute(
                    new SearchInAccountsCommand(searchMailIds, accountId),
                    () -> setRefreshing(false),
                    this::handleSearchError);
        }
    }

    /**
     * Always hides the spinner. A snackbar is shown only for NoNetworkCommandException and only if
     * the coordinator layout is bound; other errors stay silent.
     */
    private void handleSearchError(Throwable throwable) {
        setRefreshing(false);
        View snackbaranchor = getViewForSnackbar();
        if (throwable instanceof NoNetworkCommandException
                && snackbaranchor != null) {
            ColoredSnackbar.make(snackbaranchor, R.string.search_network_error, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Enabled is tied to refreshing, so pull-to-refresh is never usable by hand. The layout only
     * shows the remote search spinner.
     */
    private void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
        swipeRefreshLayout.setEnabled(refreshing);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because the view-model factory, tracker and provider clients below
        // are injected fields.
        ComponentProvider.getApplicationComponent().inject(this);
        // Must run before the searchMode checks below and before the layout is bound.
        initSavedInstanceState(savedInstanceState);
        setContentView(R.layout.search_mail_activity);
        ButterKnife.bind(this);

        if (getIntent().hasExtra(TITLE_KEY)) {
            setTitle(getIntent().getStringExtra(TITLE_KEY));
        }

        // The view model outlives recreation, so suggestions and the saved query persist across
        // rotation.
        viewModel = ViewModelProviders.of(this, searchActivityViewModelFactory)
                .get(SearchActivityViewModel.class);

        // Observers are set only in manual mode, because ORDER_MAILS never creates the search
        // view.
        if (searchMode == SearchMode.MANUAL) {
            viewModel.getSuggestionsLiveData().observe(this, this::suggestionUpdate);
            viewModel.getOpenUrlInChromeTabLiveData()
                    .observe(this, new EventObserver<>(this::openUrlInChromeTab));
            // setQuery with submit true fires onQueryTextChange, which schedules a search, and
            // onQueryTextSubmit, which saves the query.
            viewModel.getSearchQueryLiveData()
                    .observe(this, new EventObserver<>(query -> {
                        if (searchView != null) {
                            searchView.setQuery(query, true);
                        }
                    }));
        }

        // Starts disabled and idle. setRefreshing switches both together during remote searches.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setRefreshing(false);

        adapter = new SearchMailListAdapter(this, this, this, contactBadgeHelper);
        layoutManager = new LinearLayoutManager(this);

        recyclerView.setItemAnimator(new MailListItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        // After recreation with a restored query, only the local list is reloaded and no remote
        // search repeats. A fresh manual start has an empty query and loads nothing. ORDER_MAILS
        // starts the remote fetch and shows locally stored matches at once.
        if (!TextUtils.isEmpty(searchQuery) && searchMode == SearchMode.MANUAL) {
            initMailList();
        } else if (searchMode == SearchMode.ORDER_MAILS) {
            doSearchOnRemote();
            initMailList();
        }

        tracker.callEnhancedTracker(getScreenName(), TrackerSection.SEARCH_SCREEN_ACCESSED);
    }

    /**
     * Ignores a null cursor and the case where no search view exists yet. The previous cursor is
     * closed before the swap because a new adapter is built around the new one. An empty result
     * also notifies the adapter so the dropdown refreshes.
     */
    private void suggestionUpdate(Cursor cursor) {
        if (searchView == null || cursor == null) {
            return;
        }

        Io.closeQuietly(suggestionCursor);
        suggestionCursor = cursor;
        searchView.setSuggestionsAdapter(new SuggestionsCursorAdapter(this, suggestionCursor));

        if (suggestionCursor != null
                && suggestionCursor.getCount() <= 0
                && searchView.getSuggestionsAdapter() != null) {
            searchView.getSuggestionsAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Formats the query into the external search URL string resource and opens it in a Custom Tab
     * with the themed toolbar color.
     */
    private void openUrlInChromeTab(String query) {
        new CustomTabsIntent.Builder()
                .setToolbarColor(getResources().getColor(R.color.customChromeTabActionBarColor))
                .build()
                .launchUrl(SearchMailActivity.this,
                    Uri.parse(String.format(getString(R.string.external_search_url), query)));
    }

    /**
     * Restores selection, query and account from the bundle if present. Otherwise it reads the
     * account from the intent extras, falling back to -100, which onCreateLoader treats as all
     * accounts. Example: the bundle holds SELECTED_ACCOUNT_IDS {3} and SELECTED_MAIL_IDS.3 {10,
     * 11}, giving the map 3 -> {10, 11}. The mode always comes from the intent, so recreation
     * keeps it.
     */
    @SuppressWarnings("unchecked")
    private void initSavedInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(SELECTED_ACCOUNT_IDS_KEY)) {
                HashSet<Long> selectedAccounts = (HashSet<Long>) savedInstanceState.getSerializable(SELECTED_ACCOUNT_IDS_KEY);
                if (selectedAccounts != null) {
                    for (Long accountId : selectedAccounts) {
                        if (savedInstanceState.containsKey(SELECTED_MAIL_IDS_KEY + accountId)) {
                            HashSet<Long> messageIds = (HashSet<Long>) savedInstanceState.getSerializable(SELECTED_MAIL_IDS_KEY + accountId);
                            if (messageIds != null) {
                                selectedMessageIds.putAll(accountId, messageIds);
                            }
                        }
                    }
                }
            }
            searchQuery = savedInstanceState.getString(SEARCH_KEY);
            accountId = savedInstanceState.getLong(ACCOUNT_KEY);
        } else if (getIntent() != null && getIntent().getExtras() != null) {
            // getLong returns 0 when extras exist but lack ACCOUNT_KEY.
            accountId = getIntent().getExtras().getLong(ACCOUNT_KEY);
        } else {
            accountId = -100;
        }
        // Runs in every path, so the mode and uid list come from the launching intent even after
        // recreation.
        if (getIntent().hasExtra(MAIL_UUIDS_KEY)) {
            searchMode = SearchMode.ORDER_MAILS;
            searchMailIds = getIntent().getStringArrayListExtra(MAIL_UUIDS_KEY);
        } else {
            searchMode = SearchMode.MANUAL;
        }
    }


    /**
     * Pending debounced messages are removed first, so no loader restart or remote search fires
     * during teardown. The query is handed to the view model before the adapter, loader and
     * suggestion cursor are released.
     */
    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        viewModel.saveQuery(searchQuery);
        adapter.dispose();
        super.onDestroy();
        LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
        Io.closeQuietly(suggestionCursor);
    }

    /**
     * Writes the keys that initSavedInstanceState reads. Sets are copied into HashSets so they can
     * be stored as Serializable.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(ACCOUNT_KEY, accountId);
        outState.putString(SEARCH_KEY, searchQuery);
        outState.putSerializable(SELECTED_ACCOUNT_IDS_KEY, new HashSet<>(selectedMessageIds.keySet()));

        for (Long accountId : selectedMessageIds.keySet()) {
            outState.putSerializable(SELECTED_MAIL_IDS_KEY + accountId, new HashSet<>(selectedMessageIds.get(accountId)));
        }

    }

    /**
     * In ORDER_MAILS no menu is inflated, so searchView stays null for the life of the activity.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When only ordering given mails, no search options are needed
        if (searchMode == SearchMode.ORDER_MAILS) {
            return true;
        }

        getMenuInflater().inflate(R.menu.search_mail_list_options, menu);

        MenuItem searchItem = menu.findItem(R.id.search_option);
        searchView = (SearchView) searchItem.getActionView();
        if (searchView != null) {
            // Shown expanded and not iconified, so the text field is visible immediately.
            searchView.setIconifiedByDefault(false);
            searchView.setIconified(false);
            searchView.setQueryHint(getString(R.string.search_action));

            searchView.setOnQueryTextListener(this);
            searchView.setOnSuggestionListener(this);

            // Removes the magnifier image and lifts the width cap so the field fills the toolbar.
            ImageView searchButton = searchView.findViewById(R.id.search_mag_icon);
            searchButton.setImageDrawable(null);
            searchView.setMaxWidth(5000);

            // Links the view to the searchable configuration that the SearchManager holds for this
            // activity.
            SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            searchView.setSearchableInfo(searchManager.getSearchableInfo(
                    new ComponentName(this, SearchMailActivity.class)));

            final SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(R.id.search_src_text);
            searchAutoComplete.setTextColor(getResources().getColor(R.color.search_text_color));
            searchAutoComplete.setHintTextColor(getResources().getColor(R.color.search_text_hint_color));
            searchAutoComplete.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);

            // On every layout change of the dropdown anchor, the suggestion list width is reset to
            // the full screen width in pixels.
            View anchor = searchView.findViewById(searchAutoComplete.getDropDownAnchor());
            if (anchor != null) {
                anchor.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                        -> {
                    int dropDownWidth = getResources().getDisplayMetrics().widthPixels;
                    searchAutoComplete.setDropDownWidth(dropDownWidth);
                });
            }

            // Focus is requested only when no selection was restored, so the keyboard does not
            // open over an active selection.
            if(selectedMessageIds.isEmpty()) {
                searchView.requestFocus();
            }
            // Restores the text without submitting it, so no submit handling runs here.
            searchView.setQuery(searchQuery,false);
        }
        return true;
    }

    /**
     * Only stores the query. Returning false leaves the SearchView's default submit handling in
     * place.
     */
    @Override
    public boolean onQueryTextSubmit(String newText) {
        viewModel.saveQuery(newText);
        return false;
    }

    /**
     * Input is trimmed first, so whitespace-only text counts as empty and requests initial
     * suggestions without reloading. Otherwise pending searches are cancelled and rescheduled.
     * Example: typing "in" then "inv" within 300 ms drops the first pair, so "inv" loads locally
     * at about 300 ms and remotely at about 500 ms.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        newText = newText.trim();
        if (StringUtils.isEmpty(newText)) {
            viewModel.requestInitialSuggestions();
        } else {
            handler.removeMessages(MSG_SEARCH_RUNNABLE);
            handler.removeMessages(MSG_SEARCH_REMOTE);
            if (!TextUtils.isEmpty(newText)) {
                searchQuery = newText;
                handler.sendEmptyMessageDelayed(MSG_SEARCH_RUNNABLE, DELAY);
                handler.sendEmptyMessageDelayed(MSG_SEARCH_REMOTE, SEARCH_DELAY);
            } else {
                if (searchDisposable != null && !searchDisposable.isDisposed()) {
                    searchDisposable.dispose();
                    setRefreshing(false);
                }

                LoaderManager.getInstance(this).destroyLoader(LOADER_ID);
            }
            // Suggestions are requested on every change, not debounced.
            viewModel.requestSuggestions(newText);
        }
        return false;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The search item is made visible only in manual mode and when accountId is not -333.
        // Otherwise it keeps its menu resource visibility.
        if (accountId != -333L && searchMode == SearchMode.MANUAL) {
            MenuItem searchItem = menu.findItem(R.id.search_option);
            searchItem.setVisible(true);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // Ends the action mode and clears the selection before the default back handling.
        closeActionModeIfOpen(true);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow simply finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Removing the sticky event means it is shown once. The snackbar needs the bound coordinator
     * layout.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowPGPNotActivatedMessage messageEvent) {
        EventBus.getDefault().removeStickyEvent(messageEvent);
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_not_activated_warning, Snackbar.LENGTH_LONG).show();
        }
    }

    private void initMailList() {
        update(accountId, searchQuery);
    }

    /**
     * Fields are set before restartLoader because onCreateLoader reads them. Restarting discards
     * the previous loader's query.
     */
    private void update(long accountId, String query) {
        this.accountId = accountId;
        this.searchQuery = query;
        LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
    }

    @Override
    public void closeActionModeIfOpen(boolean withAnimation) {
        if (actionMode != null && withAnimation) {
            actionMode.finish();
        }
        actionMode = null;
        setAllSelected(false);
    }

    /**
     * Starts the action mode lazily and only when a support action bar exists. It then invalidates
     * and rebuilds its menu for the current account and folder.
     */
    @Override
    public void refreshActionMode() {
        if (getSupportActionBar() != null) {
            if (actionMode == null) {
                actionMode = startSupportActionMode(new MailListActionModeCallback(this,
                        this, this, this, false,
                        false));
            }

            actionMode.invalidate();

            actionModeMenuActions.prepareMenu(userActionPerformer, this, accountId, folderId, true, actionMode.getMenu());
        }
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // Menu actions are delegated, with this activity as selection source and action-mode
        // handler.
        return actionModeMenuActions.onSearchActionItemClicked(this, this, this, item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The new intent is not stored with setIntent, so getIntent() still returns the launching
     * intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }

        // Only ACTION_SEARCH is handled, and it reloads the local list without a remote search.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // Get query
            searchQuery = intent.getStringExtra(SearchManager.QUERY);

            // Reset loader to restart
            initMailList();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view with this listener acts as the back button.
        onBackPressed();
    }


    @Override
    public void onActionModeClosed() {
        // Clears the selection and redraws every row so no row stays marked.
        selectedMessageIds.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public boolean allSelected() {
        return true;
    }

    /**
     * put and removeMapping report whether the map changed, so a repeated or unknown id leaves the
     * action mode alone. Removing the last id closes the action mode; any other change refreshes
     * it.
     */
    @Override
    public void setSelected(MailListMailItem messageListMail, boolean isSelected) {
        boolean messageSetModified;
        if (isSelected) {
            messageSetModified = selectedMessageIds.put(messageListMail.getAccountId(), messageListMail.getId());
        } else {
            messageSetModified = selectedMessageIds.removeMapping(messageListMail.getAccountId(), messageListMail.getId());
        }

        if (messageSetModified) {
            if (selectedMessageIds.isEmpty()) {
                closeActionModeIfOpen(true);
            } else {
                refreshActionMode();
            }
        }
    }

    @Override
    public boolean isSelected(long messageId) {
        // Checks values across all accounts, so a message id matches whichever account it was
        // stored under.
        return selectedMessageIds.containsValue(messageId);
    }

    @Override
    public boolean noneSelected() {
        return selectedMessageIds.isEmpty();
    }

    /**
     * Only the visible rows are animated, and only those whose state differs from the target. Then
     * that range is redrawn; e.g. first 2 and last 6 notify 5 items from position 2. The map
     * changes only when clearing.
     */
    @Override
    public void setAllSelected(boolean allSelected) {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        if (first != RecyclerView.NO_POSITION
                && last != RecyclerView.NO_POSITION) {
            int iterator = first;
            while (iterator <= last) {
                if (adapter.getMailList().get(iterator).isSelected() != allSelected) {
                    adapter.animateContactBadge(iterator, allSelected);
                }
                iterator++;
            }
            adapter.notifyItemRangeChanged(first, last - first + 1);
        }

        if (!allSelected) {
            selectedMessageIds.clear();
        }
    }

    @Override
    public int getSelectedCount() {
        // Counts ids across all accounts; e.g. {1: {5, 6}, 2: {9}} gives 3.
        return selectedMessageIds.values().size();
    }

    @Override
    public UnmodifiableMultiValuedMap<Long, Long> getSelectedIds() {
        // Returns a read-only wrapper around the live map, so later changes to the selection show
        // through.
        return UnmodifiableMultiValuedMap.unmodifiableMultiValuedMap(selectedMessageIds);
    }

    /**
     * Queries the selected ids for their unread flag. It stops at the first unread row and returns
     * true; with no such row or a null cursor it returns false.
     */
    @Override
    public boolean isSelectionUnread() {
        Cursor cursor;
        boolean selectionUnread = false;

        cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds().values()), new String[] { "_id", "unread" });
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("unread")) == 1) {
                    selectionUnread = true;
                } else {
                    selectionUnread = false;
                }

                if (selectionUnread) {
                    break;
                }
            }
            cursor.close();
        }

        return selectionUnread;
    }

    /**
     * Same scan as isSelectionUnread, using the starred column.
     */
    @Override
    public boolean isSelectionStarred() {
        Cursor cursor;
        boolean selectionStarred = false;

        cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds().values()), new String[]{"_id", "starred"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("starred")) == 1) {
                    selectionStarred = true;
                } else {
                    selectionStarred = false;
                }

                if (selectionStarred) {
                    break;
                }
            }
            cursor.close();
        }

        return selectionStarred;
    }

    @Override
    public void deleteSelected() {
        // The confirmation dialog is shown while the preference is true or unset. Otherwise the
        // selection is deleted straight away.
        if (getSharedPreferences("1und1MailerPreferences", 0).getBoolean("show_delete_confirmation", true)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            ConfirmDeleteMessageDialogFragment fragment = ConfirmDeleteMessageDialogFragment.newInstance(false);

            // The dialog transaction goes on the back stack, so back dismisses it.
            fragmentTransaction.addToBackStack(null);
            fragment.show(fragmentTransaction, "ConfirmDeleteMessageDialogFragment");
        } else {
            directlyDeleteSelectedMails();
        }
    }

    @Override
    public void directlyDeleteSelectedMails() {
        // batch deletion
        persistentCommandEnqueuer.deleteMessageById(this, new HashSetValuedHashMap<>(getSelectedIds()));
        // The selection was copied into a new map above because closing the action mode clears
        // selectedMessageIds.
        closeActionModeIfOpen(true);
    }

    /**
     * Manual mode with a query wraps it for a substring match, e.g. "inv" becomes "%inv%" six
     * times. The account id is added unless accountId is -100. ORDER_MAILS builds one placeholder
     * per uid; e.g. uids a and b with account 7 give "uid IN (?,?)" and args "../../Mail/a",
     * "../../Mail/b", "7". Otherwise no filter is set. Rows are sorted newest first by
     * internal_date.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri = MailProvider.getMailExtendedViewUri(this);
        String selection = null;
        String[] selectionArgs = null;

        if (!TextUtils.isEmpty(searchQuery) && searchMode == SearchMode.MANUAL) {
            Timber.d("Query: %s", searchQuery);
            if (accountId == -100L) {
                selection = SEARCH_IN_ALL_ACCOUNTS_FIELDS_SELECTION;

                String query = "%" + searchQuery + "%";
                selectionArgs = new String[] { query, query, query, query, query, query };
            } else {
                selection = SEARCH_IN_SINGLE_ACCOUNT_FIELDS_SELECTION;

                String query = "%" + searchQuery + "%";
                selectionArgs = new String[] { query, query, query, query, query, query, String.valueOf(accountId) };
            }
        } else if (searchMode == SearchMode.ORDER_MAILS) {
            // one bound placeholder per uid, followed by the account id
            List<String> uidPlaceholders = new ArrayList<>();
            List<String> uidArgs = new ArrayList<>();
            for (String uid: searchMailIds) {
                uidPlaceholders.add("?");
                uidArgs.add("../../Mail/" + uid);
            }
            selection = String.format(FORMATTABLE_SEARCH_BY_MAIL_UID_IN_SINGLE_ACCOUNT_FIELDS_SELECTION,
                    TextUtils.join(",", uidPlaceholders));
            uidArgs.add(String.valueOf(accountId));
            selectionArgs = uidArgs.toArray(new String[0]);
        }

        return new CursorLoader(this, baseUri, MailProvider.getMailListProjection(), selection, selectionArgs, "internal_date DESC");
    }

    /**
     * Disposes any conversion still running, then converts the cursor on a computation thread.
     * Each row gets its selection flag, contact color and folder name. On the main thread the
     * empty view and list visibility are toggled, the adapter is updated, and the selection is
     * checked. Errors, such as the loader closing the cursor mid-conversion, are only logged.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (adapter != null) {

            if (dataConverterDisposable != null && !dataConverterDisposable.isDisposed()) {
                dataConverterDisposable.dispose();
                dataConverterDisposable = null;
            }

            dataConverterDisposable = Observable.fromCallable(() -> cursor)
                    .map(c -> {
                        // moveToFirst then moveToPrevious places the cursor before the first row,
                        // so the loop starts at row zero even if the cursor was read before.
                        c.moveToFirst();
                        c.moveToPrevious();

                        List<MailListItem> mailListItems = new ArrayList<>();

                        while (c.moveToNext()) {
                            MailListMailItem mailListMailItem = MailListMailItem.from(c);
                            mailListMailItem.setSelected(isSelected(mailListMailItem.getId()));
                            mailListMailItem.setContactColor(contactBadgeHelper.generateContactColor(mailListMailItem.getFrom()));
                            mailListMailItem.setMailFolderName(folderNameExtractor.extractFromMailItem(mailListMailItem));
                            mailListItems.add(mailListMailItem);
                        }
                        return mailListItems;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(mailListMailItems -> {
                                emptyLayout.setVisibility(mailListMailItems.isEmpty() ? View.VISIBLE : View.GONE);
                                recyclerView.setVisibility(mailListMailItems.isEmpty() ? View.INVISIBLE : View.VISIBLE);
                                adapter.updateMails(mailListMailItems);
                                checkValidSelection();
                                Timber.i("Loading has finished!");
                            },
                            throwable -> Timber.i(throwable, "Sometimes search closes cursors to fast"));

            // A results event is tracked for each manual-mode load.
            if (searchMode == SearchMode.MANUAL) {
                tracker.callEnhancedTracker(getScreenName(), TrackerSection.SEARCH_RESULTS_EVENT);
            }
        }
    }

    /**
     * Rebuilds the selection from the provider. The ids are read into an array before the map is
     * cleared; only ids still found are kept, regrouped under their stored account_id. Example:
     * {1: {5, 9}} with mail 9 gone becomes {1: {5}}. The action mode is then refreshed, or closed
     * if nothing remains.
     */
    private void checkValidSelection() {
        Cursor cursor = null;

        try {
            cursor = mailProviderClient.getMailsExtended(PrimitivesUtils.toPrimitiveArray(getSelectedIds().values()), new String[] { "_id", "account_id" });
            selectedMessageIds.clear();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    selectedMessageIds.put(cursor.getLong(cursor.getColumnIndex("account_id")), cursor.getLong(cursor.getColumnIndex("_id")));
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        if (selectedMessageIds.size() > 0) {
            refreshActionMode();
        } else {
            closeActionModeIfOpen(true);
        }
    }

    /**
     * Clears the list so the adapter holds no rows from the cursor being released.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (adapter != null) {
            adapter.updateMails(Collections.emptyList());
        }
    }

    /**
     * Inbox ads cannot be selected. Other rows animate the badge, flip their selection, and redraw
     * that position.
     */
    private void processClickIfSomethingSelected(MailListMailItem messageListMail, int position) {
        if (!MailListItemTypeHelper.isInboxAd(messageListMail)) {
            adapter.animateContactBadge(position, !messageListMail.isSelected());
            setSelected(messageListMail, !isSelected(messageListMail.getId()));
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * A message counts as PGP when pgpType contains "pgp/inline" or "pgp/mime". If its account
     * lacks PGP but could set it up, the activation dialog opens. If the folder service type is 1,
     * an informational dialog opens. Otherwise the message opens, using the activity's accountId
     * field since the local only drives the PGP checks.
     */
    private void processClickNothingSelected(MailListMailItem messageListMail) {
        long messageId = messageListMail.getId();
        long folderId = messageListMail.getFolderId();
        String pgpType = messageListMail.getPgpType();
        long accountId = messageListMail.getAccountId();
        boolean pgpMessage = pgpType != null
                && (pgpType.contains("pgp/inline") || pgpType.contains("pgp/mime"));
        final long serviceType = FolderHelper.getFolderServiceType(folderId);

        if (pgpMessage
                && !accountProviderClient.isAccountPGPEnabled(accountId)
                && accountProviderClient.isPGPSetupPossible(accountId)) {
            ActivatePGPOnMobileDialogFragment.newInstance(accountId).show(getSupportFragmentManager(),
                    "ActivatePGPOnMobileDialogFragment");
        } else if (pgpMessage && serviceType == 1L) {
            GenericDialogFragment
                    .newInstance(R.string.pgp_draft_message_edit_dialog_title,
                            R.string.pgp_draft_message_edit_dialog_message,
                            android.R.string.ok, 0, true).show(getSupportFragmentManager(),
                    "GenericDialogFragment");
        } else {
            Interactions.startViewMessage(this, this.accountId, folderId, messageId, searchQuery,
                    Collections.emptySet(), searchMailIds);
        }
    }

    @Override
    public void itemClicked(MailListMailItem messageListMail, int position) {
        // A tap opens the message when nothing is selected. Otherwise it toggles that row's
        // selection.
        if (noneSelected()) {
            processClickNothingSelected(messageListMail);
        } else {
            processClickIfSomethingSelected(messageListMail, position);
        }
    }

    @Override
    public void itemLongPressed(MailListMailItem messageListMail, int position) {
        // A long press always toggles selection, so it is the way to start selecting.
        processClickIfSomethingSelected(messageListMail, position);
    }

    @Override
    public void itemStarredClicked(MailListMailItem item, boolean isStarred) {
        ComponentProvider.getApplicationComponent().getTracker().callEnhancedTracker("mail_list",
                TrackerSection.MAILLIST_TOGGLE_STAR_INLINE);
        // Tracked under the mail list screen name, then the star toggle is queued for the mail's
        // own account.
        persistentCommandEnqueuer.toggleStar(item.getAccountId(), item.getId(), isStarred);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UIMailMessagingListener.SyncFailedEvent event) {

    }

    @Override
    public String getScreenName() {
        return SCREEN_NAME;
    }

    @Override
    public void emptyFolderItemClicked() {

    }

    @Override
    public void inboxAdDisplayed(MailListMailItem messageListMail) {

    }

    @Override
    public void itemChecked(MailListMailItem messageListMail, boolean isChecked, int position) {
        processClickIfSomethingSelected(messageListMail, position);
    }

    /**
     * Both suggestion callbacks only notify the view model. Returning true tells the SearchView
     * the event is handled, so it does not apply the suggestion itself.
     */
    @Override
    // SearchView SuggestionListener
    public boolean onSuggestionSelect(int position) {
        viewModel.suggestionClicked(position);
        return true;
    }

    @Override
    // SearchView SuggestionListener
    public boolean onSuggestionClick(int position) {
        viewModel.suggestionClicked(position);
        return true;
    }

    @Override
    public void loadMoreClicked() {

    }

    @Override
    public void itemTrustedBrandClicked(MailListMailItem messageListMail) {

    }

    /**
     * Static with a weak reference, so a message arriving after the activity is collected is
     * dropped instead of touching it.
     */
    private static class SearchMailActivityHandler extends Handler {

        WeakReference<SearchMailActivity> searchMailActivityWeakReference;

        SearchMailActivityHandler(SearchMailActivity searchMailActivity) {
            searchMailActivityWeakReference = new WeakReference<>(searchMailActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SearchMailActivity activity = searchMailActivityWeakReference.get();
            switch (msg.what) {
                // Debounced local reload with the current searchQuery.
                case MSG_SEARCH_RUNNABLE:
                    if (activity != null) {
                        activity.initMailList();
                    }
                    break;
                // Debounced remote search, scheduled 200 ms after the local reload.
                case MSG_SEARCH_REMOTE:
                    if (activity != null) {
                        activity.doSearchOnRemote();
                    }
                    break;
                case MSG_TOOLBAR_ANIMATION:
                default:
                    break;
            }
        }
    }

    /**
     * Chosen in initSavedInstanceState by whether the intent carries MAIL_UUIDS_KEY.
     */
    public enum SearchMode {
        MANUAL, ORDER_MAILS
    }
}
