/*
 * Backs the detail screen of one mail. It loads the mail, decides whether its body must be
 * downloaded, decrypted or rendered, and publishes each result to LiveData that the view observes.
 * Reload requests carry the mail id through a PublishProcessor, which re-reads the mail from the
 * provider on an io thread and hands it to initMail; initMail branches between inbox ads and
 * normal mails. Items from the two PGP delegates are forwarded through subscriptions held in
 * pgpDisposables. Several mutable flags are shared across reloads so that body loading,
 * inline-attachment downloads, resyncs and read marking each run only as often as intended.
 * onCleared tears all of this down.
 */
package com.meltarix.portal.ui.maildetails;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.meltarix.portal.android.lib.architecture.SingleLiveData;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.string.StringUtils;
import com.meltarix.portal.android.lib.util.Optional;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.commands.NoNetworkCommandException;
import com.meltarix.portal.database.MailListItemTypeHelper;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.html.HtmlSanitizer;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.trackingcrashes.CrashManager;
import com.meltarix.portal.trackingcrashes.HandledCrashCreator;
import com.meltarix.portal.ui.maildetails.viewitem.AskForPasswordViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.DecryptionErrorViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.InboxAdViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.LoadingViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailBodyItem;
import com.meltarix.portal.ui.maildetails.viewitem.MailViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PgpSignatureViewItem;
import com.meltarix.portal.ui.maildetails.viewitem.PublicKeyImportWidgetItem;
import com.meltarix.portal.util.viewmodel.Event;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.BackpressureOverflowStrategy;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.collections4.multimap.HashSetValuedHashMap;
import org.apache.commons.collections4.multimap.UnmodifiableMultiValuedMap;

import timber.log.Timber;

@SuppressLint("CheckResult")
public class MailViewFragmentViewModel extends ViewModel {
    /**
     * Carries mail ids to re-read; only reloadMail feeds it, and initProcessor builds the pipeline
     * that consumes it.
     */
    private final PublishProcessor<Long> processor = PublishProcessor.create();
    private final MutableLiveData<MailViewItem> mailLiveData = new MutableLiveData<>();
    private final MutableLiveData<InboxAdViewItem> inboxAdLiveData = new MutableLiveData<>();
    private final MutableLiveData<PublicKeyImportWidgetItem> keyImportWidgetLiveData = new MutableLiveData<>();
    /**
     * Holds string resource ids that the view shows as user messages; several unrelated paths post
     * to it.
     */
    private final SingleLiveData<Integer> messageLiveData = new SingleLiveData<>();
    private final MutableLiveData<PgpSignatureViewItem> pgpSignatureLiveData = new MutableLiveData<>();
    private final MutableLiveData<MailBodyItem> mailBodyItem = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadExternalContent = new MutableLiveData<>();
    /**
     * Both hint LiveData fields hold View visibility constants (View.VISIBLE or View.GONE), not
     * booleans.
     */
    private final MutableLiveData<Integer> loadExternalContentView = new MutableLiveData<>();
    private final MutableLiveData<Integer> loadExternalContentAlwaysView = new MutableLiveData<>();
    private final SingleLiveData<Boolean> dispositionNotification = new SingleLiveData<>();
    private final MutableLiveData<LoadingViewItem> loadingViewLiveData = new MutableLiveData<>();
    private final MutableLiveData<DecryptionErrorViewItem> decryptionErrorLiveData = new MutableLiveData<>();
    private final SingleLiveData<AskForPasswordViewItem> askForPasswordViewItemLiveData = new SingleLiveData<>();
    private final SingleLiveData<Boolean> askForPgpActivationView = new SingleLiveData<>();
    private final MutableLiveData<Event<String>> unsubscribeUriEvent = new MutableLiveData<>();
    private final MailObserver mailObserver;

