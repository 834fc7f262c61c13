/*
 * Lets Dagger set the one injected field of a ConfirmDeleteFolderDialogFragment: the stored
 * Provider is asked for a FolderProviderClient each time injectMembers runs, and the static
 * injectFolderProviderClient writes that value into the fragment's field, so it can also be called
 * on its own.
 */
package com.meltarix.portal.ui.dialog;

import com.meltarix.portal.database.providers.clients.FolderProviderClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConfirmDeleteFolderDialogFragment_MembersInjector implements MembersInjector<ConfirmDeleteFolderDialogFragment> {
  private final Provider<FolderProviderClient> folderProviderClientProvider;

  public ConfirmDeleteFolderDialogFragment_MembersInjector(Provider<FolderProviderClient> folderProviderClientProvider) {
    this.folderProviderClientProvider = folderProviderClientProvider;
  }

  public static MembersInjector<ConfirmDeleteFolderDialogFragment> create(Provider<FolderProviderClient> folderProviderClientProvider) {
    return new ConfirmDeleteFolderDialogFragment_MembersInjector(folderProviderClientProvider);
  }

  @Override
  public void injectMembers(ConfirmDeleteFolderDialogFragment instance) {
    // Calls get() again on every injection, so each fragment receives whatever the provider
    // supplies at that moment.
    injectFolderProviderClient(instance, folderProviderClientProvider.get());
  }

  public static void injectFolderProviderClient(ConfirmDeleteFolderDialogFragment instance, FolderProviderClient folderProviderClient) {
    instance.folderProviderClient = folderProviderClient;
  }
}
