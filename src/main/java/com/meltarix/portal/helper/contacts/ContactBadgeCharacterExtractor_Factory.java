/*
 * Supplies ContactBadgeCharacterExtractor instances. The extractor needs no dependencies, so one
 * shared factory serves every caller.
 */
package com.meltarix.portal.helper.contacts;

import dagger.internal.Factory;

public final class ContactBadgeCharacterExtractor_Factory implements Factory<ContactBadgeCharacterExtractor> {
  /**
   * Only the factory is a singleton.
   */
  private static final ContactBadgeCharacterExtractor_Factory INSTANCE = new ContactBadgeCharacterExtractor_Factory();

  @Override
  public ContactBadgeCharacterExtractor get() {
    // Each get builds a new extractor.
    return new ContactBadgeCharacterExtractor();
  }

  public static ContactBadgeCharacterExtractor_Factory create() {
    return INSTANCE;
  }

  public static ContactBadgeCharacterExtractor newContactBadgeCharacterExtractor() {
    return new ContactBadgeCharacterExtractor();
  }
}