    private final Tracker trackerHelper;
    private final PersistentCommandEnqueuer persistentCommandEnqueuer;
    private final MailProviderClient mailProviderClient;
    private final MailViewItemConverter mailViewItemConverter;
    private final AccountProviderClient accountProviderClient;
    private final KnownReceiversRepo knownReceiverRepo;
    private final RxCommandExecutor rxCommandExecutor;
    private final MailBodyDownloader messageBodyDownloader;
    private final ExternalContentManager externalContentManager;
    private final ConnectivityManagerWrapper connectivityManagerWrapper;
    private final InlineResourceConverter inlineResourceConverter;
    private final PgpInviteDelegate pgpInviteDelegate;
    private final MailRefresherProvider mailRefresherProvider;
    private final FeatureManager featureManager;
    private final PgpBodyDelegate pgpBodyDelegate;
    private final InlineAttachmentDownloader inlineAttachmentDownloader;
    private final FolderHelperWrapper folderHelperWrapper;
    private final Rfc822TokenizerWrapper rfc822TokenizerWrapper;
    private final MailPrinter mailPrinter;
    private final CrashManager crashManager;
    private final NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider;

    /**
     * Stored so that onCleared can dispose any stream still running when the screen goes away.
     */
    private Disposable mailProcessorDisposable;
    private Disposable downloadBodyDisposable;
    private Disposable downloadInlineAttachmentsDisposable;

    /**
     * Set once loadMailBody has posted a final body for states 0, 1 or 2. Later reloads then skip
     * rendering. It is cleared again after inline attachments finish downloading, so the body is
     * rendered once more with converted resources.
     */
    private boolean loadedBody;
    /**
     * Per-mail choice made by the user in this session. shouldShowImages and the hint logic read
     * it before the stored setting is updated.
     */
    private boolean showExternalContentForMail;
    /**
     * Only while true does processMail check for a disposition notification.
     */
    private boolean isFragmentVisible;
    /**
     * Makes refreshFolderInCaseOfActivatedTnT refresh the folder at most once per ViewModel.
     */
    private boolean isResyncTriggered;
    /**
     * Guards markMailAsRead so the read command is enqueued only once, despite its name.
     */
    private boolean alreadyMarkedAsUnread;

    /**
     * Stays 0 until initMail first runs. Getters and actions called before loadMail therefore see
     * account id 0.
     */
    private long accountId;
    private Mail currentMail;
    private boolean isInboxAd;
    private boolean isEncrypted;
    /**
     * Set by the decrypted-body subscription and copied into every MailViewItem built afterwards.
     */
    private boolean isSuccessfulDecrypted;
    /**
     * Atomic so that compareAndSet in downloadEmailBody lets only one download start. The success
     * callback sets it to the result, so an unsuccessful download allows another attempt.
     */
    private AtomicBoolean bodyDownloaded = new AtomicBoolean(false);
    /**
     * Set only when an inline-attachment download completes. displayMail converts inline resources
     * only after that.
     */
    private boolean inlineAttachmentsLoaded;
    private CompositeDisposable pgpDisposables;

    public MailViewFragmentViewModel(Mail mail,
                              Tracker tracker,
                              PersistentCommandEnqueuer commandEnqueuer,
                              MailProviderClient mailProviderClient,
                              MailViewItemConverter mailViewItemConverter,
                              AccountProviderClient accountProviderClient,
                              KnownReceiversRepo knownReceiversRepo,
                              RxCommandExecutor executor,
                              MailBodyDownloader messageBodyDownloader,
                              ExternalContentManager externalContentManager,
                              ConnectivityManagerWrapper connectivityManagerWrapper,
                              InlineResourceConverter inlineResourceConverter,
                              PgpInviteDelegate pgpInviteDelegate,
                              MailRefresherProvider mailRefresherProvider,
                              FeatureManager featureManager,
                              PgpBodyDelegate pgpBodyDelegate,
                              MailObserver mailObserver,
                              Rfc822TokenizerWrapper rfc822TokenizerWrapper,
                              InlineAttachmentDownloader inlineAttachmentDownloader,
                              FolderHelperWrapper folderHelperWrapper,
                              MailPrinter mailPrinter,
                              CrashManager crashManager,
                              NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider
    ) {
        // Must be created before the init methods below add their subscriptions to it.
        this.pgpDisposables = new CompositeDisposable();
        this.isFragmentVisible = false;
        this.currentMail = mail;
        this.mailObserver = mailObserver;
        this.trackerHelper = tracker;
        this.persistentCommandEnqueuer = commandEnqueuer;
        this.mailProviderClient = mailProviderClient;
        this.mailViewItemConverter = mailViewItemConverter;
        this.accountProviderClient = accountProviderClient;
        this.knownReceiverRepo = knownReceiversRepo;
        this.rxCommandExecutor = executor;
        this.messageBodyDownloader = messageBodyDownloader;
        this.externalContentManager = externalContentManager;
        this.connectivityManagerWrapper = connectivityManagerWrapper;
        this.inlineResourceConverter = inlineResourceConverter;
        this.pgpInviteDelegate = pgpInviteDelegate;
        this.mailRefresherProvider = mailRefresherProvider;
        this.featureManager = featureManager;
        this.pgpBodyDelegate = pgpBodyDelegate;
        this.rfc822TokenizerWrapper = rfc822TokenizerWrapper;
        this.inlineAttachmentDownloader = inlineAttachmentDownloader;
        this.folderHelperWrapper = folderHelperWrapper;
        this.mailPrinter = mailPrinter;
        this.crashManager = crashManager;
        this.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;

        // The pipeline is subscribed before the observer is registered. A PublishProcessor without
        // subscribers drops the items it receives, so an early reload would otherwise be lost.
        initProcessor();
        initPgpInviteDelegate();
        initPgpBodyDelegate();
        // The callback is removed again in onCleared.
        mailObserver.register(this::reloadMail);
    }

