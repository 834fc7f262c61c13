/*
 * Builds EmailSplitter instances for Dagger; the factory itself is one shared instance, but get
 * and newEmailSplitter create a new splitter on every call.
 */
package com.meltarix.portal.commands.login;

import dagger.internal.Factory;

public final class EmailSplitter_Factory implements Factory<EmailSplitter> {
  private static final EmailSplitter_Factory INSTANCE = new EmailSplitter_Factory();

  @Override
  public EmailSplitter get() {
    return new EmailSplitter();
  }

  public static EmailSplitter_Factory create() {
    return INSTANCE;
  }

  public static EmailSplitter newEmailSplitter() {
    return new EmailSplitter();
  }
}
