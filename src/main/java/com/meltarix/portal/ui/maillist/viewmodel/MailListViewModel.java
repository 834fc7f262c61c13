/*
 * Backs the mail list screen, turning the streams of a mail list processor into LiveData for the
 * UI and tracking the selected account, folder, per-folder filters, mail selection and swiped-away
 * mails that can still be undone. Database, last-sync, folder and unified-inbox observers, plus
 * the mail and app-message dispatchers, feed their changes back in. Most of that lands in a
 * throttled refresh pipeline that calls the processor's loadMails with the current folder and
 * filters. Callers set the account and folder first, then call reload() to validate the folder and
 * register observers for it. onCleared() unregisters the observers and disposes the subscriptions.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import android.annotation.SuppressLint;
import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataReactiveStreams;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.adapter.UserActionPerformer;
import com.meltarix.portal.ads.AdPlacementLocation;
import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.util.Io;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.commands.mail.LoadMoreMailsCommand;
import com.meltarix.portal.core.restmail.sync.MailSyncer;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.event.stream.AppMessage;
import com.meltarix.portal.event.stream.AppMessageCategory;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.event.stream.AppMessageLocation;
import com.meltarix.portal.event.stream.MailSentEvent;
import com.meltarix.portal.event.stream.MailSentEventDispatcher;
import com.meltarix.portal.evernotejob.DeletePendingMailsJob;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.folder.FolderObserver;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.EndlessScrollDecider;
import com.meltarix.portal.ui.maillist.view.SwipeUndoHandler;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections4.multimap.UnmodifiableMultiValuedMap;

import timber.log.Timber;

/**
 * Implements the swipe undo callback so that SwipeUndoHandler can ask whether undo UI is showing
 * and can hand over the list of pending undos through undoablesLiveData.
 */
public class MailListViewModel extends ViewModel implements SwipeUndoHandler.SwipeUndoHandlerCallback {

    /**
     * 60 * 1000 = 60000 ms, used as both the first delay and the period of the last-sync timer, so
     * the last-synced value is re-read once a minute.
     */
    private static final int LAST_SYNC_UPDATE_DELAY = 60 * 1000;
    /**
     * Window in milliseconds for throttleLast on refresh requests: requests at 0, 5 and 20 ms
     * collapse into the single last one, emitted when the 30 ms window ends.
     */
    private static final int LIST_REFRESH_THRESHOLD = 30;
    /**
     * Capacity of the buffer behind the refresh throttle; once two requests wait, a further one
     * drops the oldest waiting request.
     */
    private static final int LIST_UPDATE_BACKPRESSURE_QUEUE_SIZE = 2;
    /**
     * Adapter updates from the processor are throttled to at most one per 100 ms window, keeping
     * only the last one in each window.
     */
    private static final int MAIL_LIST_UPDATE_THRESHOLD = 100;

    private final FolderProviderClient folderProviderClient;
    private final MailProviderClient mailProviderClient;
    private final MailListProcessor mailListProcessor;
    private final MailDbObserver mailDbObserver;
    private final LastSyncObserver lastSyncObserver;
    private final UnifiedInboxSyncObserver unifiedInboxSyncObserver;
    private final FolderObserver folderObserver;
    private final Preferences preferences;
    private final UserActionPerformer userActionPerformer;
    private final EndlessScrollDecider endlessScrollDecider;
    private final Scheduler throttleLastRefreshScheduler;
    private final FolderHelperWrapper folderHelperWrapper;

    /**
     * Both timer fields are set only by startUpdateSyncStateTimer and are dereferenced by
     * stopUpdateSyncStateTimer, so stop must only follow a start.
     */
    private TimerTask lastSyncUpdater;
    private Timer timer;
    private long selectedAccountId;
    private long selectedFolderId;
    /**
     * Holds 7 until reloadFolder reads the real type of the selected folder.
     */
    private int selectedFolderType = 7;
    private AdPlacementLocation currentAdPlacementLocation = AdPlacementLocation.MAILLIST_INBOX_FOLDER;

    private Tracker tracker;
    /**
     * Holds the executor passed to the constructor and is used only to run LoadMoreMailsCommand;
     * the background lambdas in this class run on the separate commandExecutor created below.
     */
    private RxCommandExecutor rxCommandExecutor;
    private MailSyncer mailSyncer;

