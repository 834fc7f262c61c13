/*
 * Fills the dependency fields of a MailViewFragmentViewModelFactory that already exists, rather
 * than building one. The constructor, or the static create method, stores one Provider for each of
 * the 22 dependencies and resolves none of them. Each call to injectMembers asks every provider
 * for its value and passes it to a matching static setter, which writes it straight into the
 * factory's field. The setters write those fields directly, so the fields must be visible from
 * this package. Nothing is shared between calls except the stored providers.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.ConnectivityManagerWrapper;
import com.meltarix.portal.helper.FolderHelperWrapper;
import com.meltarix.portal.helper.InlineAttachmentDownloader;
import com.meltarix.portal.helper.Rfc822TokenizerWrapper;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.service.PersistentCommandEnqueuer;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailViewFragmentViewModelFactory_MembersInjector implements MembersInjector<MailViewFragmentViewModelFactory> {
  /**
   * Every field below holds one Provider and is read only in injectMembers. Each field matches, by
   * position, one parameter of the constructor and of create.
   */
  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  private final Provider<MailBodyDownloader> messageBodyDownloaderProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  private final Provider<ExternalContentManager> externalContentManagerProvider;

  private final Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider;

  private final Provider<AccountProviderClient> accountProviderClientProvider;

  private final Provider<InlineResourceConverter> inlineResourceConverterProvider;

  private final Provider<PgpInviteDelegate> pgpInviteDelegateProvider;

  /**
   * The field name is kept as it stands. It feeds injectMailRefreshProvider, which sets the
   * factory's mailRefreshProvider field to a MailRefresherProvider value.
   */
  private final Provider<MailRefresherProvider> mailRefreshProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<PgpBodyDelegate> pgpBodyDelegateProvider;

  private final Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider;

  private final Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider;

  private final Provider<FolderHelperWrapper> folderHelperWrapperProvider;

  private final Provider<MailPrinter> mailPrinterProvider;

  private final Provider<MailViewItemConverter> mailViewItemConverterProvider;

  private final Provider<CrashManager> crashManagerProvider;

  /**
   * This is a Provider of a NewsletterUnsubscribeCommandProvider. Calling get() on it yields that
   * object, and that object, not this Provider, is what the factory receives.
   */
  private final Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider;

  /**
   * The constructor only stores references. No get() runs here and no null checks are made, so a
   * null provider shows up only later, as a NullPointerException inside injectMembers.
   */
  public MailViewFragmentViewModelFactory_MembersInjector(
      Provider<Tracker> trackerHelperProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider, Provider<Context> contextProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<MailBodyDownloader> messageBodyDownloaderProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ExternalContentManager> externalContentManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<InlineResourceConverter> inlineResourceConverterProvider,
      Provider<PgpInviteDelegate> pgpInviteDelegateProvider,
      Provider<MailRefresherProvider> mailRefreshProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PgpBodyDelegate> pgpBodyDelegateProvider,
      Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider,
      Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<MailPrinter> mailPrinterProvider,
      Provider<MailViewItemConverter> mailViewItemConverterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider) {
    // The assignments follow the parameter order, which matches the field order and the order of
    // the setter calls in injectMembers.
    this.trackerHelperProvider = trackerHelperProvider;
    this.persistentCommandEnqueuerProvider = persistentCommandEnqueuerProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.contextProvider = contextProvider;
    this.knownReceiversRepoProvider = knownReceiversRepoProvider;
    this.messageBodyDownloaderProvider = messageBodyDownloaderProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
    this.externalContentManagerProvider = externalContentManagerProvider;
    this.connectivityManagerWrapperProvider = connectivityManagerWrapperProvider;
    this.accountProviderClientProvider = accountProviderClientProvider;
    this.inlineResourceConverterProvider = inlineResourceConverterProvider;
    this.pgpInviteDelegateProvider = pgpInviteDelegateProvider;
    this.mailRefreshProvider = mailRefreshProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.pgpBodyDelegateProvider = pgpBodyDelegateProvider;
    this.rfc822TokenizerWrapperProvider = rfc822TokenizerWrapperProvider;
    this.inlineAttachmentDownloaderProvider = inlineAttachmentDownloaderProvider;
    this.folderHelperWrapperProvider = folderHelperWrapperProvider;
    this.mailPrinterProvider = mailPrinterProvider;
    this.mailViewItemConverterProvider = mailViewItemConverterProvider;
    this.crashManagerProvider = crashManagerProvider;
    this.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged, in the same order, to the constructor.
   * Its return type is the MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<MailViewFragmentViewModelFactory> create(
      Provider<Tracker> trackerHelperProvider,
      Provider<PersistentCommandEnqueuer> persistentCommandEnqueuerProvider,
      Provider<MailProviderClient> mailProviderClientProvider, Provider<Context> contextProvider,
      Provider<KnownReceiversRepo> knownReceiversRepoProvider,
      Provider<MailBodyDownloader> messageBodyDownloaderProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider,
      Provider<ExternalContentManager> externalContentManagerProvider,
      Provider<ConnectivityManagerWrapper> connectivityManagerWrapperProvider,
      Provider<AccountProviderClient> accountProviderClientProvider,
      Provider<InlineResourceConverter> inlineResourceConverterProvider,
      Provider<PgpInviteDelegate> pgpInviteDelegateProvider,
      Provider<MailRefresherProvider> mailRefreshProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<PgpBodyDelegate> pgpBodyDelegateProvider,
      Provider<Rfc822TokenizerWrapper> rfc822TokenizerWrapperProvider,
      Provider<InlineAttachmentDownloader> inlineAttachmentDownloaderProvider,
      Provider<FolderHelperWrapper> folderHelperWrapperProvider,
      Provider<MailPrinter> mailPrinterProvider,
      Provider<MailViewItemConverter> mailViewItemConverterProvider,
      Provider<CrashManager> crashManagerProvider,
      Provider<NewsletterUnsubscribeCommandProvider> newsletterUnsubscribeCommandProvider) {
    // The arguments are positional. Because all 22 provider types differ, passing two of them in
    // swapped places fails to compile rather than crossing fields.
    return new MailViewFragmentViewModelFactory_MembersInjector(trackerHelperProvider, persistentCommandEnqueuerProvider, mailProviderClientProvider, contextProvider, knownReceiversRepoProvider, messageBodyDownloaderProvider, rxCommandExecutorProvider, externalContentManagerProvider, connectivityManagerWrapperProvider, accountProviderClientProvider, inlineResourceConverterProvider, pgpInviteDelegateProvider, mailRefreshProvider, featureManagerProvider, pgpBodyDelegateProvider, rfc822TokenizerWrapperProvider, inlineAttachmentDownloaderProvider, folderHelperWrapperProvider, mailPrinterProvider, mailViewItemConverterProvider, crashManagerProvider, newsletterUnsubscribeCommandProvider);
  }

  @Override
  public void injectMembers(MailViewFragmentViewModelFactory instance) {
    // The tracker comes first only because of the field order. None of the setters reads another
    // field, so their order carries no dependency.
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPersistentCommandEnqueuer(instance, persistentCommandEnqueuerProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectContext(instance, contextProvider.get());
    injectKnownReceiversRepo(instance, knownReceiversRepoProvider.get());
    injectMessageBodyDownloader(instance, messageBodyDownloaderProvider.get());
    injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
    // The value returned here has the static type ExternalContentManager. It is passed to a setter
    // whose parameter is declared as Object, which casts it back.
    injectExternalContentManager(instance, externalContentManagerProvider.get());
    injectConnectivityManagerWrapper(instance, connectivityManagerWrapperProvider.get());
    injectAccountProviderClient(instance, accountProviderClientProvider.get());
    injectInlineResourceConverter(instance, inlineResourceConverterProvider.get());
    injectPgpInviteDelegate(instance, pgpInviteDelegateProvider.get());
    injectMailRefreshProvider(instance, mailRefreshProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectPgpBodyDelegate(instance, pgpBodyDelegateProvider.get());
    injectRfc822TokenizerWrapper(instance, rfc822TokenizerWrapperProvider.get());
    injectInlineAttachmentDownloader(instance, inlineAttachmentDownloaderProvider.get());
    injectFolderHelperWrapper(instance, folderHelperWrapperProvider.get());
    injectMailPrinter(instance, mailPrinterProvider.get());
    injectMailViewItemConverter(instance, mailViewItemConverterProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
    // This is the last field filled. After this line returns, all 22 fields hold whatever their
    // providers gave.
    injectNewsletterUnsubscribeCommandProvider(instance, newsletterUnsubscribeCommandProvider.get());
  }

  /**
   * Each static setter can also be called on its own, for example to fill a single field with a
   * chosen value. It overwrites the field unconditionally and accepts null.
   */
  public static void injectTrackerHelper(MailViewFragmentViewModelFactory instance,
      Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPersistentCommandEnqueuer(MailViewFragmentViewModelFactory instance,
      PersistentCommandEnqueuer persistentCommandEnqueuer) {
    instance.persistentCommandEnqueuer = persistentCommandEnqueuer;
  }

  public static void injectMailProviderClient(MailViewFragmentViewModelFactory instance,
      MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  /**
   * The Context is stored as given. What kind of Context it is depends on the provider bound to
   * contextProvider.
   */
  public static void injectContext(MailViewFragmentViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void injectKnownReceiversRepo(MailViewFragmentViewModelFactory instance,
      KnownReceiversRepo knownReceiversRepo) {
    instance.knownReceiversRepo = knownReceiversRepo;
  }

  public static void injectMessageBodyDownloader(MailViewFragmentViewModelFactory instance,
      MailBodyDownloader messageBodyDownloader) {
    instance.messageBodyDownloader = messageBodyDownloader;
  }

  public static void injectRxCommandExecutor(MailViewFragmentViewModelFactory instance,
      RxCommandExecutor rxCommandExecutor) {
    instance.rxCommandExecutor = rxCommandExecutor;
  }

  /**
   * The parameter is typed Object, so the cast decides what is accepted. An object that is not an
   * ExternalContentManager throws ClassCastException before anything is written, while null passes
   * the cast and clears the field.
   */
  public static void injectExternalContentManager(MailViewFragmentViewModelFactory instance,
      Object externalContentManager) {
    instance.externalContentManager = (ExternalContentManager) externalContentManager;
  }

  public static void injectConnectivityManagerWrapper(MailViewFragmentViewModelFactory instance,
      ConnectivityManagerWrapper connectivityManagerWrapper) {
    instance.connectivityManagerWrapper = connectivityManagerWrapper;
  }

  public static void injectAccountProviderClient(MailViewFragmentViewModelFactory instance,
      AccountProviderClient accountProviderClient) {
    instance.accountProviderClient = accountProviderClient;
  }

  public static void injectInlineResourceConverter(MailViewFragmentViewModelFactory instance,
      InlineResourceConverter inlineResourceConverter) {
    instance.inlineResourceConverter = inlineResourceConverter;
  }

  public static void injectPgpInviteDelegate(MailViewFragmentViewModelFactory instance,
      PgpInviteDelegate pgpInviteDelegate) {
    instance.pgpInviteDelegate = pgpInviteDelegate;
  }

  /**
   * Setter and field share the name mailRefreshProvider, while the value is a
   * MailRefresherProvider instance, not a javax.inject.Provider.
   */
  public static void injectMailRefreshProvider(MailViewFragmentViewModelFactory instance,
      MailRefresherProvider mailRefreshProvider) {
    instance.mailRefreshProvider = mailRefreshProvider;
  }

  public static void injectFeatureManager(MailViewFragmentViewModelFactory instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectPgpBodyDelegate(MailViewFragmentViewModelFactory instance,
      PgpBodyDelegate pgpBodyDelegate) {
    instance.pgpBodyDelegate = pgpBodyDelegate;
  }

  public static void injectRfc822TokenizerWrapper(MailViewFragmentViewModelFactory instance,
      Rfc822TokenizerWrapper rfc822TokenizerWrapper) {
    instance.rfc822TokenizerWrapper = rfc822TokenizerWrapper;
  }

  public static void injectInlineAttachmentDownloader(MailViewFragmentViewModelFactory instance,
      InlineAttachmentDownloader inlineAttachmentDownloader) {
    instance.inlineAttachmentDownloader = inlineAttachmentDownloader;
  }

  public static void injectFolderHelperWrapper(MailViewFragmentViewModelFactory instance,
      FolderHelperWrapper folderHelperWrapper) {
    instance.folderHelperWrapper = folderHelperWrapper;
  }

  public static void injectMailPrinter(MailViewFragmentViewModelFactory instance,
      MailPrinter mailPrinter) {
    instance.mailPrinter = mailPrinter;
  }

  public static void injectMailViewItemConverter(MailViewFragmentViewModelFactory instance,
      MailViewItemConverter mailViewItemConverter) {
    instance.mailViewItemConverter = mailViewItemConverter;
  }

  public static void injectCrashManager(MailViewFragmentViewModelFactory instance,
      CrashManager crashManager) {
    instance.crashManager = crashManager;
  }

  /**
   * The argument is the object the provider produced, not the Provider itself, so the factory
   * receives a ready NewsletterUnsubscribeCommandProvider.
   */
  public static void injectNewsletterUnsubscribeCommandProvider(
      MailViewFragmentViewModelFactory instance,
      NewsletterUnsubscribeCommandProvider newsletterUnsubscribeCommandProvider) {
    instance.newsletterUnsubscribeCommandProvider = newsletterUnsubscribeCommandProvider;
  }
}
