/*
 * Dagger members injector for the mailRefresherProvider, operationQueue and crashManager fields of
 * RefreshFolderJob. injectMembers pulls one value from each stored provider at call time and hands
 * it to the matching static setter. Other generated code may also call those setters with values
 * it already holds.
 */
package com.meltarix.portal.evernotejob;

import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.queue.OperationQueue;
import com.meltarix.portal.trackingcrashes.CrashManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the injected fields of an existing RefreshFolderJob from providers.
 */
public final class RefreshFolderJob_MembersInjector implements MembersInjector<RefreshFolderJob> {
  /**
   * The providers are kept, not their values, so each injection resolves the dependencies anew.
   */
  private final Provider<MailRefresherProvider> mailRefresherProviderProvider;

  private final Provider<OperationQueue> operationQueueProvider;

  private final Provider<CrashManager> crashManagerProvider;

  public RefreshFolderJob_MembersInjector(Provider<MailRefresherProvider> mailRefresherProviderProvider, Provider<OperationQueue> operationQueueProvider, Provider<CrashManager> crashManagerProvider) {
    this.mailRefresherProviderProvider = mailRefresherProviderProvider;
    this.operationQueueProvider = operationQueueProvider;
    this.crashManagerProvider = crashManagerProvider;
  }

  /**
   * create forwards its arguments by position, so its parameter order must match the
   * constructor's.
   */
  public static MembersInjector<RefreshFolderJob> create(Provider<MailRefresherProvider> mailRefresherProviderProvider, Provider<OperationQueue> operationQueueProvider, Provider<CrashManager> crashManagerProvider) {
    return new RefreshFolderJob_MembersInjector(mailRefresherProviderProvider, operationQueueProvider, crashManagerProvider);
  }

  /**
   * Fields are set in declaration order; if a provider throws, the fields after it stay null.
   */
  @Override
  public void injectMembers(RefreshFolderJob instance) {
    injectMailRefresherProvider(instance, mailRefresherProviderProvider.get());
    injectOperationQueue(instance, operationQueueProvider.get());
    injectCrashManager(instance, crashManagerProvider.get());
  }

  /**
   * Direct assignment, possible because the field has package visibility.
   */
  public static void injectMailRefresherProvider(RefreshFolderJob instance, MailRefresherProvider mailRefresherProvider) {
    instance.mailRefresherProvider = mailRefresherProvider;
  }

  /**
   * Same direct assignment, for the queue that is retried before each refresh.
   */
  public static void injectOperationQueue(RefreshFolderJob instance, OperationQueue operationQueue) {
    instance.operationQueue = operationQueue;
  }

  public static void injectCrashManager(RefreshFolderJob instance, CrashManager crashManager) {
    instance.crashManager = crashManager;
  }
}