    private final AppMessageDispatcher messageDispatcher;
    private final MailSentEventDispatcher mailSentEventDispatcher;

    private RxCommandExecutor commandExecutor = new RxCommandExecutor();

    private LiveData<MailListAdapterUpdate> mailListLiveData;
    private LiveData<EmptyViewData> emptyStateContentLiveData;
    private LiveData<Boolean> hasSelectedEmailIdsLiveData;

    /**
     * Written from executor threads with postValue and from loadMoreMails, so observers may see
     * values out of call order.
     */
    private MutableLiveData<Boolean> refreshStateLiveDate = new MutableLiveData<>();
    private MutableLiveData<Long> lastSyncedLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> onFolderSelectedLiveData = new MutableLiveData<>();
    private MutableLiveData<Long> onAccountChangedLiveData = new MutableLiveData<>();

    private MutableLiveData<List<SwipeUndoHandler.Undoable>> undoablesLiveData = new MutableLiveData<>();
    private MutableLiveData<AdPlacementLocation> adPlacementLocationLiveData = new MutableLiveData<>();
    private SingleLiveData<AppMessage> appMessageLiveData = new SingleLiveData<>();
    private SingleLiveData<MailSentEvent> mailSentEventSingleLiveData = new SingleLiveData<>();
    private MutableLiveData<Set<MailFilter>> folderFilterLiveData = new MutableLiveData<>();

    /**
     * Each onNext is one request to reload the list; the Optional payload is never read, only the
     * arrival of an item matters.
     */
    private PublishProcessor<Optional> listRefreshProcessor = PublishProcessor.create();
    private SwipeUndoHandler swipeUndoHandler;
    private CompositeDisposable compositeDisposable;

    /**
     * Set by loadMoreMails and read or reset by the UI, to tell a button press from a
     * scroll-triggered load.
     */
    private boolean loadMoreMailsButtonPressed = false;

    /**
     * Filter sets keyed by folder id, created lazily by getFiltersForFolder and mutated in place;
     * they live as long as the view model.
     */
    @SuppressLint("UseSparseArrays")
    private Map<Long, Set<MailFilter>> filtersPerFolder = new HashMap<>();

    private int deviceRotation = 0;

