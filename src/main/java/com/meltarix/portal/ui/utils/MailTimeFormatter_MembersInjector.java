/*
 * Dagger members injector that sets MailTimeFormatter's context field, taking the Context from its
 * provider on every injectMembers call. injectContext writes the field directly, so the field must
 * be reachable from this package.
 */
package com.meltarix.portal.ui.utils;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MailTimeFormatter_MembersInjector implements MembersInjector<MailTimeFormatter> {
  private final Provider<Context> contextProvider;

  public MailTimeFormatter_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<MailTimeFormatter> create(Provider<Context> contextProvider) {
    return new MailTimeFormatter_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(MailTimeFormatter instance) {
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(MailTimeFormatter instance, Context context) {
    instance.context = context;
  }
}
