/*
 * Turns mail list load requests into adapter updates and keeps the current selection in step with
 * them. loadMails pushes a folder id and a filter set into an input processor. On an io thread,
 * the pipeline reads the folder, queries the mails, recolors contacts, swaps in the new item map,
 * prunes the selection and picks the PCL message to show, then hands the result to the
 * adapter-update processor on the main thread. The selection methods change the same item map and
 * selection under the instance lock, and each change emits a fresh adapter update. Consumers
 * subscribe through three package-private flowables, each buffering one value and dropping the
 * oldest on overflow.
 */
package com.meltarix.portal.ui.maillist.viewmodel;

import androidx.core.util.Pair;

import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.ui.PCLActionDelegate;
import com.meltarix.android.pcl.ui.UriBuilderWrapper;
import com.meltarix.portal.android.database.MailProvider;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.MailFolder;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.FolderHelper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.model.MessageType;
import com.meltarix.portal.pcl.MailPclMessageProvider;
import com.meltarix.portal.pcl.PclLocation;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.ui.maillist.data.EmptyViewData;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterFolderUpdate;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapterUpdate;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.inject.Inject;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.collections4.multimap.UnmodifiableMultiValuedMap;

import timber.log.Timber;

public class MailListProcessor {

    private final MailProviderClient mailProviderClient;

    private final FolderHelperWrapper folderHelper;

    private final ContactBadgeHelper contactBadgeHelper;

    private final FolderProviderClient folderProviderClient;

    /**
     * Input of load requests as (folder id, filters); it is replaced by a new instance when the
     * pipeline restarts after an error, which is why it is not final.
     */
    private PublishProcessor<Pair<Long, Set<MailFilter>>> processor = PublishProcessor.create();

    /**
     * Updates from the load pipeline arrive on the main thread, while those from the selection
     * methods arrive on whatever thread called them.
     */
    private PublishProcessor<MailListAdapterUpdate> mailListAdapterUpdateProcessor = PublishProcessor.create();

    private PublishProcessor<EmptyViewData> emptyViewDataPublishProcessor = PublishProcessor.create();

    private PublishProcessor<Boolean> hasSelectedMailIdsProcessor = PublishProcessor.create();

    /**
     * Folder id, type and expire days of the folder last shown; only the callable replaces it, and
     * only on a folder change.
     */
    private MailListAdapterFolderUpdate currentFolderMetaInfo;

    // all currently loaded mail list items, keyed by mail id
    private Map<Long, MailListMailItem> mailIdItemMap = new LinkedHashMap<>();

    /**
     * Selected mail ids per account id, with set values, so a mail id is held at most once per
     * account.
     */
    private HashSetValuedHashMap<Long, Long> selectedMailIds = new HashSetValuedHashMap<>();

    private Disposable mailListProcessorDisposable;

    /**
     * Count of EMAIL-type rows in the last processed list, written under the instance lock in the
     * callable.
     */
    private int numberOfRealMails;

    private MailPclMessageProvider mailPclMessageProvider;
    /**
     * PCL message attached to outgoing load updates; it is null when there is none or after
     * onPclClosed.
     */
    private PCLMessage pclMessage = null;
    private PCLActionDelegate pclActionDelegate;
    private long accountId;
    /**
     * Starts true, so the first processed update that has a PCL message counts it as displayed.
     */
    private boolean shouldIncreaseCountIfPclPresent = true;

    @Inject
    public MailListProcessor(MailProviderClient mailProviderClient, FolderHelperWrapper folderHelper,
                             ContactBadgeHelper contactBadgeHelper, FolderProviderClient folderProviderClient,
                             MailPclMessageProvider mailPclMessageProvider) {
        this.mailProviderClient = mailProviderClient;
        this.folderHelper = folderHelper;
        this.contactBadgeHelper = contactBadgeHelper;
        this.folderProviderClient = folderProviderClient;
        this.mailPclMessageProvider = mailPclMessageProvider;
        // The delegate is built from the provider's PCL provider and action executor, and the
        // pipeline subscribes right here, so loadMails works straight after construction.
        this.pclActionDelegate = new PCLActionDelegate(mailPclMessageProvider.getPclProvider(), mailPclMessageProvider.getMailPclActionExecutor(), new UriBuilderWrapper());
        currentFolderMetaInfo = new MailListAdapterFolderUpdate(0, 0, 0);
        initMailProcessor();
    }