    /**
     * Both schedulers are parameters so the caller chooses where throttling timers run; the
     * package-private constructor below passes Schedulers.computation() for each.
     */
    protected MailListViewModel(
            final ObserverProvider observerProvider,
            final FolderProviderClient folderProviderClient,
            final MailProviderClient mailProviderClient,
            final MailListProcessor mailListProcessor,
            final Preferences preferences,
            final UserActionPerformer userActionPerformer,
            final EndlessScrollDecider endlessScrollDecider,
            final Tracker tracker,
            final RxCommandExecutor commandExecutor, final MailSyncer mailSyncer,
            final AppMessageDispatcher messageDispatcher,
            final MailSentEventDispatcher mailSentEventDispatcher,
            final FolderHelperWrapper folderHelperWrapper,
            final Scheduler throttleLastRefreshScheduler,
            final Scheduler databaseRetrieveScheduler) {
        this.folderProviderClient = folderProviderClient;
        this.mailProviderClient = mailProviderClient;
        this.mailListProcessor = mailListProcessor;

        // With throttleLast, updates arriving at 10, 40 and 90 ms reach the LiveData as one value,
        // the 90 ms one, at the 100 ms tick.
        mailListLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getMailListUpdateFlowable()
                .throttleLast(MAIL_LIST_UPDATE_THRESHOLD, TimeUnit.MILLISECONDS, databaseRetrieveScheduler)
        );
        emptyStateContentLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getEmptyViewDataFlowable());
        hasSelectedEmailIdsLiveData = LiveDataReactiveStreams.fromPublisher(mailListProcessor.getHasSelectedMailIdsFlowable());

        // The database observer's callback is loadMails, so each reported mail change turns into a
        // refresh request on listRefreshProcessor.
        mailDbObserver = observerProvider.provideMailDbObserver(this::loadMails);
        // A last-sync change refreshes both the last-synced timestamp and the refreshing flag,
        // since both come from the same folder row.
        lastSyncObserver = observerProvider.provideLastSyncObserver(() -> {
            updateLastSync();
            queryRefreshState();
        });
        unifiedInboxSyncObserver = observerProvider.provideUnifiedInboxSyncObserver(this::queryRefreshState);
        folderObserver = observerProvider.provideFolderObserver(this::onFolderDeleted);
        this.preferences = preferences;
        this.userActionPerformer = userActionPerformer;
        this.endlessScrollDecider = endlessScrollDecider;
        this.tracker = tracker;
        this.rxCommandExecutor = commandExecutor;
        this.mailSyncer = mailSyncer;
        this.messageDispatcher = messageDispatcher;
        this.mailSentEventDispatcher = mailSentEventDispatcher;
        swipeUndoHandler = new SwipeUndoHandler(this);
        compositeDisposable = new CompositeDisposable();
        this.throttleLastRefreshScheduler = throttleLastRefreshScheduler;
        this.folderHelperWrapper = folderHelperWrapper;
        // Only the database observer is registered here; the folder and sync observers need a
        // folder id and are registered in reloadFolder and loadMails.
        mailDbObserver.register();

        // Each of these subscriptions is added to compositeDisposable, which onCleared disposes.
        initializeListRefreshProcessor();
        initializeAppMessageProcessor();
        subscribeToMailSentEventDispatcher();
    }

    MailListViewModel(
            final ObserverProvider observerProvider,
            final FolderProviderClient folderProviderClient,
            final MailProviderClient mailProviderClient,
            final MailListProcessor mailListProcessor,
            final Preferences preferences,
            final UserActionPerformer userActionPerformer,
            final EndlessScrollDecider endlessScrollDecider,
            final Tracker tracker,
            final RxCommandExecutor commandExecutor, final MailSyncer mailSyncer,
            final AppMessageDispatcher messageDispatcher,
            final MailSentEventDispatcher mailSentEventDispatcher,
            final FolderHelperWrapper folderHelperWrapper) {
        this(observerProvider,
                folderProviderClient,
                mailProviderClient,
                mailListProcessor,
                preferences,
                userActionPerformer,
                endlessScrollDecider,
                tracker,
                commandExecutor,
                mailSyncer,
                messageDispatcher,
                mailSentEventDispatcher,
                folderHelperWrapper,
                Schedulers.computation(),
                Schedulers.computation());
    }

    /**
     * Requests hop to the io scheduler, are throttled to 30 ms windows, buffered with drop-oldest
     * overflow, then delivered on the main thread. Folder id, filters and account id are read when
     * an item arrives there, not when it was requested, so a request made before a folder switch
     * loads the newly selected folder.
     */
    private void initializeListRefreshProcessor() {

        final Disposable disposable = listRefreshProcessor
                .observeOn(Schedulers.io())
                .throttleLast(LIST_REFRESH_THRESHOLD, TimeUnit.MILLISECONDS, throttleLastRefreshScheduler)
                .onBackpressureBuffer(LIST_UPDATE_BACKPRESSURE_QUEUE_SIZE, () -> {
                    // Only logs; losing an older request loses nothing, because every request
                    // carries the same empty payload and a later one reloads the same current
                    // state.
                    Timber.w("listRefreshProcessor got a back pressure! Omg!");
                }, BackpressureOverflowStrategy.DROP_OLDEST)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notUsed -> {
                    Timber.d("loadMails() is called to load some emails");
                    // getFiltersForFolder creates and stores an empty filter set if this folder
                    // has none yet.
                    mailListProcessor.loadMails(selectedFolderId, getFiltersForFolder(selectedFolderId), selectedAccountId);
                });
        compositeDisposable.add(disposable);
    }

    private void initializeAppMessageProcessor() {
        // Passes getAccountId as a method reference rather than a value, so each read of it
        // returns the account selected at that moment.
        final Disposable disposable = messageDispatcher
                .subscribe(this::getAccountId, AppMessageLocation.MAIL_LIST, AppMessageCategory.INFO, AppMessageCategory.ERROR)
                .subscribe(appMessage -> appMessageLiveData.postValue(appMessage));

        compositeDisposable.add(disposable);
    }

    private void subscribeToMailSentEventDispatcher() {
        // Hands over the account id as a method reference, so whatever reads it gets the account
        // selected at that time.
        this.mailSentEventDispatcher.setAccountId(this::getAccountId);
        final Disposable disposable = mailSentEventDispatcher
                .subscribe()
                .subscribe(mailSentEvent -> mailSentEventSingleLiveData.postValue(mailSentEvent));
        compositeDisposable.add(disposable);
    }

    @Override
    protected void onCleared() {
        Timber.i("Viewmodel cleared %s", this);
        // Unregisters all four observers held by this view model before the subscriptions are
        // disposed.
        mailDbObserver.unregister();
        lastSyncObserver.unregister();
        folderObserver.unregister();
        unifiedInboxSyncObserver.unregister();

        // Disposing the composite stops the refresh pipeline and both dispatcher subscriptions;
        // the isDisposed check skips a second dispose.
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }


        super.onCleared();
    }

    public LiveData<MailListAdapterUpdate> getMailListLiveData() {
        return mailListLiveData;
    }

    public LiveData<EmptyViewData> getEmptyStateContentLiveData() {
        return emptyStateContentLiveData;
    }

    public LiveData<Boolean> getRefreshStateLiveData() {
        return refreshStateLiveDate;
    }

    public MutableLiveData<Long> getLastSyncedLiveData() {
        return lastSyncedLiveData;
    }

    public MutableLiveData<Long> getOnFolderSelectedLiveData() {
        return onFolderSelectedLiveData;
    }

    public MutableLiveData<Long> getOnAccountChangedLiveData() {
        return onAccountChangedLiveData;
    }

    public LiveData<Boolean> getHasSelectionLiveData() {
        return hasSelectedEmailIdsLiveData;
    }

    public LiveData<AppMessage> getAppMessageLiveData() {
        return appMessageLiveData;
    }

    public LiveData<MailSentEvent> getMailSentEventLiveData() {
        return mailSentEventSingleLiveData;
    }

    public LiveData<AdPlacementLocation> getAdPlacementLocationLiveData() {
        return adPlacementLocationLiveData;
    }

    public LiveData<Set<MailFilter>> getMailFilterLiveData() {
        return folderFilterLiveData;
    }

    /**
     * Runs on the internal executor. Account id -100 takes the unified-inbox path, which reports
     * true if any of its folders is refreshing. Otherwise it reads the selected folder's flag, and
     * a missing folder or a null flag posts false.
     */
    private void queryRefreshState() {
        commandExecutor.execute(() -> {
            // account id -100 is the unified inbox
            if (-100L == selectedAccountId) {
                final boolean unifiedInboxRefreshState = getRefreshStateFromCursor();
                refreshStateLiveDate.postValue(unifiedInboxRefreshState);
            } else {
                final MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
                if (mailFolder != null && mailFolder.isCurrentlyRefreshing() != null) {
                    refreshStateLiveDate.postValue(mailFolder.isCurrentlyRefreshing());
                } else {
                    refreshStateLiveDate.postValue(false);
                }
            }
        });
    }

    /**
     * Posts null for the unified inbox or when the folder's service type is 4. Otherwise it posts
     * the folder's last-synced value with null mapped to 0. If the folder row is missing, nothing
     * is posted and observers keep the previous value.
     */
    private void queryLastSyncedDate() {
        commandExecutor.execute(() -> {
            final int serviceType = folderHelperWrapper.getFolderServiceType(selectedFolderId);
            if (-100L == selectedAccountId
                    || serviceType == 4) {
                lastSyncedLiveData.postValue(null);
            } else {
                final MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
                if (mailFolder != null) {
                    final Long lastSyncedTimestamp = mailFolder.getLastSynced();
                    lastSyncedLiveData.postValue(lastSyncedTimestamp == null ? 0L : lastSyncedTimestamp);
                }
            }
        });
    }

    /**
     * Scans the unified-inbox folders and stops at the first row whose currently_refreshing column
     * is 1: values 0, 1, 0 give true after the second row. A null cursor or no match gives false,
     * and the cursor is closed in finally even if reading throws.
     */
    private boolean getRefreshStateFromCursor() {
        boolean result = false;
        final Cursor cursor = folderProviderClient.getAllFoldersForUnifiedInbox();
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    final int stateOfCurrentFolder = cursor.getInt(cursor.getColumnIndex("currently_refreshing"));
                    if (stateOfCurrentFolder == 1) {
                        result = true;
                        break;
                    }
                }
            }
        } finally {
            Io.closeQuietly(cursor);
        }

        return result;
    }

    /**
     * Unlike the account-based checks elsewhere, this branch tests the folder id against -200 and
     * marks the unified inbox's folders as refreshing as a whole.
     */
    public void setCurrentFolderIntoRefreshState() {
        commandExecutor.execute(() -> {
            // folder id -200 stands for the unified inbox
            if (selectedFolderId == -200L) {
                folderProviderClient.updateUnifiedInboxRefreshing(true);
            } else {
                folderProviderClient.updateFolderCurrentlyRefreshing(selectedFolderId, true);
            }
        });
    }

    public long getFolderId() {
        return selectedFolderId;
    }

    /**
     * Only stores the id; observers and filters follow it only after reload() or loadMails().
     */
    public void setFolderId(long folderId) {
        selectedFolderId = folderId;
    }

    /**
     * Runs inside reload()'s background task, hence postValue throughout. The folder type is read
     * from the id as set before validation. Observers are dropped, the selection cleared and the
     * id validated before anything is posted, so the id, filters and re-registered observers all
     * use the validated folder.
     */
    private void reloadFolder() {
        selectedFolderType = folderHelperWrapper.getFolderType(selectedFolderId);

        folderObserver.unregister();
        lastSyncObserver.unregister();

        mailListProcessor.clearSelectedMailIds();

        validateAndSetSelectedFolderId();

        onFolderSelectedLiveData.postValue(selectedFolderId);

        folderFilterLiveData.postValue(getFiltersForFolder(selectedFolderId));

        registerLastSyncObserver();
        registerFolderObserver();

        // The unified-inbox observer is always dropped and re-registered only for account -100, so
        // switching away from the unified inbox stops its callbacks.
        unifiedInboxSyncObserver.unregister();
        if (-100L == selectedAccountId) {
            registerUnifiedInboxSyncObserver();
        }

        this.currentAdPlacementLocation = calculateAdPlacementLocation(selectedFolderId);
        adPlacementLocationLiveData.postValue(currentAdPlacementLocation);
    }

    /**
     * Account -100 maps to the unified placement and non-negative folder ids map through their
     * folder type. Any other negative id falls back to the inbox placement, so folder -300 in a
     * normal account gives MAILLIST_INBOX_FOLDER.
     */
    private AdPlacementLocation calculateAdPlacementLocation(long folderId) {
        AdPlacementLocation adPlacementLocation;
        if (-100L == selectedAccountId) {
            adPlacementLocation = AdPlacementLocation.MAILLIST_UNIFIED;
        } else if (folderId > -1L) {
            int folderType = folderHelperWrapper.getFolderType(folderId);
            adPlacementLocation = folderHelperWrapper.getAdPlacementForFolder(folderType);
        } else {
            adPlacementLocation = AdPlacementLocation.MAILLIST_INBOX_FOLDER;
        }
        return adPlacementLocation;
    }

    public AdPlacementLocation getCurrentAdPlacementLocation() {
        return currentAdPlacementLocation;
    }

    public long getAccountId() {
        return selectedAccountId;
    }

    /**
     * Only a real change of account resets the folder to that account's default, so when both are
     * being set, call setAccountId before setFolderId or the folder is overwritten.
     */
    public void setAccountId(long accountId) {
        if (selectedAccountId != accountId) {
            selectedAccountId = accountId;
            selectedFolderId = folderHelperWrapper.getDefaultFolderId(selectedAccountId);
        }
    }

    /**
     * Account id -333 is never reported as entered.
     */
    private void enterAccount(final long accountId) {
        if (accountId != -333L) {
            userActionPerformer.accountEntered(accountId);
        }
    }

    /**
     * In the background it reports the account as entered, stores it as the last used account,
     * posts it, and then runs reloadFolder.
     */
    public void reload() {
        Timber.d("reload() is called");
        commandExecutor.execute(() -> {
            enterAccount(selectedAccountId);
            preferences.setLastUsedAccountId(selectedAccountId);
            onAccountChangedLiveData.postValue(selectedAccountId);
            reloadFolder();
        });
    }

    /**
     * Also the database observer's callback: it re-registers the folder and last-sync observers
     * for the current folder id, then queues a throttled refresh.
     */
    public void loadMails() {
        Timber.d("loadMails() is called");
        registerFolderObserver();
        registerLastSyncObserver();
        listRefreshProcessor.onNext(Optional.empty());
    }

    private void registerLastSyncObserver() {
        lastSyncObserver.unregister();
        lastSyncObserver.register(selectedFolderId);
    }

    /**
     * Registration is skipped on a null cursor; otherwise the cursor is handed to the observer
     * rather than closed here.
     */
    private void registerUnifiedInboxSyncObserver() {
        final Cursor cursor = folderProviderClient.getAllFoldersForUnifiedInbox();
        if (cursor != null) {
            unifiedInboxSyncObserver.register(cursor);
        }
    }

    private void registerFolderObserver() {
        folderObserver.unregister();
        folderObserver.register(selectedFolderId);
    }

    public void updateLastSync() {
        queryLastSyncedDate();
    }

    /**
     * Each call creates a new Timer whose task first runs after 60 s and then every 60 s on the
     * timer thread; updateLastSync does its work on the executor and posts the result.
     */
    public void startUpdateSyncStateTimer() {
        lastSyncUpdater = new TimerTask() {
            @Override
            public void run() {
                updateLastSync();
            }
        };
        timer = new Timer();
        timer.scheduleAtFixedRate(lastSyncUpdater, LAST_SYNC_UPDATE_DELAY, LAST_SYNC_UPDATE_DELAY);
    }

    /**
     * Cancels the task and the timer, then purges cancelled tasks from the timer's queue.
     */
    public void stopUpdateSyncStateTimer() {
        lastSyncUpdater.cancel();
        timer.cancel();
        timer.purge();
    }

    /**
     * Posts the account's default folder id and recomputes the ad placement in the background;
     * selectedFolderId itself stays unchanged here, and the placement is not posted to
     * adPlacementLocationLiveData.
     */
    private void onFolderDeleted() {
        commandExecutor.execute(() -> {
            final long defaultFolderId = folderHelperWrapper.getDefaultFolderId(selectedAccountId);
            onFolderSelectedLiveData.postValue(defaultFolderId);
            currentAdPlacementLocation = calculateAdPlacementLocation(defaultFolderId);
        });
    }

    /**
     * Selection is kept in the processor as a multimap from account id to mail ids, so each item
     * is added or removed under its own account.
     */
    public void setMailSelected(final MailListMailItem mailListMailItem, final boolean selected) {
        Timber.d("setMailSelected() an email [%s] is selected %s ", mailListMailItem.getId(), selected);
        if (selected) {
            mailListProcessor.addSelectedMailId(mailListMailItem.getAccountId(), mailListMailItem.getId());
        } else {
            mailListProcessor.removeSelectedMailId(mailListMailItem.getAccountId(), mailListMailItem.getId());
        }
    }

    /**
     * Searches the ids of every account, so a match under any account counts as selected.
     */
    public boolean isMailSelected(long messageId) {
        Timber.d("isMailSelected() is called");
        return mailListProcessor.getSelectedMailIds().containsValue(messageId);
    }

    public boolean isNoneOfMailsSelected() {
        Timber.d("isNoneOfMailsSelected() is called");
        return mailListProcessor.getSelectedMailIds().isEmpty();
    }

    public boolean areAllMailsSelected() {
        Timber.d("areAllMailsSelected() is called");
        // Compares selected ids across all accounts with the processor's count of real mails: 5
        // selected of 5 gives true.
        return mailListProcessor.getSelectedMailIds().size() == mailListProcessor.getNumberOfRealMails();
    }

    public void setAllSelected(boolean selected) {
        if (selected) {
            mailListProcessor.selectAllMailIds();
        } else {
            mailListProcessor.clearSelectedMailIds();
        }
    }

    public int getSelectedMailsCount() {
        // Counts values across all accounts, not the number of account keys.
        return mailListProcessor.getSelectedMailIds().values().size();
    }

    public UnmodifiableMultiValuedMap<Long, Long> getSelectedMailIds() {
        return mailListProcessor.getSelectedMailIds();
    }


    /**
     * Walks the items of the latest adapter update and returns true as soon as one selected item
     * is unread. With no update yet the list is empty and the result is false. Every item whose id
     * is selected is cast to MailListMailItem.
     */
    public boolean isSelectionUnread() {
        boolean result = false;
        final MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<? extends MailListItem> mailListItems = mailListAdapterUpdate != null ? mailListAdapterUpdate.getNewListItems() : Collections.emptyList();
        for (MailListItem mailListItem : mailListItems) {
            if (mailListProcessor.getSelectedMailIds().containsValue(mailListItem.getId())) {
                result = ((MailListMailItem) mailListItem).isUnread();
                if (result) {
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Same scan as isSelectionUnread but for the starred flag: true at the first selected starred
     * item, false with no update yet.
     */
    public boolean isSelectionStarred() {
        boolean result = false;
        final MailListAdapterUpdate mailListAdapterUpdate = mailListLiveData.getValue();
        List<? extends MailListItem> mailListItems = mailListAdapterUpdate != null ? mailListAdapterUpdate.getNewListItems() : Collections.emptyList();
        for (MailListItem mailListItem : mailListItems) {
            if (mailListProcessor.getSelectedMailIds().containsValue(mailListItem.getId())) {
                result = ((MailListMailItem) mailListItem).isStarred();
                if (result) {
                    break;
                }
            }
        }

        return result;
    }

    public LiveData<List<SwipeUndoHandler.Undoable>> getUndoablesLiveData() {
        return undoablesLiveData;
    }

    /**
     * Only mail items react to a swipe: the mail is hidden at once, and the registered undo makes
     * it visible again.
     */
    public void mailListItemSwiped(MailListItem mailListItem) {
        if (mailListItem instanceof MailListMailItem) {
            MailListMailItem mailListMailItem = (MailListMailItem) mailListItem;
            setMailListItemHidden(mailListMailItem);

            swipeUndoHandler.addUndoable(() -> setMailListItemNotHidden(mailListMailItem));
        }
    }

    /**
     * Edits the folder's live filter set in place, clears the selection because the visible mails
     * change, queues a refresh and posts the set. setValue means this must run on the main thread.
     */
    public void changeFilter(MailFilter mailFilter, boolean selected) {
        Set<MailFilter> mailFilters = getFiltersForFolder(selectedFolderId);
        if (selected) {
            mailFilters.add(mailFilter);
        } else {
            mailFilters.remove(mailFilter);
        }

        mailListProcessor.clearSelectedMailIds();
        listRefreshProcessor.onNext(Optional.empty());

        folderFilterLiveData.setValue(filtersPerFolder.get(selectedFolderId));
    }

    /**
     * Replaces the folder's set with a new empty one rather than clearing the old set, then clears
     * the selection, refreshes and posts it like changeFilter.
     */
    public void clearAllFilters() {
        filtersPerFolder.put(selectedFolderId, new HashSet<>());

        mailListProcessor.clearSelectedMailIds();
        listRefreshProcessor.onNext(Optional.empty());

        folderFilterLiveData.setValue(filtersPerFolder.get(selectedFolderId));
    }

    /**
     * Returns the stored set itself, not a copy, so changes a caller makes to it change the
     * folder's filters.
     */
    private Set<MailFilter> getFiltersForFolder(long folderId) {
        if (!filtersPerFolder.containsKey(folderId)) {
            filtersPerFolder.put(folderId, new HashSet<>());
        }
        return filtersPerFolder.get(folderId);
    }

    /**
     * Sets hidden to 0 and cancels the pending-delete job for the mail's folder.
     */
    private void setMailListItemNotHidden(final MailListMailItem mailListMailItem) {

        commandExecutor.execute(() -> {
            mailProviderClient.setMessageHidden(mailListMailItem.getId(), 0);
            DeletePendingMailsJob.cancel(mailListMailItem.getFolderId());
        });
    }

    /**
     * Sets hidden to 1, schedules the pending-delete job for the mail's account and folder, and
     * records a tracking event only for inbox news or inbox ad items.
     */
    private void setMailListItemHidden(final MailListMailItem mailListMailItem) {
        commandExecutor.execute(() -> {
            mailProviderClient.setMessageHidden(mailListMailItem.getId(), 1);
            DeletePendingMailsJob.schedule(mailListMailItem.getAccountId(), mailListMailItem.getFolderId());
            if (MailListItemTypeHelper.isInboxNews(mailListMailItem)) {
                tracker.callTracker(TrackerSection.INBOX_NEWS_DELETE);
            } else if (MailListItemTypeHelper.isInboxAd(mailListMailItem)) {
                tracker.callTracker(TrackerSection.INBOX_AD_DELETE);
            }
        });
    }

    @Override
    public boolean isUndoUiCurrentlyShown() {
        // Undo UI counts as shown only while the list holds at least one undoable.
        return undoablesLiveData.getValue() != null && !undoablesLiveData.getValue().isEmpty();
    }

    @Override
    public void showUndoUi(List<SwipeUndoHandler.Undoable> undoables) {
        undoablesLiveData.setValue(undoables);
    }

    /**
     * The handler's pending undos are discarded first; then each undoable in the current LiveData
     * list is run and the list is emptied, which hides the undo UI.
     */
    public void executeUndoableActions() {
        swipeUndoHandler.discardUndos();

        if (undoablesLiveData.getValue() != null) {
            for (SwipeUndoHandler.Undoable undoable : undoablesLiveData.getValue()) {
                undoable.undo();
            }
        }

        undoablesLiveData.setValue(Collections.emptyList());
    }

    /**
     * Empties the list without running any undo, so mails already hidden stay hidden.
     */
    public void resetUndoableActions() {
        undoablesLiveData.setValue(Collections.emptyList());
    }

    /**
     * The endless scroll decider picks the trigger point; while autosync runs, the load is skipped
     * entirely, including its tracking event.
     */
    public void listScrolled(int firstVisibleItem, int visibleItemCount, int totalItemCount, boolean hasAutosyncRunning) {
        if (endlessScrollDecider.shouldLoadMoreMails(firstVisibleItem, visibleItemCount, totalItemCount)) {
            Timber.i("Reached endless scroll load more point.");
            if (!hasAutosyncRunning) {
                tracker.callEnhancedTracker("mail_list", TrackerSection.LOAD_MORE_MAILS_SCROLL,
                        "foldername=" +
                                tracker.folderTypeToPixelLabel(getSelectedFolderType(), getAccountId()));
                loadMoreMails(false);
            }
        }
    }

    /**
     * Runs the load command, marks the folder as refreshing in the database and posts true
     * straight away, so the UI shows refreshing before the database change comes back through the
     * observers.
     */
    public void loadMoreMails(boolean isLoadMoreMailsButtonPressed) {
        this.loadMoreMailsButtonPressed = isLoadMoreMailsButtonPressed;

        rxCommandExecutor.execute(new LoadMoreMailsCommand(mailSyncer, getAccountId(), preferences, folderProviderClient, getFolderId()));

        setCurrentFolderIntoRefreshState();
        refreshStateLiveDate.postValue(true);
    }

    public boolean isLoadMoreMailsButtonPressed() {
        return loadMoreMailsButtonPressed;
    }

    public void resetLoadMoreMailsButtonPressed() {
        loadMoreMailsButtonPressed = false;
    }

    /**
     * Adds to the existing selection for the given account without clearing it first.
     */
    public void setSelectedMailIds(final long accountId, final long[] selectedMailIds) {
        for (final long mailId : selectedMailIds) {
            mailListProcessor.addSelectedMailId(accountId, mailId);
        }
    }

    public int getSelectedFolderType() {
        return selectedFolderType;
    }

    /**
     * Folder id -300, or an id with no folder row, is replaced by the account's default folder
     * from FolderHelper; any other id is kept.
     */
    private void validateAndSetSelectedFolderId() {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(selectedFolderId);
        selectedFolderId = selectedFolderId == -300L
                || mailFolder == null ? FolderHelper.getDefaultFolderId(getAccountId()) : selectedFolderId;
    }

    public void onPclClosed() {
        mailListProcessor.onPclClosed();
    }

    /**
     * True only when the stored rotation equals the given orientation; the stored value starts at
     * 0.
     */
    public boolean isDeviceRotation(int orientation) {
        return deviceRotation == orientation;
    }

    public void setDeviceRotation(int deviceRotation) {
        this.deviceRotation = deviceRotation;
    }

    /**
     * Only forwards to the processor, which applies it on its next list update.
     */
    public void increasePclDisplayCountNextTimeIfPresent() {
        mailListProcessor.increasePclDisplayCountNextUpdate();
    }
}
