/*
 * A Dagger Factory for FolderDao. get delegates to the static helper, which calls provideFolderDao
 * on the held ComposeInjectionModule on every call and throws a NullPointerException if that
 * returns null. create builds a factory bound to one module instance.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.FolderDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class ComposeInjectionModule_ProvideFolderDaoFactory implements Factory<FolderDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideFolderDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public FolderDao get() {
    return proxyProvideFolderDao(module);
  }

  public static ComposeInjectionModule_ProvideFolderDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideFolderDaoFactory(module);
  }

  public static FolderDao proxyProvideFolderDao(ComposeInjectionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideFolderDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
