/*
 * Builds PushProblemTracker instances from a Context provider. get creates a new tracker on each
 * call with a fresh context from the provider, and the static newPushProblemTracker builds one
 * from a given context.
 */
package com.meltarix.portal.push;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PushProblemTracker_Factory implements Factory<PushProblemTracker>{
  private final Provider<Context> contextProvider;

  public PushProblemTracker_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushProblemTracker get() {
    return new PushProblemTracker(contextProvider.get());
  }

  public static PushProblemTracker_Factory create(Provider<Context> contextProvider) {
    return new PushProblemTracker_Factory(contextProvider);
  }

  public static PushProblemTracker newPushProblemTracker(Context context) {
    return new PushProblemTracker(context);
  }
}
