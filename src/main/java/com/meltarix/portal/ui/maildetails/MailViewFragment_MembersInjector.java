/*
 * Fills the seven dependency fields of a MailViewFragment that already exists. Six fields receive
 * values fetched from their providers when injectMembers runs. The URL sanitizer instead receives
 * a Lazy wrapper, which calls its provider only when the fragment first asks for the sanitizer.
 * The static setters write directly into the fragment's fields and can be called on their own.
 */
package com.meltarix.portal.ui.maildetails;

import android.content.Context;

import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.contacts.ContactBadgeHelper;
import com.meltarix.portal.helper.contacts.Contacts;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class MailViewFragment_MembersInjector implements MembersInjector<MailViewFragment> {
  private final Provider<CommandFactory> commandFactoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<Contacts> contactsProvider;

  private final Provider<ContactBadgeHelper> contactBadgeHelperProvider;

  /**
   * Unlike the other providers, this one is not called in injectMembers. It is wrapped so that the
   * fragment decides when, and whether, the sanitizer is built.
   */
  private final Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider;

  private final Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider;

  /**
   * The constructor only stores the providers and resolves nothing, so a failing provider surfaces
   * only when injectMembers calls it.
   */
  public MailViewFragment_MembersInjector(Provider<CommandFactory> commandFactoryProvider,
      Provider<Context> contextProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<Contacts> contactsProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider,
      Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider) {
    this.commandFactoryProvider = commandFactoryProvider;
    this.contextProvider = contextProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.contactsProvider = contactsProvider;
    this.contactBadgeHelperProvider = contactBadgeHelperProvider;
    this.webViewHitResultUrlSanitizerProvider = webViewHitResultUrlSanitizerProvider;
    this.smartInboxViewFragmentFactoryProvider = smartInboxViewFragmentFactoryProvider;
  }

  public static MembersInjector<MailViewFragment> create(Provider<CommandFactory> commandFactoryProvider,
      Provider<Context> contextProvider, Provider<FeatureManager> featureManagerProvider,
      Provider<Contacts> contactsProvider, Provider<ContactBadgeHelper> contactBadgeHelperProvider,
      Provider<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizerProvider,
      Provider<SmartInboxViewFragmentFactory> smartInboxViewFragmentFactoryProvider) {
    return new MailViewFragment_MembersInjector(commandFactoryProvider, contextProvider, featureManagerProvider, contactsProvider, contactBadgeHelperProvider, webViewHitResultUrlSanitizerProvider, smartInboxViewFragmentFactoryProvider);
  }

  @Override
  public void injectMembers(MailViewFragment instance) {
    injectCommandFactory(instance, commandFactoryProvider.get());
    injectContext(instance, contextProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectContacts(instance, contactsProvider.get());
    injectContactBadgeHelper(instance, contactBadgeHelperProvider.get());
    // DoubleCheck.lazy calls the provider on the first Lazy.get() and returns the same cached
    // object on later calls. That cache belongs to this one Lazy, so each injection starts with an
    // empty one.
    injectWebViewHitResultUrlSanitizer(instance, DoubleCheck.lazy(webViewHitResultUrlSanitizerProvider));
    injectSmartInboxViewFragmentFactory(instance, smartInboxViewFragmentFactoryProvider.get());
  }

  public static void injectCommandFactory(MailViewFragment instance, CommandFactory commandFactory) {
    instance.commandFactory = commandFactory;
  }

  public static void injectContext(MailViewFragment instance, Context context) {
    instance.context = context;
  }

  public static void injectFeatureManager(MailViewFragment instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  public static void injectContacts(MailViewFragment instance, Contacts contacts) {
    instance.contacts = contacts;
  }

  public static void injectContactBadgeHelper(MailViewFragment instance,
      ContactBadgeHelper contactBadgeHelper) {
    instance.contactBadgeHelper = contactBadgeHelper;
  }

  /**
   * The parameter is a Lazy, not the sanitizer itself, so a direct caller must wrap its value, for
   * example in a Lazy whose get() returns it.
   */
  public static void injectWebViewHitResultUrlSanitizer(MailViewFragment instance,
      Lazy<WebViewHitResultUrlSanitizer> webViewHitResultUrlSanitizer) {
    instance.webViewHitResultUrlSanitizer = webViewHitResultUrlSanitizer;
  }

  public static void injectSmartInboxViewFragmentFactory(MailViewFragment instance,
      SmartInboxViewFragmentFactory smartInboxViewFragmentFactory) {
    instance.smartInboxViewFragmentFactory = smartInboxViewFragmentFactory;
  }
}
