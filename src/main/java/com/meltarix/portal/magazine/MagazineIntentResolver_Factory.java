/*
 * Supplies MagazineIntentResolver instances for Dagger: create() returns one shared factory, while
 * get() and newMagazineIntentResolver() each build a new resolver, so resolvers are never shared
 * through this factory.
 */
package com.meltarix.portal.magazine;

import dagger.internal.Factory;

public final class MagazineIntentResolver_Factory implements Factory<MagazineIntentResolver> {
  private static final MagazineIntentResolver_Factory INSTANCE = new MagazineIntentResolver_Factory();

  @Override
  public MagazineIntentResolver get() {
    return new MagazineIntentResolver();
  }

  public static MagazineIntentResolver_Factory create() {
    return INSTANCE;
  }

  public static MagazineIntentResolver newMagazineIntentResolver() {
    return new MagazineIntentResolver();
  }
}
