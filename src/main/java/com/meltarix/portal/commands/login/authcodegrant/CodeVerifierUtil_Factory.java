/*
 * Supplies CodeVerifierUtil objects that need no dependencies: create() returns one shared factory
 * instance, while get() constructs a new CodeVerifierUtil on every call.
 */
package com.meltarix.portal.commands.login.authcodegrant;

import dagger.internal.Factory;

public final class CodeVerifierUtil_Factory implements Factory<CodeVerifierUtil> {
  private static final CodeVerifierUtil_Factory INSTANCE = new CodeVerifierUtil_Factory();

  @Override
  public CodeVerifierUtil get() {
    return newCodeVerifierUtil();
  }

  public static CodeVerifierUtil_Factory create() {
    return INSTANCE;
  }

  public static CodeVerifierUtil newCodeVerifierUtil() {
    return new CodeVerifierUtil();
  }
}
