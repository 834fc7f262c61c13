/*
 * Supplies MailComposeStarter to Dagger; get() resolves the FeatureManager provider and builds a
 * new starter each time, and the static newMailComposeStarter builds one directly.
 */
package com.meltarix.portal.ui.maillist;

import com.meltarix.portal.featuretoggle.FeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailComposeStarter_Factory implements Factory<MailComposeStarter> {
  private final Provider<FeatureManager> featureManagerProvider;

  public MailComposeStarter_Factory(Provider<FeatureManager> featureManagerProvider) {
	  this.featureManagerProvider = featureManagerProvider;
  }

  @Override
  public MailComposeStarter get() {
    // No instance is cached; every call resolves the provider again.
    return new MailComposeStarter(featureManagerProvider.get());
  }

  public static MailComposeStarter_Factory create(
      Provider<FeatureManager> featureManagerProvider) {
    return new MailComposeStarter_Factory(featureManagerProvider);
  }

  public static MailComposeStarter newMailComposeStarter(FeatureManager featureManager) {
    return new MailComposeStarter(featureManager);
  }
}