    private void initPgpInviteDelegate() {
        // postValue may be called from any thread, so delegate emissions need not arrive on the
        // main thread.
        pgpDisposables.add(pgpInviteDelegate.getImportWidgetItemProcessor()
                                            .subscribe(keyImportWidgetLiveData::postValue));
        pgpDisposables.add(pgpInviteDelegate.getMessageProcessor()
                                            .subscribe(messageLiveData::postValue));
    }

    private void initPgpBodyDelegate() {
        pgpDisposables.add(pgpBodyDelegate.getAskForPasswordViewItemProcessor()
                                          .subscribe(askForPasswordViewItemLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getDecryptionErrorViewItemProcessor()
                                          .subscribe(decryptionErrorLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getLoadingViewItemProcessor()
                                          .subscribe(loadingViewLiveData::postValue));
        pgpDisposables.add(pgpBodyDelegate.getMailBodyViewItemProcessor()
                                          .subscribe(mailBodyItem -> {
                                              this.mailBodyItem.postValue(mailBodyItem);
                                              trackerHelper.callEnhancedTracker("mail_view",
                                                      accountId, TrackerSection.PGP_MAIL_DECRYPTED);
                                              this.isSuccessfulDecrypted = true;
                                              reloadMail();
                                          }));
        pgpDisposables.add(pgpBodyDelegate.getPgpSignatureViewItemProcessor()
                                          .subscribe(pgpSignatureLiveData::postValue));
    }

    private void initProcessor() {
        // Keeps at most one pending id while the io thread is busy. Example: one reload is running
        // and two more arrive; the first waiting id is dropped with a log line and only the newest
        // stays. Because every id is the current mail's, nothing is lost.
        mailProcessorDisposable = processor
                .onBackpressureBuffer(1,
                        () -> Timber.i("Dropped an item"),
                        BackpressureOverflowStrategy.DROP_OLDEST)
                .observeOn(Schedulers.io())
                .map(mailId -> {
                    Timber.d("Map MailId to Mail");
                    // The provider may return null, for example once the mail no longer exists.
                    // The filter below then discards the load, so initMail never sees null.
                    return Optional.ofNullable(mailProviderClient.getMail(mailId));
                })
                .filter(Optional::isPresent)
                .map(Optional::getValue)
                .subscribe(this::initMail, error -> {
                    Timber.e(error, "Could not load mail");
                    HandledCrashCreator.submitHandledCrash(error, "Could not load mail to view");
                });
    }

    private void initMail(Mail loadedMail) {
        Timber.d("MailId: " + currentMail.getId() + " Loaded new Mail: : " + loadedMail.toString());
        // Replaces the mail given to the constructor with the fresh database copy; every later
        // action uses it.
        this.currentMail = loadedMail;
        this.accountId = currentMail.getAccountId();

        if (MailListItemTypeHelper.isInboxAd(loadedMail)) {
            processInboxAd(loadedMail);
        } else {
            processMail(loadedMail);

        }
    }

    private void processMail(@NonNull Mail mail) {
        this.isInboxAd = false;

        MailViewItem mailViewItem = mailViewItemConverter.fromMailToMailViewItem(mail);
        // Without this, a reload after decryption would post an item that looks undecrypted again.
        mailViewItem.setSuccessFullyDecrypted(isSuccessfulDecrypted);
        this.isEncrypted = mailViewItem.isEncrypted();
        mailLiveData.postValue(mailViewItem);

        // A missing body is downloaded first. The branches below run only once the body is stored,
        // on this call or on a later reload.
        if (!mailViewItem.isBodyDownloaded()) {
            downloadEmailBody();
        } else {
            // Decryption starts only for encrypted mails on PGP-enabled accounts and only when the
            // delegate reports it is needed. It first posts an empty body item with the same state
            // 4 that showBodyCouldNotBeDownloaded uses when no text exists.
            if (mailViewItem.isEncrypted() && accountProviderClient.isAccountPGPEnabled(accountId)) {
                if (pgpBodyDelegate.needsDecryption()) {
                    mailBodyItem.postValue(new MailBodyItem(null, null, 4));
                    pgpBodyDelegate.startDecrypting(mail.getId(), accountId, null, false);
                }
            } else {
                // Plain mails, and encrypted mails on accounts without PGP, are rendered directly
                // and checked for a PGP invitation.
                loadMailBody(mail);
                pgpInviteDelegate.handlePGPInvite(mail);
            }

            // The disposition check runs only when the body is stored and the screen is visible.
            if (isFragmentVisible) {
                handleDispositionPart(mail);
            }
        }
    }

    private void processInboxAd(@NonNull Mail mail) {
        this.isInboxAd = true;

        // Inbox ads have no body to load, so the loading indicator is hidden right after the ad
        // item is posted.
        inboxAdLiveData.postValue(mailViewItemConverter.fromMailToInboxAdViewItem(mail));

        // Hide Loading.
        loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
    }

    /**
     * isTrusted is a Boolean, so it is null-checked before unboxing. Any exception is logged here,
     * so tracking never fails for the caller.
     */
    public void trackTrustedMail() {
        try {
            if (currentMail.isTrusted() != null && currentMail.isTrusted()) {
                trackerHelper.trackingTrustedMail(
                        currentMail.getTrustedLogoId(),
                        currentMail.getTrustedCheckId(),
                        !StringUtils.isEmpty(currentMail.getSealUri()),
                        TrackerSection.TRUSTED_MAILDETAIL,
                        folderHelperWrapper.getFolderServiceType(currentMail.getFolderId()),
                        accountId
                );
            }
        } catch (Exception ex) {
            Timber.e(ex, "Error tracking trusted mail");
        }
    }

    public void trackMailViewShown() {
        trackerHelper.callTracker(TrackerSection.MESSAGEVIEW);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The observer is removed first, so no reload is queued while the streams below are being
        // disposed.
        mailObserver.deregister();
        pgpBodyDelegate.cancelDecryption();
        // Runs before anything else is cleared because it reads the last posted body item.
        cleanTempBodyFile();
        disposeIfNeeded(mailProcessorDisposable);
        disposeIfNeeded(downloadInlineAttachmentsDisposable);
        disposeIfNeeded(downloadBodyDisposable);
        pgpDisposables.dispose();
    }

    private void disposeIfNeeded(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Deletes the rendered body file only when its name starts with inlined_body_, the prefix of
     * the generated copies. Other body URIs are left untouched. For example, a URI whose path ends
     * in inlined_body_42.html is deleted, while any other file name is kept.
     */
    private void cleanTempBodyFile() {
        MailBodyItem bodyItem = mailBodyItem.getValue();
        if (bodyItem != null && bodyItem.getBodyUri().isPresent()) {
            String bodyPath = Uri.parse(bodyItem.getBodyUri().getValue()).getPath();
            if (bodyPath != null) {
                File tempFile = new File(bodyPath);
                String prefix = "inlined_body_";
                if (tempFile.getName().startsWith(prefix)) {
                    boolean deleted = tempFile.delete();
                    Timber.d("Clean up file: %s - %s", tempFile, deleted);
                }
            }
        }
    }

    public void setFragmentVisible(boolean isFragmentVisible) {
        this.isFragmentVisible = isFragmentVisible;
    }

    public long getMailId() {
        return currentMail.getId();
    }

    public final long getAccountId() {
        return this.accountId;
    }

    public final long getFolderId() {
        return currentMail.getFolderId();
    }

    public final boolean isStarred() {
        return currentMail.isStarred();
    }

    public final boolean isInboxAd() {
        return isInboxAd;
    }

    public LiveData<MailViewItem> getMailLiveData() {
        return mailLiveData;
    }

    public LiveData<InboxAdViewItem> getInboxAdLiveData() {
        return inboxAdLiveData;
    }

    public LiveData<PublicKeyImportWidgetItem> getKeyImportWidgetLiveData() {
        return keyImportWidgetLiveData;
    }

    public LiveData<Integer> getMessageLiveData() {
        return messageLiveData;
    }

    public LiveData<MailBodyItem> getMailBodyItem() {
        return mailBodyItem;
    }

    public LiveData<PgpSignatureViewItem> getPgpSignatureLiveData() {
        return pgpSignatureLiveData;
    }

    public LiveData<Boolean> getLoadExternalContent() {
        return loadExternalContent;
    }

    public LiveData<Integer> getLoadExternalContentView() {
        return loadExternalContentView;
    }

    public LiveData<Integer> getLoadExternalContentAlwaysView() {
        return loadExternalContentAlwaysView;
    }

    public LiveData<Boolean> getDispositionNotification() {
        return dispositionNotification;
    }

    public LiveData<LoadingViewItem> getLoadingViewLiveData() {
        return loadingViewLiveData;
    }

    public LiveData<DecryptionErrorViewItem> getDecryptionErrorLiveData() {
        return decryptionErrorLiveData;
    }

    public LiveData<AskForPasswordViewItem> getAskForPasswordViewItemLiveData() {
        return askForPasswordViewItemLiveData;
    }

    public LiveData<Boolean> getAskForPgpActivationView() {
        return askForPgpActivationView;
    }

    public LiveData<Event<String>> getUnsubscribeUriEvent() {
        return unsubscribeUriEvent;
    }

    /**
     * Printing needs a body URI. Example: a mail whose last body item came from
     * showBodyCouldNotBeDownloaded without text has no URI, so the printing-not-possible message
     * is shown. Encrypted mails are refused with their own message.
     */
    public void printMail(final String senderName,
                          final String senderAddress, final String subject, final String timeStamp, final Context context) {
        MailBodyItem bodyItem = mailBodyItem.getValue();

        if (bodyItem != null && bodyItem.getBodyUri().isPresent()) {
            if (!isEncrypted) {
                mailPrinter.startPrintJob(bodyItem.getBodyUri().getValue(), senderName, senderAddress,
                        subject, timeStamp, context
                );
                trackerHelper.callEnhancedTracker("mail_view", accountId, TrackerSection.MAILVIEW_PRINT);
            } else {
                messageLiveData.postValue(R.string.mail_view_encrypted_printing_not_supported);
            }
        } else {
            messageLiveData.postValue(R.string.mail_view_printing_not_possible);
        }
    }

    /**
     * The star is flipped locally first and the new value is enqueued. Example: unstarred becomes
     * true, and toggleStar is sent with true.
     */
    public void toggleStar() {
        currentMail.setStarred(!currentMail.isStarred());
        persistentCommandEnqueuer.toggleStar(this.accountId, currentMail.getId(), currentMail.isStarred());
        trackerHelper.callEnhancedTracker("mail_view", TrackerSection.MAILVIEW_FAVORITE);
    }

    /**
     * Runs initMail synchronously on the caller's thread with the mail the ViewModel holds. Later
     * reloads go through the processor and re-read the mail.
     */
    public void loadMail() {
        Timber.d("Starting to load new mail %s", currentMail.getId());
        initMail(currentMail);
    }

    private void reloadMail() {
        Timber.d("Reload mail %s", currentMail.getId());
        processor.onNext(currentMail.getId());
    }

    /**
     * Does nothing once the attachments have loaded. On completion it clears loadedBody and
     * reloads, so displayMail renders the body again with inline resources. On error only a
     * message is posted and the flag stays false, so a later call tries again.
     */
    public void triggerInlineAttachmentDownload() {
        if (!inlineAttachmentsLoaded) {
            downloadInlineAttachmentsDisposable = inlineAttachmentDownloader.downloadInlineAttachments(currentMail.getId(), accountId,
                    downloadedAttachment -> {
                        if (downloadedAttachment.isPresent()) {
                            Timber.d("Downloaded attachment %s", downloadedAttachment.getValue().getCid());
                        }
                    },
                    () -> {
                        loadedBody = false;
                        inlineAttachmentsLoaded = true;
                        reloadMail();
                    },
                    throwable -> {
                        messageLiveData.postValue(R.string.mailview_inline_attachments_download_failed);
                    });
        }
    }

    public void addSenderToKnownDatabase() {
        // Stores the sender with the first address parsed from the From header, and passes true
        // for the flag.
        rxCommandExecutor.execute(() -> knownReceiverRepo.addOrSetFlag(
                currentMail.getSender(),
                rfc822TokenizerWrapper.getAddressFromFirstToken(currentMail.getFrom()),
                true
        ));
    }

    public void setLoadExternalContentForMail() {
        // This flag lets later renders load the content and keeps the single-mail hint hidden, also
        // before the mail's setting is stored; it is stored so it persists.
        showExternalContentForMail = true;
        loadExternalContentView.setValue(View.GONE);
        rxCommandExecutor.execute(() -> mailProviderClient.setShowPicturesForMail(currentMail.getId(), true));
    }

    /**
     * Acts on the stored download state. State 0 hides loading and posts an empty item. States 1
     * and 2 render the mail. Both of these mark the body as loaded. State 3 posts an empty item
     * without marking it, so a later reload evaluates the mail again. Any other value does
     * nothing.
     */
    private void loadMailBody(@NonNull Mail mail) {
        if (!loadedBody) {
            final int bodyDownloaded = mail.getBodyDownloaded();

            switch (bodyDownloaded) {
                case 0:
                    loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
                    this.mailBodyItem.postValue(new MailBodyItem(null, null, mail.getBodyDownloaded()));
                    loadedBody = true;
                    break;
                case 1:
                case 2:
                    displayMail(mail);
                    loadedBody = true;
                    break;
                case 3:
                    this.mailBodyItem.postValue(new MailBodyItem(null, null, mail.getBodyDownloaded()));
                    break;
                default:
                    //Nothing to do here.
                    break;
            }
        }
    }

    public void downloadEmailBody() {
        // Only the first caller while the flag is false starts a download; concurrent or repeated
        // calls return at once.
        if (bodyDownloaded.compareAndSet(false, true)) {
            loadingViewLiveData.postValue(new LoadingViewItem(true, 0));
            downloadBodyDisposable = messageBodyDownloader.download(currentMail.getId(), downloadSuccessful -> {
                bodyDownloaded.set(downloadSuccessful);
                if (downloadSuccessful) {
                    // Encryption is recomputed from the current mail. Encrypted bodies are not
                    // rendered here but through processMail's decryption branch.
                    boolean isEncrypted = mailViewItemConverter.fromMailToMailViewItem(currentMail).isEncrypted();
                    if (!isEncrypted) {
                        loadMailBody(currentMail);
                    }
                } else {
                    showBodyCouldNotBeDownloaded(currentMail);
                }
            }, error -> {
                Timber.e(error, "Error loading mail body");
                // A missing network is expected, so it is not reported as a crash; the fallback is
                // still shown.
                if (!(error instanceof NoNetworkCommandException)) {
                    crashManager.submitHandledCrash(new DownloadBodyException(error), "Error while downloading mail body");
                }
                showBodyCouldNotBeDownloaded(currentMail);
            });
        }
    }

    @VisibleForTesting
    void showBodyCouldNotBeDownloaded(Mail mail) {
        if (mail == null || mail.getTextBody() == null) {
            this.mailBodyItem.setValue(new MailBodyItem(null, null, 4));
        } else {
            String bodyText = HtmlSanitizer.wrapToHtml(mail.getTextBody());
            this.mailBodyItem.setValue(new MailBodyItem(mail.getBodyUri(), bodyText, 2));
        }

        if (connectivityManagerWrapper.isConnectedToInternet()) {
            this.messageLiveData.postValue(R.string.error_mail_body_loading);
        } else {
            this.messageLiveData.postValue(R.string.error_mail_body_preview_shown);
        }

        loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
    }

    /**
     * In state 1 the stored body URI is used. It is rewritten to local inline resources only when
     * the mail has attachments and images and those attachments have been downloaded. Any other
     * state uses the plain text body instead.
     */
    private void displayMail(Mail mail) {

        String bodyText = "";
        String bodyUriText = mail.getBodyUri();

        if (mail.getBodyDownloaded() == 1) {
            if (mail.hasAttachments() && mail.hasImages() && inlineAttachmentsLoaded) {
                Uri bodyUri = Uri.parse(bodyUriText);
                bodyUriText = inlineResourceConverter.convertInlineResources(accountId, mail.getId(), bodyUri).toString();
            }
        } else {
            bodyText = mail.getTextBody();
        }

        MailBodyItem mailBodyItem;

        // An HTML display part is shown from the URI alone. Other display parts also get the text.
        // A mail with neither gets an empty item with state 0.
        if (mail.hasHtmlDisplayPart()) {
            mailBodyItem = new MailBodyItem(bodyUriText, "", mail.getBodyDownloaded());
        } else if (mail.hasDisplayParts()) {
            mailBodyItem = new MailBodyItem(bodyUriText, bodyText, mail.getBodyDownloaded());
        } else {
            mailBodyItem = new MailBodyItem(null, "", 0);
        }

        // External-content settings are posted before the body, so the view knows whether to load
        // remote content when it renders.
        handleExternalContent(mail);
        this.mailBodyItem.postValue(mailBodyItem);

        // The loading indicator stays visible only while the posted item itself reports loading.
        if (!mailBodyItem.isLoading()) {
            loadingViewLiveData.postValue(new LoadingViewItem(false, 0));
        }
    }

    /**
     * A missing sender address becomes an empty string for the known-sender lookup. Example: the
     * mail is untrusted, the sender unknown and automatic loading not allowed, but its
     * show-pictures flag is true and it has images. Content is loaded and the always-show view
     * becomes visible. With the flag null instead and no per-mail choice, content is not loaded
     * and the single-mail hint is shown.
     */
    private void handleExternalContent(Mail mail) {
        String senderAddress = rfc822TokenizerWrapper.getAddressFromFirstToken(mail.getFrom());
        if (senderAddress == null) {
            senderAddress = "";
        }

        boolean senderKnown = externalContentManager.shouldShowExternalContentOfMailsFromSender(senderAddress);
        boolean shouldShowPictures = mail.shouldShowPictures() != null && mail.shouldShowPictures();
        boolean isAllowedToLoadContent = externalContentManager.isAllowedToLoadContentAutomatically(mail, accountId);
        boolean loadExternalContent = shouldShowImages(mail, senderKnown,
                shouldShowPictures, isAllowedToLoadContent);
        this.loadExternalContent.postValue(loadExternalContent);

        if (loadExternalContent) {
            // Inline attachments are fetched only when external content may load and the mail has
            // attachments.
            if (mail.hasAttachments()) {
                triggerInlineAttachmentDownload();
            }
        }

        // Both hints are hidden whenever automatic loading is allowed or no hint is needed.
        if (!isAllowedToLoadContent && needsToShowHint(mail, senderKnown)) {
            if (shouldShowPictures) {
                loadExternalContentAlwaysView.postValue(View.VISIBLE);
            } else if (showExternalContentForMail) {
                loadExternalContentView.postValue(View.GONE);
            } else {
                loadExternalContentView.postValue(View.VISIBLE);
            }
        } else {
            loadExternalContentView.postValue(View.GONE);
            loadExternalContentAlwaysView.postValue(View.GONE);
        }
    }

    /**
     * A hint is needed only for mails with images from unknown, untrusted senders.
     */
    private boolean needsToShowHint(Mail mail, boolean senderKnown) {
        return mail.hasImages() && !senderKnown && !mail.isTrusted();
    }

    /**
     * Any one of these reasons is enough to load external content.
     */
    private boolean shouldShowImages(Mail mail, boolean senderKnown, boolean shouldShowPictures,
                                     boolean isAllowedToLoadContent) {
        return mail.isTrusted() || shouldShowPictures
                || senderKnown || isAllowedToLoadContent || showExternalContentForMail;
    }

    /**
     * Posts only a positive event; nothing is posted when no dialog is needed.
     */
    private void handleDispositionPart(@NonNull Mail currentMail) {
        if (shouldShowDispositionDialog(currentMail)) {
            dispositionNotification.postValue(true);
        }
    }

    /**
     * The folder must support receipts, the mail must expect one, and the device must be online;
     * all three are required.
     */
    private boolean shouldShowDispositionDialog(@NonNull Mail currentMail) {
        boolean isDispositionNotificationExpected = currentMail.isDispositionNotificationExpected();
        int folderType = folderHelperWrapper.getFolderServiceType(currentMail.getFolderId());

        return
                folderSupportsDispositionNotification(folderType) &&
                        isDispositionNotificationExpected &&
                        connectivityManagerWrapper.isConnectedToInternet();
    }

    /**
     * Returns false for folder service types 2, 1 and 4 and true for any other type.
     */
    private boolean folderSupportsDispositionNotification(int folderType) {
        return
                folderType != 2 &&
                        folderType != 1 &&
                        folderType != 4;
    }

    public void acceptInvite() {
        // Runs on the command executor. Accounts without PGP get the activation prompt instead of
        // accepting the invitation.
        rxCommandExecutor.execute(() -> {
            if (accountProviderClient.isAccountPGPEnabled(accountId)) {
                pgpInviteDelegate.acceptInvite();
            } else {
                askForPgpActivationView.postValue(true);
            }
        });
    }

    public void refreshFolderInCaseOfActivatedTnT() {
        rxCommandExecutor.execute(() -> {
            // The flag is set only after a refresh has run, so the check repeats until the feature
            // is active for the account.
            if (!isResyncTriggered && featureManager.isFeatureActivatedForAccount(accountId, FeatureEnum.TNT_SMART_VIEW)) {
                mailRefresherProvider.getRefresher(accountId, currentMail.getFolderId(), false).refresh();
                isResyncTriggered = true;
            }
        });
    }

    public void cancelDecryption() {
        pgpBodyDelegate.cancelDecryption();
    }

    /**
     * Called with the password the user entered; the delegate reports progress through the
     * LiveData wired in initPgpBodyDelegate.
     */
    public void startDecrypting(String password, boolean shouldRemember) {
        pgpBodyDelegate.startDecrypting(currentMail.getId(), accountId, password, shouldRemember);
    }

    public void markMailAsRead() {
        // Enqueues toggleUnread with false, which marks the mail read, at most once per ViewModel.
        if (!alreadyMarkedAsUnread) {
            Timber.v("Mark mail as read %s", currentMail.getId());
            persistentCommandEnqueuer.toggleUnread(accountId, currentMail.getId(), false);
            alreadyMarkedAsUnread = true;
        }
    }

    public void moveMail(long destinationFolderId) {
        // The move command takes account ids mapped to sets of mail ids; here it receives one
        // pair, wrapped unmodifiable.
        HashSetValuedHashMap<Long, Long> mailMap = new HashSetValuedHashMap<>();
        mailMap.put(accountId, currentMail.getId());
        UnmodifiableMultiValuedMap<Long, Long> unmodifiableMultiValuedMap =
                UnmodifiableMultiValuedMap.unmodifiableMultiValuedMap(mailMap);
        persistentCommandEnqueuer.moveMessages(unmodifiableMultiValuedMap, destinationFolderId);
    }

    public Mail getCurrentMail() {
        return currentMail;
    }

    public void markAsSpam() {
        // Uses accountId as set by the last initMail, so it should run after loadMail.
        persistentCommandEnqueuer.setSpam(accountId, currentMail.getId(), true);
    }

    /**
     * Only newsletters with an unsubscribe URI are handled; otherwise nothing happens. One-click
     * unsubscriptions run a command and report success or failure as a message. Other mails send
     * the URI to the view as a one-time Event.
     */
    public void unsubscribeFromNewsletter() {
        if (currentMail.isNewsletter()) {
            final String unsubscribeUri = currentMail.getNewsletterUnsubscribeUri();

            if (unsubscribeUri != null) {
                if (currentMail.isOneClickNewsletterUnsubscription()) {
                    rxCommandExecutor.execute(newsletterUnsubscribeCommandProvider
                            .getNewsletterOneClickUnsubscribeCommand(unsubscribeUri), success -> {
                        if (success) {
                            messageLiveData.postValue(R.string.success_one_click_unsubscribe);
                        } else {
                            messageLiveData.postValue(R.string.error_one_click_unsubscribe);
                        }
                    });
                } else {
                    unsubscribeUriEvent.postValue(new Event<String>(unsubscribeUri));
                }
            }
        }
    }
}