    private void initMailProcessor() {
        // The one-element buffer with DROP_OLDEST means that when downstream is not requesting, a
        // newer load request replaces the older waiting one, and the drop is logged.
        mailListProcessorDisposable = processor
                .onBackpressureBuffer(1, () -> Timber.i("Dropped loading mails"), BackpressureOverflowStrategy.DROP_OLDEST)
                .observeOn(Schedulers.io())
                .doOnNext(updateInfo -> {
                    Timber.d("New Update is incoming for folderId %s", updateInfo.first);
                    // Runs before the query so that on a folder switch the callable finds no old
                    // items and carries no selected flag over from the previous folder.
                    // currentFolderMetaInfo still holds the previous folder at this point, because
                    // only the callable updates it.
                    if (folderChanged(updateInfo.first)) {
                        Timber.d("folder changed, clear mailIdItemMap and manage empty state.");
                        synchronized (MailListProcessor.this) {
                            mailIdItemMap.clear();
                        }
                    }
                })
                .flatMap(updateInfo ->
                        Flowable.fromCallable(
                                new ProcessorInitializingCallable(generateMailListFolderUpdate(updateInfo.first), updateInfo.second)
                        )
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mailListUpdate -> mailListAdapterUpdateProcessor.onNext(mailListUpdate), e ->
                        {
                            Timber.e(e, "Something went wrong while processing new update");

                            HandledCrashCreator.submitHandledCrash(e, "MailProcessor crashed");

                            // After any error the subscription is disposed, and a fresh input
                            // processor is built and subscribed, because an Rx chain ends after
                            // onError. The output processors are kept, so consumers stay
                            // subscribed, but the request that failed is not retried.
                            mailListProcessorDisposable.dispose();

                            // create a new processor instance and restart the processing,
                            // so we can process future requests
                            processor = PublishProcessor.create();
                            initMailProcessor();
                        }
                );
    }

    private boolean folderChanged(Long folderId) {
        // Compares against the folder id of currentFolderMetaInfo, so because of the initial (0,
        // 0, 0) value the first load of any folder other than id 0 counts as a change.
        return currentFolderMetaInfo.getFolderId() != folderId;
    }

    /**
     * Looks up the folder's service type and emits the matching empty-state image, title and text;
     * it is called from the callable on the io thread, and only when the folder changed.
     */
    private void manageEmptyStateContent(Long folderId) {
        int type = this.folderHelper.getFolderServiceType(folderId);
        EmptyViewData emptyViewData = new EmptyViewData(
                this.folderHelper.getFolderEmptyImageResId(type),
                this.folderHelper.getFolderEmptyTitleResId(type),
                this.folderHelper.getFolderEmptyTextResId(type),
                this.folderHelper.hasFolderEmptyText(type)
        );
        emptyViewDataPublishProcessor.onNext(emptyViewData);
    }

    Flowable<MailListAdapterUpdate> getMailListUpdateFlowable() {
        // Each of these getters wraps its processor in a one-element DROP_OLDEST buffer, so a slow
        // subscriber receives the newest value and older ones are logged as dropped.
        return mailListAdapterUpdateProcessor.onBackpressureBuffer(1, () -> Timber.i("Dropped MailListUpdate"), BackpressureOverflowStrategy.DROP_OLDEST);
    }

    Flowable<EmptyViewData> getEmptyViewDataFlowable() {
        return emptyViewDataPublishProcessor.onBackpressureBuffer(1, () -> Timber.i("Dropped EmptyViewData"), BackpressureOverflowStrategy.DROP_OLDEST);
    }

    Flowable<Boolean> getHasSelectedMailIdsFlowable() {
        return hasSelectedMailIdsProcessor.onBackpressureBuffer(1, () -> Timber.i("Dropped HasSelectedMailIds"), BackpressureOverflowStrategy.DROP_OLDEST);
    }

    /**
     * Read-only view over the live selection map rather than a snapshot, so later selection
     * changes show through it.
     */
    UnmodifiableMultiValuedMap<Long, Long> getSelectedMailIds() {
        return UnmodifiableMultiValuedMap.unmodifiableMultiValuedMap(selectedMailIds);
    }

