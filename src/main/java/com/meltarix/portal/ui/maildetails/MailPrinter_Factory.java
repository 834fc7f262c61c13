/*
 * Dagger factory for MailPrinter: a single stateless factory instance is shared, while get() and
 * newMailPrinter() each build a fresh MailPrinter.
 */
package com.meltarix.portal.ui.maildetails;

import dagger.internal.Factory;

public final class MailPrinter_Factory implements Factory<MailPrinter> {
  private static final MailPrinter_Factory INSTANCE = new MailPrinter_Factory();

  @Override
  public MailPrinter get() {
    return new MailPrinter();
  }

  public static MailPrinter_Factory create() {
    return INSTANCE;
  }

  public static MailPrinter newMailPrinter() {
    return new MailPrinter();
  }
}
