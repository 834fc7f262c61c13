/*
 * Supplies the MailDao from the module's no-argument provideMailDao. The factory holds only the
 * module and checks the result for null on every get.
 */
package com.meltarix.portal.injection.modules;

import com.meltarix.portal.android.database.dao.MailDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMailDaoFactory implements Factory<MailDao> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideMailDaoFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public MailDao get() {
    return proxyProvideMailDao(module);
  }

  public static ApplicationModule_ProvideMailDaoFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideMailDaoFactory(module);
  }

  public static MailDao proxyProvideMailDao(ApplicationModule instance) {
    // A null DAO fails here with a NullPointerException instead of failing later at its first use.
    return Preconditions.checkNotNull(instance.provideMailDao(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
