/*
 * Writes UpdateInboxAdCommand's dependencies for Dagger: one Provider is held per injected
 * dependency, and injectMembers pulls a value from each and assigns it straight to the command's
 * field. Because the writes are plain field assignments, the target fields must stay non-private
 * and non-final and in the same package. A Dagger component calls the static create method and the
 * per-field inject methods, and this class keeps no state besides the four Providers.
 */
package com.meltarix.portal.commands.ads;

import android.content.Context;
import com.meltarix.portal.ads.AditionTargetingProvider;
import com.meltarix.portal.ads.inboxad.UimInboxAdDownloader;
import com.meltarix.portal.manager.AdvertisementConfigBlock;
import dagger.MembersInjector;
import javax.inject.Provider;

public final class UpdateInboxAdCommand_MembersInjector implements MembersInjector<UpdateInboxAdCommand> {
  private final Provider<Context> contextProvider;

  private final Provider<AditionTargetingProvider> aditionTargetingProviderProvider;

  private final Provider<UimInboxAdDownloader> inboxAdDownloaderProvider;

  private final Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider;

  /**
   * Providers are stored unresolved; no dependency is created until injectMembers calls get.
   */
  public UpdateInboxAdCommand_MembersInjector(
      Provider<Context> contextProvider,
      Provider<AditionTargetingProvider> aditionTargetingProviderProvider,
      Provider<UimInboxAdDownloader> inboxAdDownloaderProvider,
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    this.contextProvider = contextProvider;
    this.aditionTargetingProviderProvider = aditionTargetingProviderProvider;
    this.inboxAdDownloaderProvider = inboxAdDownloaderProvider;
    this.advertisementConfigBlockProvider = advertisementConfigBlockProvider;
  }

  public static MembersInjector<UpdateInboxAdCommand> create(
      Provider<Context> contextProvider,
      Provider<AditionTargetingProvider> aditionTargetingProviderProvider,
      Provider<UimInboxAdDownloader> inboxAdDownloaderProvider,
      Provider<AdvertisementConfigBlock> advertisementConfigBlockProvider) {
    return new UpdateInboxAdCommand_MembersInjector(contextProvider, aditionTargetingProviderProvider, inboxAdDownloaderProvider, advertisementConfigBlockProvider);
  }

  /**
   * Injection order is context, targeting provider, downloader, then config block; get runs again
   * on every call, so two commands share an instance only if the component scopes that binding.
   */
  @Override
  public void injectMembers(UpdateInboxAdCommand instance) {
    injectContext(instance, contextProvider.get());
    injectAditionTargetingProvider(instance, aditionTargetingProviderProvider.get());
    injectInboxAdDownloader(instance, inboxAdDownloaderProvider.get());
    injectAdvertisementConfigBlock(instance, advertisementConfigBlockProvider.get());
  }

  public static void injectContext(UpdateInboxAdCommand instance, Context context) {
    instance.context = context;
  }

  public static void injectAditionTargetingProvider(UpdateInboxAdCommand instance, AditionTargetingProvider aditionTargetingProvider) {
    instance.aditionTargetingProvider = aditionTargetingProvider;
  }

  public static void injectInboxAdDownloader(UpdateInboxAdCommand instance, UimInboxAdDownloader inboxAdDownloader) {
    instance.inboxAdDownloader = inboxAdDownloader;
  }

  /**
   * Like the other setters, this overwrites any value already in the field.
   */
  public static void injectAdvertisementConfigBlock(UpdateInboxAdCommand instance, AdvertisementConfigBlock advertisementConfigBlock) {
    instance.advertisementConfigBlock = advertisementConfigBlock;
  }
}