    int getNumberOfRealMails() {
        return numberOfRealMails;
    }

    /**
     * put returns false when this account already holds the mail id, so a repeated selection emits
     * nothing. Otherwise the matching loaded item is flagged if present, and both the
     * has-selection flag and a full adapter update built from the stored folder meta info are
     * emitted. Example: selecting mail 10 of account 1 twice emits only once.
     */
    synchronized boolean addSelectedMailId(long accountId, long mailId) {
        boolean result = selectedMailIds.put(accountId, mailId);
        if (result) {
            MailListMailItem mailItem = mailIdItemMap.get(mailId);
            if (mailItem != null) {
                mailItem.setSelected(true);
            }
            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo));
        }
        return result;
    }

    /**
     * Mirror of addSelectedMailId: it emits only when the account-to-mail mapping actually
     * existed.
     */
    synchronized void removeSelectedMailId(long accountId, long mailId) {
        if (selectedMailIds.removeMapping(accountId, mailId)) {
            MailListMailItem mailItem = mailIdItemMap.get(mailId);
            if (mailItem != null) {
                mailItem.setSelected(false);
            }
            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo));
        }
    }

    /**
     * Selects only items whose type equals the EMAIL text, so other rows stay unselected. Unlike
     * the single-item methods, it emits both updates even when nothing new was selected.
     */
    synchronized void selectAllMailIds() {
        for (MailListMailItem mailItem : mailIdItemMap.values()) {
            if (StringUtils.areEqual(mailItem.getMailType(), MessageType.EMAIL.getText())) {
                selectedMailIds.put(mailItem.getAccountId(), mailItem.getId());
                mailItem.setSelected(true);
            }
        }
        hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
        mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo));
    }

    /**
     * Does nothing and emits nothing when the selection is already empty.
     */
    synchronized void clearSelectedMailIds() {
        if (!selectedMailIds.isEmpty()) {
            selectedMailIds.clear();
            for (MailListMailItem mailItem : mailIdItemMap.values()) {
                mailItem.setSelected(false);
            }
            hasSelectedMailIdsProcessor.onNext(false);
            mailListAdapterUpdateProcessor.onNext(generateMailListAdapterUpdate(mailIdItemMap, currentFolderMetaInfo));
        }
    }

    /**
     * get a deep copy of the map of {@link MailListMailItem}s as a list
     *
     * @param mailIdItemMap map of {@link MailListMailItem}s
     * @return deep copy of the map values as list
     */
    private List<MailListMailItem> getMapDeepCopyAsList(Map<Long, MailListMailItem> mailIdItemMap) {
        // Items are cloned in map insertion order, which is the order the provider returned them,
        // and the emitted list is built from the clones rather than the stored items.
        List<MailListMailItem> mailListDeepCopy = new ArrayList<>();
        for (MailListMailItem item : mailIdItemMap.values()) {
            mailListDeepCopy.add(item.clone());
        }
        return mailListDeepCopy;
    }

    /**
     * The account id is stored before the request is emitted and read later on the io thread when
     * the PCL message is loaded, so a later loadMails call changes the account used for a request
     * that is still waiting.
     */
    void loadMails(long folderId, Set<MailFilter> mailFilters, long accountId) {
        this.accountId = accountId;
        processor.onNext(new Pair<>(folderId, mailFilters));
    }

    /**
     * Removes each selected mapping whose mail id no longer appears among the new ids, comparing
     * mail ids regardless of account key, and emits the has-selection flag only when something had
     * to be removed. Example: selection {1: [10, 11]} with new ids {1: [10]} leaves {1: [10]} and
     * emits true.
     */
    private synchronized void validateSelection(HashSetValuedHashMap<Long, Long> updatedMailIdItemMap) {
        Collection<Long> values = updatedMailIdItemMap.values();
        if (!values.containsAll(selectedMailIds.values())) {
            Timber.d("validateSelection() updates the selected ids with the existing mail ids");
            // copy of selectedMailIds is absolutely needed here because of ConcurrentModificationException
            Collection<Map.Entry<Long, Long>> selectedMailIdsCopy = new HashSet<>(selectedMailIds.entries());
            for (Map.Entry<Long, Long> entry : selectedMailIdsCopy) {
                if (!values.contains(entry.getValue())) {
                    selectedMailIds.removeMapping(entry.getKey(), entry.getValue());
                }
            }
            hasSelectedMailIdsProcessor.onNext(!selectedMailIds.isEmpty());
        }
    }

    private MailListAdapterUpdate generateMailListAdapterUpdate(Map<Long, MailListMailItem> updatedMailIdItemMap,
                                                                MailListAdapterFolderUpdate mailListAdapterFolderUpdate) {
        return generateMailListAdapterUpdate(updatedMailIdItemMap, mailListAdapterFolderUpdate, null);
    }

    private MailListAdapterUpdate generateMailListAdapterUpdate(Map<Long, MailListMailItem> updatedMailIdItemMap,
                                                                MailListAdapterFolderUpdate mailListAdapterFolderUpdate,
                                                                PCLMessage pclMessage) {
        return new MailListAdapterUpdate(getMapDeepCopyAsList(updatedMailIdItemMap), mailListAdapterFolderUpdate, pclMessage);
    }

    /**
     * When the folder row is missing, the requested id is kept with type 7 and expire days 0;
     * otherwise id, type and expire days come from the stored folder.
     */
    private MailListAdapterFolderUpdate generateMailListFolderUpdate(long folderId) {
        final MailFolder mailFolder = folderProviderClient.getMailFolder(folderId);
        return mailFolder == null
                ? new MailListAdapterFolderUpdate(folderId, 7, 0)
                : new MailListAdapterFolderUpdate(mailFolder.getId(), mailFolder.getType().intValue(), mailFolder.getExpireDays().intValue());
    }

    /**
     * With no current message, the next update adopts whatever PCL message the local database
     * holds, if the folder type allows one.
     */
    public void onPclClosed() {
        this.pclMessage = null;
    }

    /**
     * Makes the next processed update count a display of the current PCL message, if there is one.
     */
    public void increasePclDisplayCountNextUpdate() {
        shouldIncreaseCountIfPclPresent = true;
    }

    /**
     * Does the query and the state swap for one load request; it runs on the io thread and reads
     * and writes the outer processor's fields.
     */
    private class ProcessorInitializingCallable implements Callable<MailListAdapterUpdate> {

        private MailListAdapterFolderUpdate folderUpdate;
        private Set<MailFilter> filters;

        private ProcessorInitializingCallable(MailListAdapterFolderUpdate mlafu, Set<MailFilter> filters) {
            this.folderUpdate = mlafu;
            this.filters = filters;
        }

        @Override
        public MailListAdapterUpdate call() {

            // The folder type decides whether inbox ads are included and whether unsynced mails
            // are left out.
            List<MailListMailItem> mailItems = mailProviderClient.getAllMailsAsListItem(
                    folderUpdate.getFolderId(),
                    isFolderWithInboxAds(folderUpdate.getFolderType()),
                    false,
                    isFolderWithoutUnsyncedMails(folderUpdate.getFolderType()),
                    MailProvider.getMailListProjection(),
                    filters);

            Map<Long, MailListMailItem> updatedMailIdItemMap = new LinkedHashMap<>();
            HashSetValuedHashMap<Long, Long> updatedMailIds = new HashSetValuedHashMap<>();
            int realMailCount = 0;
            // The instance lock is held while reading the old map and selection and swapping in
            // the new map, so selection changes from other threads cannot interleave with the
            // swap.
            synchronized (MailListProcessor.this) {
                for (MailListMailItem item : mailItems) {
                    MailListMailItem oldMailItem = mailIdItemMap.get(item.getId());
                    // Only items loaded before take their selected flag from the selection; new
                    // items keep the flag they were created with.
                    if (oldMailItem != null) {
                        item.setSelected(selectedMailIds.containsValue(item.getId()));
                    }

                    // inbox ads use the sender, recipient-important folders the "to" field, all others the "from" field
                    String contactSource = MailListItemTypeHelper.isInboxAd(item)
                            ? item.getSender()
                            : isRecipientImportant(folderUpdate.getFolderType())
                            ? item.getTo()
                            : item.getFrom();

                    item.setContactColor(contactBadgeHelper.generateContactColor(contactSource));

                    updatedMailIds.put(item.getAccountId(), item.getId());
                    updatedMailIdItemMap.put(item.getId(), item);
                    // Only rows of the EMAIL type, compared ignoring case, count as real mails.
                    if (MessageType.EMAIL.getText().equalsIgnoreCase(item.getMailType())) {
                        realMailCount++;
                    }
                }
                Timber.d("Calculated adapter update: old number of items: %s; new number of items: %s", mailIdItemMap.size(), updatedMailIdItemMap.size());
                // From here on, the selection methods act on the new items; validateSelection
                // re-enters the same lock.
                mailIdItemMap = updatedMailIdItemMap;
                numberOfRealMails = realMailCount;
                validateSelection(updatedMailIds);
            }

            // Checked after the swap but before currentFolderMetaInfo is replaced. When the folder
            // is unchanged, the stored meta info is left as it is, so selection-driven updates
            // keep using it while this update carries the fresh folderUpdate.
            boolean folderChanged = folderChanged(folderUpdate.getFolderId());
            if (folderChanged) {
                currentFolderMetaInfo = folderUpdate;
                manageEmptyStateContent(folderUpdate.getFolderId());
            }

            // The flag is cleared after every processed update, so a requested display increment
            // applies to one update only.
            updatePclState(folderChanged);
            shouldIncreaseCountIfPclPresent = false;
            return generateMailListAdapterUpdate(updatedMailIdItemMap, folderUpdate, pclMessage);
        }

        /**
         * Decides which PCL message the update carries and whether this update counts as a
         * display. Example: A is showing with counter 2, the database now holds B, the folder is
         * the same and the flag is false, so A is kept and not counted. With the flag true, B
         * replaces A, is marked shown, and its counter goes up by one.
         */
        private void updatePclState(boolean folderChanged) {
            PCLMessage pclMessageOrNull = getPclMessageOrNull(folderUpdate.getFolderType());
            if (!shouldIgnoreDBPclMessage(pclMessageOrNull) || isValidStateForDisplayCounterIncrement(folderChanged)) {
                pclMessage = pclMessageOrNull;
            }

            if (isValidStateForDisplayCounterIncrement(folderChanged)) {
                pclActionDelegate.setShown(pclMessage);
                pclMessage.setDisplayCounter(pclMessage.getDisplayCounter() + 1);
            }
        }

        /**
         * Ignore/Don't show the pcl message that is retrieved from the local database if:
         * - we currently already have a pcl message and
         * - the retrieved one is either null or has a different id than the currently displayed one
         *
         * @param dbPclMessage the message retrieved from the local db, may be null
         * @return whether db message should be ignored or not
         */
        private boolean shouldIgnoreDBPclMessage(PCLMessage dbPclMessage) {
            return pclMessage != null && (dbPclMessage == null || !pclMessage.getId().equals(dbPclMessage.getId()));
        }

        /**
         * True only with a current message plus either a folder switch, a message never counted
         * yet, or a pending increment request.
         */
        private boolean isValidStateForDisplayCounterIncrement(boolean folderChanged) {
            return pclMessage != null
                    && (folderChanged
                    || pclMessage.getDisplayCounter() == 0
                    || shouldIncreaseCountIfPclPresent);
        }

        /**
         * Returns null when the folder type does not allow PCL messages or the local database has
         * none for the current account at the mail list location.
         */
        private PCLMessage getPclMessageOrNull(int folderType) {
            PCLMessage pclMessage = null;
            if (FolderHelper.isPclAllowedInFolder(folderType)) {
                Optional<PCLMessage> pclMessageOptional = mailPclMessageProvider.loadPclFromLocalDatabase(accountId, PclLocation.MAIL_LIST);

                if (pclMessageOptional.isPresent()) {
                    pclMessage = pclMessageOptional.getValue();
                }
            }
            return pclMessage;
        }

        /**
         * Folder types 0 and 6 request inbox ads in the query.
         */
        private boolean isFolderWithInboxAds(int folderType) {
            return folderType == 0 || folderType == 6;
        }

        /**
         * Every type except 9 leaves unsynced mails out of the query.
         */
        private boolean isFolderWithoutUnsyncedMails(int folderType) {
            return folderType != 9;
        }

        /**
         * For types 1 and 2 the contact badge color comes from the "to" field.
         */
        private boolean isRecipientImportant(int folderType) {
            return folderType == 1 || folderType == 2;
        }
    }
}
