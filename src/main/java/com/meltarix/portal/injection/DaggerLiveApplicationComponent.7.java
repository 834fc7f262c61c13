package com.meltarix.portal.injection;

import android.content.Context;
import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand;
import com.meltarix.portal.commands.ads.GetInterceptionUrlCommand_MembersInjector;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.DeleteFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand;
import com.meltarix.portal.commands.mail.rest.DeleteMessagesCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand;
import com.meltarix.portal.commands.mail.rest.DownloadPreviewBodyRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand;
import com.meltarix.portal.commands.mail.rest.EmptySpamOrTrashFolderCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand;
import com.meltarix.portal.commands.mail.rest.GetFoldersRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand;
import com.meltarix.portal.commands.mail.rest.MoveMessagesRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand;
import com.meltarix.portal.commands.mail.rest.RenameFolderRestCommand_MembersInjector;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand;
import com.meltarix.portal.commands.mail.rest.SetFlagRestCommand_MembersInjector;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.restmail.RESTStore;
import com.meltarix.portal.core.restmail.RESTStore_MembersInjector;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.IdentitiesProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.debug.GetBannerDebugCommand;
import com.meltarix.portal.debug.GetBannerDebugCommand_MembersInjector;
import com.meltarix.portal.event.stream.AppMessageDispatcher;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule;
import com.meltarix.portal.injection.modules.KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory;
import com.meltarix.portal.intent.IntentMultiResponseManager;
import com.meltarix.portal.manager.PayMailManager;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.network.MailCommunicatorProvider_MembersInjector;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory;
import com.meltarix.portal.ui.appwidget.AbstractRemoteViewFactory_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider;
import com.meltarix.portal.ui.appwidget.AppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.AppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetProvider_MembersInjector;
import com.meltarix.portal.ui.appwidget.CompactAppWidgetUpdater;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetController_MembersInjector;
import com.meltarix.portal.ui.appwidget.config.data.AppWidgetDatabase;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.compose.MailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeFragment_MembersInjector;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment;
import com.meltarix.portal.ui.foldermanagement.FolderOperationTaskFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.MailViewFragment;
import com.meltarix.portal.ui.maildetails.MailViewFragment_MembersInjector;
import com.meltarix.portal.ui.maildetails.WebViewHitResultUrlSanitizer;

import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Generated component. The member-injection helpers push provided dependencies
 * into commands, stores, fragments, widget providers and remote view factories.
 */
public final class DaggerLiveApplicationComponent implements LiveApplicationComponent {
    /**
     * These provider fields are not final and start as null. Each must be assigned before any
     * inject method below runs, or the matching get() call throws a NullPointerException.
     */
    private Provider<Context> provideApplicationContextProvider;
    private Provider<Preferences> providePreferencesProvider;
    private Provider<MailProviderClient> provideMailProviderClientProvider;
    private Provider<FolderProviderClient> provideFolderProviderClientProvider;
    private Provider<CommandFactory> provideCommandFactoryProvider;
    private Provider<MailCommunicatorProvider> provideMailCommunicatorProvider;
    private Provider<AppMessageDispatcher> appMessageDispatcherProvider;
    private Provider<FeatureManager> provideFeatureManagerProvider;
    private Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;
    private Provider<Contacts> contactsProvider;
    private Provider<ContactBadgeHelper> contactBadgeHelperProvider;
    private Provider<AttachmentProviderClient> provideAttachmentProviderClientProvider;
    private Provider<MailApplication> provideMailApplicationProvider;
    private Provider<AccountProviderClient> provideAccountProviderClientProvider;
    private Provider<IdentitiesProviderClient> provideIdentitiesProviderClientProvider;
    private Provider<IntentMultiResponseManager> intentMultiResponseManagerProvider;
    private Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;
    private Provider<AppWidgetUpdater> provideAppWidgetUpdaterProvider;
    private Provider<CompactAppWidgetUpdater> provideComapctAppWidgetUpdaterProvider;
    private Provider<AppWidgetDatabase> provideAppWidgetDatabaseProvider;
    private Provider<PayMailManager> providePayMailManagerProvider;
    private Provider<MessagingControllerFactory> provideMessagingControllerFactoryProvider;
    private Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;
    private Provider<Tracker> provideTrackerHelperProvider;
    private Provider<RxCommandExecutor> provideCommandExecutorProvider;
    /**
     * The module is held directly rather than through a Provider. The known-receivers repository
     * is produced by calling into it on every compose-fragment injection.
     */
    private final KnownReceiversDaggerModule knownReceiversDaggerModule;

