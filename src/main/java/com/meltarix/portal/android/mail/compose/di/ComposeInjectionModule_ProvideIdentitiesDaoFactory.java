/*
 * A Dagger Factory for MailIdentitiesDao. get delegates to the static helper, which calls
 * provideIdentitiesDao on the held ComposeInjectionModule on every call and throws a
 * NullPointerException if that returns null. create builds a factory bound to one module instance.
 */
package com.meltarix.portal.android.mail.compose.di;

import com.meltarix.portal.android.database.dao.MailIdentitiesDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings("ALL")
public final class ComposeInjectionModule_ProvideIdentitiesDaoFactory implements Factory<MailIdentitiesDao> {
  private final ComposeInjectionModule module;

  public ComposeInjectionModule_ProvideIdentitiesDaoFactory(ComposeInjectionModule module) {
    this.module = module;
  }

  @Override
  public MailIdentitiesDao get() {
    return proxyProvideIdentitiesDao(module);
  }

  public static ComposeInjectionModule_ProvideIdentitiesDaoFactory create(ComposeInjectionModule module) {
    return new ComposeInjectionModule_ProvideIdentitiesDaoFactory(module);
  }

  public static MailIdentitiesDao proxyProvideIdentitiesDao(ComposeInjectionModule instance) {
    return Preconditions.checkNotNull(
        instance.provideIdentitiesDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
