/*
 * Builds RestPersistedCommandsTrigger objects for Dagger from four providers matching the
 * trigger's constructor parameters. get() asks each provider and constructs a new trigger every
 * time. create wraps providers in a new factory, and newRestPersistedCommandsTrigger constructs a
 * trigger directly from given instances.
 */
package com.meltarix.portal.core.controller.rest;

import com.meltarix.portal.database.providers.clients.MailProviderClient;
import com.meltarix.portal.helper.ConversionHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class RestPersistedCommandsTrigger_Factory implements Factory<RestPersistedCommandsTrigger> {
  private final Provider<MailProviderClient> mailProviderClientProvider;

  private final Provider<RestCommandsProcessor> processorProvider;

  private final Provider<RestCommandsEnqueuer> enqueuerProvider;

  private final Provider<ConversionHelper> conversionHelperProvider;

  /**
   * Only stores the providers; none is asked for an object until get().
   */
  public RestPersistedCommandsTrigger_Factory(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RestCommandsProcessor> processorProvider,
      Provider<RestCommandsEnqueuer> enqueuerProvider,
      Provider<ConversionHelper> conversionHelperProvider) {
    this.mailProviderClientProvider = mailProviderClientProvider;
    this.processorProvider = processorProvider;
    this.enqueuerProvider = enqueuerProvider;
    this.conversionHelperProvider = conversionHelperProvider;
  }

  @Override
  public RestPersistedCommandsTrigger get() {
    // No instance is kept, so each call yields a new trigger, with the arguments passed in
    // constructor order.
    return new RestPersistedCommandsTrigger(mailProviderClientProvider.get(), processorProvider.get(), enqueuerProvider.get(), conversionHelperProvider.get());
  }

  /**
   * Same as the constructor, offered as a static method.
   */
  public static RestPersistedCommandsTrigger_Factory create(Provider<MailProviderClient> mailProviderClientProvider,
      Provider<RestCommandsProcessor> processorProvider,
      Provider<RestCommandsEnqueuer> enqueuerProvider,
      Provider<ConversionHelper> conversionHelperProvider) {
    return new RestPersistedCommandsTrigger_Factory(mailProviderClientProvider, processorProvider, enqueuerProvider, conversionHelperProvider);
  }

  /**
   * Bypasses the providers: the caller passes the four dependencies itself.
   */
  public static RestPersistedCommandsTrigger newRestPersistedCommandsTrigger(MailProviderClient mailProviderClient, RestCommandsProcessor processor, RestCommandsEnqueuer enqueuer, ConversionHelper conversionHelper) {
    return new RestPersistedCommandsTrigger(mailProviderClient, processor, enqueuer, conversionHelper);
  }
}