    /**
     * Of all the commands shown, this one receives the widest set of dependencies. The
     * CommandFactory, RxCommandExecutor and PersistentCommandEnqueuer are what let it work with
     * other commands.
     */
    private EmptySpamOrTrashFolderCommand injectEmptySpamOrTrashFolderCommand(EmptySpamOrTrashFolderCommand instance) {
        EmptySpamOrTrashFolderCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectRxCommandExecutor(instance, provideCommandExecutorProvider.get());
        EmptySpamOrTrashFolderCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    /**
     * Unlike the rename command, the delete-folder command also receives the
     * PersistentCommandEnqueuer.
     */
    private DeleteFolderRestCommand injectDeleteFolderRestCommand(DeleteFolderRestCommand instance) {
        DeleteFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        DeleteFolderRestCommand_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        return instance;
    }

    private RenameFolderRestCommand injectRenameFolderRestCommand(RenameFolderRestCommand instance) {
        RenameFolderRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        RenameFolderRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        RenameFolderRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        RenameFolderRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * Move, flag, delete-messages and preview-body commands get no Preferences. They work only
     * through the mail and folder provider clients and the communicator provider.
     */
    private MoveMessagesRestCommand injectMoveMessagesRestCommand(MoveMessagesRestCommand instance) {
        MoveMessagesRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MoveMessagesRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MoveMessagesRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private SetFlagRestCommand injectSetFlagRestCommand(SetFlagRestCommand instance) {
        SetFlagRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        SetFlagRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }

    private DeleteMessagesCommand injectDeleteMessagesCommand(DeleteMessagesCommand instance) {
        DeleteMessagesCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DeleteMessagesCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private DownloadPreviewBodyRestCommand injectDownloadPreviewBodyRestCommand(DownloadPreviewBodyRestCommand instance) {
        DownloadPreviewBodyRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        DownloadPreviewBodyRestCommand_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        DownloadPreviewBodyRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    private GetFoldersRestCommand injectGetFoldersRestCommand(GetFoldersRestCommand instance) {
        GetFoldersRestCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetFoldersRestCommand_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        GetFoldersRestCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        GetFoldersRestCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * The communicator provider only needs preferences and the application context. The commands
     * and the RESTStore each receive their own communicator provider through
     * provideMailCommunicatorProvider.
     */
    private MailCommunicatorProvider injectMailCommunicatorProvider(MailCommunicatorProvider instance) {
        MailCommunicatorProvider_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        MailCommunicatorProvider_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private GetInterceptionUrlCommand injectGetInterceptionUrlCommand(GetInterceptionUrlCommand instance) {
        GetInterceptionUrlCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetInterceptionUrlCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        GetInterceptionUrlCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    private GetBannerDebugCommand injectGetBannerDebugCommand(GetBannerDebugCommand instance) {
        GetBannerDebugCommand_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        GetBannerDebugCommand_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        GetBannerDebugCommand_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        return instance;
    }

    /**
     * The store takes the application context under the name injectApplicationContext, but it
     * comes from the same provider as every other Context here.
     */
    private RESTStore injectRESTStore(RESTStore instance) {
        RESTStore_MembersInjector.injectApplicationContext(instance, provideApplicationContextProvider.get());
        RESTStore_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
        RESTStore_MembersInjector.injectMailCommunicatorProvider(instance, provideMailCommunicatorProvider.get());
        return instance;
    }

    /**
     * The widget controller is the only target that receives the widget database.
     */
    private AppWidgetController injectAppWidgetController(AppWidgetController instance) {
        AppWidgetController_MembersInjector.injectDatabase(instance, provideAppWidgetDatabaseProvider.get());
        AppWidgetController_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        return instance;
    }

    /**
     * Each call to get() happens during injection, so every eagerly injected dependency is
     * resolved here. The sanitizer is the one exception.
     */
    private MailViewFragment injectMailViewFragment(MailViewFragment instance) {
        MailViewFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        MailViewFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        MailViewFragment_MembersInjector.injectFeatureManager(instance, provideFeatureManagerProvider.get());
        MailViewFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailViewFragment_MembersInjector.injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
        // The sanitizer is wrapped in a Lazy rather than fetched with get(). It is not built when
        // the fragment is injected, only on the fragment's first get(). That Lazy then keeps
        // returning the same instance.
        MailViewFragment_MembersInjector.injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
        // A fresh factory comes from this component method on each injection, instead of from a
        // stored provider field.
        MailViewFragment_MembersInjector.injectSmartInboxViewFragmentFactory(instance, getSmartInboxViewFragmentFactory());
        return instance;
    }

    private MailComposeFragment injectMailComposeFragment(MailComposeFragment instance) {
        MailComposeFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
        MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        MailComposeFragment_MembersInjector.injectMessagingControllerFactory(instance, provideMessagingControllerFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
        // The repository comes from a direct call on the module for every injected fragment, not
        // from a cached provider. Whether fragments share one repository depends only on what the
        // module method returns.
        MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.proxyProvideKnownReceiversModule(knownReceiversDaggerModule));
        return instance;
    }

    /**
     * The encrypted fragment is filled in two passes. First come all the MailComposeFragment
     * members, exactly as in injectMailComposeFragment. Then come the members declared by
     * EncryptedMailComposeFragment itself. Superclass fields are set first, so the subclass pass
     * always runs last.
     */
    private EncryptedMailComposeFragment injectEncryptedMailComposeFragment(EncryptedMailComposeFragment instance) {
        // This block must stay in step with injectMailComposeFragment. A dependency added to the
        // base fragment but not here would leave that field unset in the encrypted variant.
        MailComposeFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectMessageDispatcher(instance, appMessageDispatcherProvider.get());
        MailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        MailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAccountProviderClient(instance, provideAccountProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectAttachmentProviderClient(instance, provideAttachmentProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectIdentitiesProviderClient(instance, provideIdentitiesProviderClientProvider.get());
        MailComposeFragment_MembersInjector.injectMailApplication(instance, provideMailApplicationProvider.get());
        MailComposeFragment_MembersInjector.injectPayMailManager(instance, providePayMailManagerProvider.get());
        MailComposeFragment_MembersInjector.injectMessagingControllerFactory(instance, provideMessagingControllerFactoryProvider.get());
        MailComposeFragment_MembersInjector.injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
        MailComposeFragment_MembersInjector.injectContacts(instance, contactsProvider.get());
        MailComposeFragment_MembersInjector.injectIntentMultiResponseManager(instance, intentMultiResponseManagerProvider.get());
        MailComposeFragment_MembersInjector.injectKnownReceiversRepo(instance, KnownReceiversDaggerModule_ProvideKnownReceiversModuleFactory.proxyProvideKnownReceiversModule(knownReceiversDaggerModule));
        // The tracker, mail provider client and folder provider client are requested a second time
        // here for the subclass's own fields. These separate get() calls share an instance only if
        // the binding is scoped.
        EncryptedMailComposeFragment_MembersInjector.injectTrackerHelper(instance, provideTrackerHelperProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectFolderProviderClient(instance, provideFolderProviderClientProvider.get());
        // Only the subclass takes a Context and a ConnectivityManagerWrapper. The base compose
        // fragment receives neither.
        EncryptedMailComposeFragment_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        EncryptedMailComposeFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    /**
     * The folder operation fragment receives the ConnectivityManagerWrapper, so it can check
     * connectivity before creating commands.
     */
    private FolderOperationTaskFragment injectFolderOperationTaskFragment(FolderOperationTaskFragment instance) {
        FolderOperationTaskFragment_MembersInjector.injectCommandFactory(instance, provideCommandFactoryProvider.get());
        FolderOperationTaskFragment_MembersInjector.injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
        return instance;
    }

    /**
     * The full-size widget provider receives the AppWidgetUpdater binding.
     */
    private AppWidgetProvider injectAppWidgetProvider(AppWidgetProvider instance) {
        AppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideAppWidgetUpdaterProvider.get());
        return instance;
    }

    /**
     * The compact widget provider is given a separate CompactAppWidgetUpdater binding, through the
     * provideComapctAppWidgetUpdaterProvider field.
     */
    private CompactAppWidgetProvider injectCompactAppWidgetProvider(CompactAppWidgetProvider instance) {
        CompactAppWidgetProvider_MembersInjector.injectAppWidgetUpdater(instance, provideComapctAppWidgetUpdaterProvider.get());
        return instance;
    }

    /**
     * The parameter type is abstract, so callers pass concrete subclass instances. Only the fields
     * declared on AbstractRemoteViewFactory are set here.
     */
    private AbstractRemoteViewFactory injectAbstractRemoteViewFactory(AbstractRemoteViewFactory instance) {
        AbstractRemoteViewFactory_MembersInjector.injectContext(instance, provideApplicationContextProvider.get());
        AbstractRemoteViewFactory_MembersInjector.injectMailProviderClient(instance, provideMailProviderClientProvider.get());
        return instance;
    }
}
