/*
 * Builds ContactBadgeHelper instances for dependency injection: the constructor keeps four
 * providers, and each get() call pulls one value from every provider and passes them to a new
 * helper. create is the static way to make the factory from the providers, and
 * newContactBadgeHelper skips the providers when the four instances are already at hand.
 */
package com.meltarix.portal.helper.contacts;

import android.content.Context;

import com.meltarix.portal.helper.AddressWrapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactBadgeHelper_Factory implements Factory<ContactBadgeHelper> {
  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<ContactBadgeCharacterExtractor> characterExtractorProvider;

  private final Provider<Context> contextProvider;

  public ContactBadgeHelper_Factory(
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<Contacts> contactsProvider,
      Provider<ContactBadgeCharacterExtractor> characterExtractorProvider,
      Provider<Context> contextProvider) {
    this.addressWrapperProvider = addressWrapperProvider;
    this.contactsProvider = contactsProvider;
    this.characterExtractorProvider = characterExtractorProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ContactBadgeHelper get() {
    // Every call makes a new helper and asks each provider again, so whether Contacts or Context
    // are shared depends on those providers; the argument order must match the ContactBadgeHelper
    // constructor.
    return new ContactBadgeHelper(
        addressWrapperProvider.get(), contactsProvider.get(), characterExtractorProvider.get(), contextProvider.get());
  }

  public static ContactBadgeHelper_Factory create(
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<Contacts> contactsProvider,
      Provider<ContactBadgeCharacterExtractor> characterExtractorProvider,
      Provider<Context> contextProvider) {
    return new ContactBadgeHelper_Factory(addressWrapperProvider, contactsProvider, characterExtractorProvider, contextProvider);
  }

  public static ContactBadgeHelper newContactBadgeHelper(
      AddressWrapper addressWrapper, Contacts contacts, ContactBadgeCharacterExtractor characterExtractor, Context context) {
    return new ContactBadgeHelper(addressWrapper, contacts, characterExtractor, context);
  }
}
