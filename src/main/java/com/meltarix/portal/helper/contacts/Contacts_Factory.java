/*
 * Builds Contacts instances for the injection graph. get() pulls one Context, AddressWrapper and
 * RxCommandExecutor from the stored providers on every call and passes them to a new Contacts, so
 * each call yields a separate instance.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.AddressWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Contacts_Factory implements Factory<Contacts> {
  private final Provider<Context> contextProvider;

  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<RxCommandExecutor> rxCommandExecutorProvider;

  public Contacts_Factory(
      Provider<Context> contextProvider,
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    this.contextProvider = contextProvider;
    this.addressWrapperProvider = addressWrapperProvider;
    this.rxCommandExecutorProvider = rxCommandExecutorProvider;
  }

  /**
   * Each call asks all three providers again, so whether dependencies are shared between Contacts
   * instances depends on how those providers are scoped.
   */
  @Override
  public Contacts get() {
    return new Contacts(
        contextProvider.get(), addressWrapperProvider.get(), rxCommandExecutorProvider.get());
  }

  public static Contacts_Factory create(
      Provider<Context> contextProvider,
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<RxCommandExecutor> rxCommandExecutorProvider) {
    return new Contacts_Factory(contextProvider, addressWrapperProvider, rxCommandExecutorProvider);
  }

  /**
   * Builds a Contacts straight from ready instances, bypassing the providers and any scoping they
   * apply.
   */
  public static Contacts newContacts(
      Context context,
      AddressWrapper addressWrapper,
      RxCommandExecutor rxCommandExecutor) {
    return new Contacts(context, addressWrapper, rxCommandExecutor);
  }
}
