/*
 * Builds MailViewFragmentViewModel for one mail. The constructor first fills the @Inject fields
 * from the application component, then stores the mail and creates a MailObserver for its id.
 * create checks the requested class and passes the mail, the observer and the injected
 * collaborators to the view model constructor. Because the observer is made once per factory,
 * every view model this factory creates shares the same observer and the same mail.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.database.orm.Mail;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.CrashManager;

import javax.inject.Inject;

public class MailViewFragmentViewModelFactory implements ViewModelProvider.Factory {
    @Inject
    Tracker trackerHelper;
    @Inject
    PersistentCommandEnqueuer persistentCommandEnqueuer;
    @Inject
    MailProviderClient mailProviderClient;
    @Inject
    MailViewItemConverter mailViewItemConverter;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    KnownReceiversRepo knownReceiversRepo;
    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    MailBodyDownloader messageBodyDownloader;
    @Inject
    Context context;
    @Inject
    MailRefresherProvider mailRefreshProvider;
    @Inject
    ExternalContentManager externalContentManager;
    @Inject
    ConnectivityManagerWrapper connectivityManagerWrapper;
    @Inject
    InlineResourceConverter inlineResourceConverter;
    @Inject
    PgpInviteDelegate pgpInviteDelegate;
    @Inject
    FeatureManager featureManager;
    @Inject
    PgpBodyDelegate pgpBodyDelegate;
    @Inject
    Rfc822TokenizerWrapper rfc822TokenizerWrapper;
    @Inject
    InlineAttachmentDownloader inlineAttachmentDownloader;
    @Inject
    FolderHelperWrapper folderHelperWrapper;
    @Inject
    MailPrinter mailPrinter;
    @Inject
    CrashManager crashManager;
    @Inject
    NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider;

    /**
     * The mail the view model is built for; its id also keys mailObserver.
     */
    private Mail mail;
    private final MailObserver mailObserver;

    /**
     * inject(this) must run first, otherwise the fields handed to the view model in create would
     * still be null. mail.getId() is called here, so mail must not be null.
     */
    public MailViewFragmentViewModelFactory(@NonNull Mail mail) {
        ComponentProvider.getApplicationComponent().inject(this);
        this.mail = mail;
        this.mailObserver = new MailObserver(mail.getId());
    }

    @NonNull
    @Override
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // Accepts MailViewFragmentViewModel or any supertype of it, such as ViewModel.class; any
        // other class throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(MailViewFragmentViewModel.class)) {
            throw new IllegalArgumentException(
                    "Only MailViewFragmentViewModelFactory can be created by this factory");
        }
        // Arguments are positional and must follow the parameter order of
        // MailViewFragmentViewModel's constructor. Each call builds a new view model but reuses
        // this factory's mail and mailObserver.
        return (T) new MailViewFragmentViewModel(
                mail,
                trackerHelper,
                persistentCommandEnqueuer,
                mailProviderClient,
                mailViewItemConverter,
                accountProviderClient,
                knownReceiversRepo,
                rxCommandExecutor,
                messageBodyDownloader,
                externalContentManager,
                connectivityManagerWrapper,
                inlineResourceConverter,
                pgpInviteDelegate,
                mailRefreshProvider,
                featureManager,
                pgpBodyDelegate,
                mailObserver,
                rfc822TokenizerWrapper,
                inlineAttachmentDownloader,
                folderHelperWrapper,
                mailPrinter, crashManager,
                newsletterUnsubscribeCommandProvider
        );
    }
}
