/*
 * Builds MailViewItemConverter instances for Dagger from four providers. get pulls a value from
 * each provider and constructs a new converter on every call, so the converter itself is never
 * cached here. create wraps the providers in a factory, and newMailViewItemConverter makes the
 * direct constructor call with values that are already resolved.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.database.providers.clients.AttachmentProviderClient;
import com.meltarix.portal.helper.AddressWrapper;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailViewItemConverter_Factory implements Factory<MailViewItemConverter> {
  /**
   * The providers are only stored here and are first asked for values in get.
   */
  private final Provider<AttachmentProviderClient> attachmentProviderClientProvider;

  private final Provider<Context> contextProvider;

  private final Provider<AddressWrapper> addressWrapperProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  public MailViewItemConverter_Factory(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider) {
    this.attachmentProviderClientProvider = attachmentProviderClientProvider;
    this.contextProvider = contextProvider;
    this.addressWrapperProvider = addressWrapperProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
  }

  /**
   * Each call asks every provider again, in the constructor's parameter order, and returns a new
   * converter.
   */
  @Override
  public MailViewItemConverter get() {
    return newMailViewItemConverter(
        attachmentProviderClientProvider.get(),
        contextProvider.get(),
        addressWrapperProvider.get(),
        contactBadgeHelperProvider.get());
  }

  public static MailViewItemConverter_Factory create(
      Provider<AttachmentProviderClient> attachmentProviderClientProvider,
      Provider<Context> contextProvider,
      Provider<AddressWrapper> addressWrapperProvider,
      Provider<ContactBadgeHelper> contactBadgeHelperProvider) {
    return new MailViewItemConverter_Factory(
        attachmentProviderClientProvider,
        contextProvider,
        addressWrapperProvider,
        contactBadgeHelperProvider);
  }

  /**
   * The argument order matches the converter's constructor, and no checks are made on the values.
   */
  public static MailViewItemConverter newMailViewItemConverter(
      AttachmentProviderClient attachmentProviderClient,
      Context context,
      AddressWrapper addressWrapper,
      ContactBadgeHelper contactBadgeHelper) {
    return new MailViewItemConverter(
        attachmentProviderClient,
        context,
        addressWrapper,
        contactBadgeHelper);
  }
}
