/*
 * Dagger factory for AccountTypeDetector, which has no injected state. create always returns the
 * one shared INSTANCE, while get and newAccountTypeDetector build a new detector on each call.
 */
package com.meltarix.portal.commands.login;

import dagger.internal.Factory;

public final class AccountTypeDetector_Factory implements Factory<AccountTypeDetector> {
  private static final AccountTypeDetector_Factory INSTANCE = new AccountTypeDetector_Factory();

  @Override
  public AccountTypeDetector get() {
    return new AccountTypeDetector();
  }

  public static AccountTypeDetector_Factory create() {
    return INSTANCE;
  }

  public static AccountTypeDetector newAccountTypeDetector() {
    return new AccountTypeDetector();
  }
}
