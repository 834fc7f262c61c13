/*
 * Fills the three injected fields of FullRestFSClientImpl from Providers. create wraps the
 * providers in an injector, and injectMembers fetches one value per provider on each call and
 * assigns it straight to the package-visible field. It runs when the constructor's inject call
 * completes, so the instance's field-dependent methods work only afterwards.
 */
package com.meltarix.portal.android.onlinestorage.business;

import android.content.Context;
import com.meltarix.portal.android.lib.moduleintegrator.host.Directories;
import com.meltarix.portal.android.onlinestorage.utils.FileLoadSaveManager;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class FullRestFSClientImpl_MembersInjector implements MembersInjector<FullRestFSClientImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<FileLoadSaveManager> loadSaveManagerProvider;

  private final Provider<Directories> directoriesProvider;

  public FullRestFSClientImpl_MembersInjector(Provider<Context> contextProvider, Provider<FileLoadSaveManager> loadSaveManagerProvider, Provider<Directories> directoriesProvider) {
    this.contextProvider = contextProvider;
    this.loadSaveManagerProvider = loadSaveManagerProvider;
    this.directoriesProvider = directoriesProvider;
  }

  public static MembersInjector<FullRestFSClientImpl> create(Provider<Context> contextProvider, Provider<FileLoadSaveManager> loadSaveManagerProvider, Provider<Directories> directoriesProvider) {
    return new FullRestFSClientImpl_MembersInjector(contextProvider, loadSaveManagerProvider, directoriesProvider);
  }

  @Override
  public void injectMembers(FullRestFSClientImpl instance) {
    // Each provider's get runs once per injected instance, in the order context, load-save
    // manager, directories.
    injectContext(instance, contextProvider.get());
    injectLoadSaveManager(instance, loadSaveManagerProvider.get());
    injectDirectories(instance, directoriesProvider.get());
  }

  /**
   * Static, so a single field can be set without building a full injector; it writes the field
   * directly, so it must live in the same package.
   */
  public static void injectContext(FullRestFSClientImpl instance, Context context) {
    instance.context = context;
  }

  public static void injectLoadSaveManager(FullRestFSClientImpl instance, FileLoadSaveManager loadSaveManager) {
    instance.loadSaveManager = loadSaveManager;
  }

  public static void injectDirectories(FullRestFSClientImpl instance, Directories directories) {
    instance.directories = directories;
  }
}
