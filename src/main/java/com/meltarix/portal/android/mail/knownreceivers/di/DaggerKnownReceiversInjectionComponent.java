/*
 * Dagger component that wires the known-receivers feature. The KnownReceiversInjectionModule given
 * to the Builder supplies a Context, then a KnownReceiversDatabase, then its DAO, and the DAO plus
 * a merger helper feed KnownReceiversRepo. initialize links the providers once in that dependency
 * order, and the two getters hand out the repo and the module adapter. Each provider is memoized,
 * so each object is created on first request and reused for the life of the component.
 */
package com.meltarix.portal.android.mail.knownreceivers.di;

import android.content.Context;

import com.meltarix.portal.android.mail.knownreceivers.KnownReceiverMergerHelper;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiverMergerHelper_Factory;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversModuleAdapter;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo;
import com.meltarix.portal.android.mail.knownreceivers.KnownReceiversRepo_Factory;
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDao;
import com.meltarix.portal.android.mail.knownreceivers.room.KnownReceiversDatabase;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import javax.inject.Provider;

public final class DaggerKnownReceiversInjectionComponent implements KnownReceiversInjectionComponent {
  private Provider<KnownReceiversModuleAdapter> provideKnownReceiversModulesAdapterProvider;

  private Provider<Context> provideContextProvider;

  private Provider<KnownReceiversDatabase> provideKnownReceiversDatabaseProvider;

  private Provider<KnownReceiversDao> provideKnownReceiversDaoProvider;

  private Provider<KnownReceiverMergerHelper> knownReceiverMergerHelperProvider;

  private Provider<KnownReceiversRepo> knownReceiversRepoProvider;

  /**
   * The constructor is private, so build on Builder is the only way to create a component, and
   * build refuses a missing module.
   */
  private DaggerKnownReceiversInjectionComponent(KnownReceiversInjectionModule knownReceiversInjectionModuleParam) {

    initialize(knownReceiversInjectionModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final KnownReceiversInjectionModule knownReceiversInjectionModuleParam) {
    // The providers must be created in this order because each one captures provider fields
    // assigned above it. Moving a line up would capture a null provider. SingleCheck caches
    // without locking and may call its factory more than once under contention. DoubleCheck
    // guarantees a single instance and is used for the database, DAO and repo.
    this.provideContextProvider = SingleCheck.provider(KnownReceiversInjectionModule_ProvideContextFactory.create(knownReceiversInjectionModuleParam));
    this.provideKnownReceiversDatabaseProvider = DoubleCheck.provider(KnownReceiversInjectionModule_ProvideKnownReceiversDatabaseFactory.create(knownReceiversInjectionModuleParam, provideContextProvider));
    this.provideKnownReceiversDaoProvider = DoubleCheck.provider(KnownReceiversInjectionModule_ProvideKnownReceiversDaoFactory.create(knownReceiversInjectionModuleParam, provideKnownReceiversDatabaseProvider));
    this.knownReceiverMergerHelperProvider = SingleCheck.provider(KnownReceiverMergerHelper_Factory.create());
    this.knownReceiversRepoProvider = DoubleCheck.provider(KnownReceiversRepo_Factory.create(provideKnownReceiversDaoProvider, knownReceiverMergerHelperProvider));
    // The adapter provider depends only on the module, so its place at the end does not affect
    // ordering.
    this.provideKnownReceiversModulesAdapterProvider = SingleCheck.provider(KnownReceiversInjectionModule_ProvideKnownReceiversModulesAdapterFactory.create(knownReceiversInjectionModuleParam));
  }

  @Override
  public KnownReceiversRepo getKnownReceiversRepo() {
    return knownReceiversRepoProvider.get();
  }

  @Override
  public KnownReceiversModuleAdapter getKnownReceiversModuleAdapter() {
    return provideKnownReceiversModulesAdapterProvider.get();
  }

  public static final class Builder {
    private KnownReceiversInjectionModule knownReceiversInjectionModule;

    private Builder() {
    }

    /**
     * checkBuilderRequirement throws if knownReceiversInjectionModule was never set, so no
     * component exists without its module.
     */
    public KnownReceiversInjectionComponent build() {
      Preconditions.checkBuilderRequirement(knownReceiversInjectionModule, KnownReceiversInjectionModule.class);
      return new DaggerKnownReceiversInjectionComponent(knownReceiversInjectionModule);
    }

    public Builder knownReceiversInjectionModule(
        KnownReceiversInjectionModule knownReceiversInjectionModule) {
      // A null module is rejected here, when it is set, rather than later at build.
      this.knownReceiversInjectionModule = Preconditions.checkNotNull(knownReceiversInjectionModule);
      return this;
    }
  }
}
