/*
 * Fills the two injected fields of a PublicKeySearchDialogFragment, preferences and
 * mailCommunicatorProvider, from providers stored at construction. injectMembers asks each
 * provider once per call, preferences first, and writes the values through the static setters,
 * which assign the fields directly.
 */
package com.meltarix.portal.ui.pgp.keychain;

import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.network.MailCommunicatorProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicKeySearchDialogFragment_MembersInjector implements MembersInjector<PublicKeySearchDialogFragment> {
  private final Provider<Preferences> preferencesProvider;

  private final Provider<MailCommunicatorProvider> mailCommunicatorProvider;

  public PublicKeySearchDialogFragment_MembersInjector(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.mailCommunicatorProvider = mailCommunicatorProvider;
  }

  /**
   * Static factory with the same arguments and order as the constructor; nothing is fetched until
   * injectMembers runs.
   */
  public static MembersInjector<PublicKeySearchDialogFragment> create(
      Provider<Preferences> preferencesProvider,
      Provider<MailCommunicatorProvider> mailCommunicatorProvider) {
    return new PublicKeySearchDialogFragment_MembersInjector(preferencesProvider, mailCommunicatorProvider);
  }

  @Override
  public void injectMembers(PublicKeySearchDialogFragment instance) {
    injectPreferences(instance, preferencesProvider.get());
    injectMailCommunicatorProvider(instance, mailCommunicatorProvider.get());
  }

  /**
   * The setters store their argument without checks, so a null is kept as null.
   */
  public static void injectPreferences(PublicKeySearchDialogFragment instance,
      Preferences preferences) {
    instance.preferences = preferences;
  }

  public static void injectMailCommunicatorProvider(PublicKeySearchDialogFragment instance,
      MailCommunicatorProvider mailCommunicatorProvider) {
    instance.mailCommunicatorProvider = mailCommunicatorProvider;
  }
}
