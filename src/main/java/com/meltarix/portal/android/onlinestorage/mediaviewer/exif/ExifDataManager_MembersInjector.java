/*
 * Assigns an ExifDataManager's Context from the provider, replacing the one passed to its
 * constructor. The static injectContext writes the package-visible field directly.
 */
package com.meltarix.portal.android.onlinestorage.mediaviewer.exif;

import android.content.Context;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class ExifDataManager_MembersInjector implements MembersInjector<ExifDataManager> {
  private final Provider<Context> contextProvider;

  public ExifDataManager_MembersInjector(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MembersInjector<ExifDataManager> create(Provider<Context> contextProvider) {
    return new ExifDataManager_MembersInjector(contextProvider);
  }

  @Override
  public void injectMembers(ExifDataManager instance) {
    // Labels and dates built after this call use the injected context.
    injectContext(instance, contextProvider.get());
  }

  public static void injectContext(ExifDataManager instance, Context context) {
    instance.context = context;
  }
}
