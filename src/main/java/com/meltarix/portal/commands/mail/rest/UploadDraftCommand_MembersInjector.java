/*
 * Fills the dependency fields of an UploadDraftCommand that was created elsewhere. It holds one
 * Provider per dependency, given to the constructor or to create. injectMembers calls get() on
 * each provider once and hands each result to the matching static inject method, which writes the
 * command's field directly. The fields are set in a fixed order, and each static method can also
 * be called alone to set a single field.
 */
package com.meltarix.portal.commands.mail.rest;

import android.content.Context;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.calculation.MailSizeCalculator;
import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.network.MailCommunicatorProvider;
import com.meltarix.portal.tracking.Tracker;
import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one injector can fill any number of commands, and each
 * fill asks the providers again.
 */
public final class UploadDraftCommand_MembersInjector implements MembersInjector<UploadDraftCommand> {
  /**
   * The providers are kept as given, and nothing is fetched from them until injectMembers runs.
   */
  private final Provider<MailSizeCalculator> mailSizeCalculatorProvider;

  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<FolderProviderClient> folderProviderClientProvider;

  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Tracker> trackerHelperProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> communicatorProviderProvider;

  private final Provider<Context> contextProvider;

  public UploadDraftCommand_MembersInjector(
      Provider<MailSizeCalculator> mailSizeCalculatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> communicatorProviderProvider,
      Provider<Context> contextProvider) {
    this.mailSizeCalculatorProvider = mailSizeCalculatorProvider;
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.folderProviderClientProvider = folderProviderClientProvider;
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.trackerHelperProvider = trackerHelperProvider;
    this.preferencesProvider = preferencesProvider;
    this.communicatorProviderProvider = communicatorProviderProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * Does the same as the constructor but returns the injector as a MembersInjector, so callers
   * depend only on that interface.
   */
  public static MembersInjector<UploadDraftCommand> create(
      Provider<MailSizeCalculator> mailSizeCalculatorProvider,
      Provider<MailProviderClient> mailProviderClientProvider,
      Provider<FolderProviderClient> folderProviderClientProvider,
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Tracker> trackerHelperProvider,
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> communicatorProviderProvider,
      Provider<Context> contextProvider) {
    return new UploadDraftCommand_MembersInjector(mailSizeCalculatorProvider, mailProviderClientProvider, folderProviderClientProvider, attachmentProviderClientProvider, trackerHelperProvider, preferencesProvider, communicatorProviderProvider, contextProvider);
  }

  /**
   * Each provider is asked once per call, so whether two commands share an instance depends on how
   * that provider was bound. If a provider throws, injection stops partway and the later fields
   * stay unset.
   */
  @Override
  public void injectMembers(UploadDraftCommand instance) {
    injectMailSizeCalculator(instance, mailSizeCalculatorProvider.get());
    injectMailProviderClient(instance, mailProviderClientProvider.get());
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
    injectAttachmentProviderClient(instance, attachmentProviderClientProvider.get());
    injectTrackerHelper(instance, trackerHelperProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectCommunicatorProvider(instance, communicatorProviderProvider.get());
    injectContext(instance, contextProvider.get());
  }

  /**
   * Writes the field directly, so UploadDraftCommand has to keep it visible to this package. There
   * is no null check, so a null value is stored as it is.
   */
  public static void injectMailSizeCalculator(UploadDraftCommand instance, MailSizeCalculator mailSizeCalculator) {
    instance.mailSizeCalculator = mailSizeCalculator;
  }

  public static void injectMailProviderClient(UploadDraftCommand instance, MailProviderClient mailProviderClient) {
    instance.mailProviderClient = mailProviderClient;
  }

  public static void injectFolderProviderClient(UploadDraftCommand instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }

  public static void injectAttachmentProviderClient(UploadDraftCommand instance, AttachmentProviderClient attachmentProviderClient) {
    instance.attachmentProviderClient = attachmentProviderClient;
  }

  public static void injectTrackerHelper(UploadDraftCommand instance, Tracker trackerHelper) {
    instance.trackerHelper = trackerHelper;
  }

  public static void injectPreferences(UploadDraftCommand instance, Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectCommunicatorProvider(UploadDraftCommand instance, MailCommunicatorProvider communicatorProvider) {
    instance.communicatorProvider = communicatorProvider;
  }

  /**
   * As with the other setters, calling it again on the same command replaces the earlier value.
   */
  public static void injectContext(UploadDraftCommand instance, Context context) {
    instance.context = context;
  }
}
