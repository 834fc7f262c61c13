/*
 * Implements Dagger's MembersInjector for ContentManager by setting its single account manager
 * field from a Provider. ContentManager calls the component's inject from its constructor, which
 * leads here.
 */
package com.meltarix.portal.android.onlinestorage.fragment.resourcelist;

import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ContentManager_MembersInjector
    implements MembersInjector<ContentManager> {
  private final Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider;

  public ContentManager_MembersInjector(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    this.onlineStorageAccountManagerProvider = onlineStorageAccountManagerProvider;
  }

  public static MembersInjector<ContentManager> create(
      Provider<OnlineStorageAccountManager> onlineStorageAccountManagerProvider) {
    return new ContentManager_MembersInjector(onlineStorageAccountManagerProvider);
  }

  @Override
  public void injectMembers(ContentManager instance) {
    // Calls get() on every injection, so each ContentManager gets whatever instance the provider
    // returns at that moment.
    injectOnlineStorageAccountManager(instance, onlineStorageAccountManagerProvider.get());
  }

  public static void injectOnlineStorageAccountManager(ContentManager instance,
      OnlineStorageAccountManager onlineStorageAccountManager) {
    instance.onlineStorageAccountManager = onlineStorageAccountManager;
  }
}
