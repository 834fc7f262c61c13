/*
 * Fills FileModule's four injected fields. It keeps one Provider per field and, in injectMembers,
 * copies each provider's value into the instance. The static inject methods write the fields
 * directly, which is why FileModule declares them with package access instead of private. They can
 * also be called alone to set a single field.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.content.SharedPreferences;

import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class FileModule_MembersInjector implements MembersInjector<FileModule> {

    private final Provider<AutoUploadManager> autoUploadManagerProvider;
    private final Provider<RxCommandExecutor> rxCommandExecutorProvider;
    private final Provider<ModuleJobScheduler> jobSchedulerProvider;
    private final Provider<SharedPreferences> sharedPreferencesProvider;

    /**
     * Keeps the providers and does not resolve them yet; values are fetched only when
     * injectMembers runs.
     */
    public FileModule_MembersInjector(Provider<AutoUploadManager> autoUploadManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ModuleJobScheduler> jobSchedulerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        this.autoUploadManagerProvider = autoUploadManagerProvider;
        this.rxCommandExecutorProvider = rxCommandExecutorProvider;
        this.jobSchedulerProvider = jobSchedulerProvider;
        this.sharedPreferencesProvider = sharedPreferencesProvider;
    }

    public static MembersInjector<FileModule> create(Provider<AutoUploadManager> autoUploadManagerProvider, Provider<RxCommandExecutor> rxCommandExecutorProvider, Provider<ModuleJobScheduler> jobSchedulerProvider, Provider<SharedPreferences> sharedPreferencesProvider) {
        return new FileModule_MembersInjector(autoUploadManagerProvider, rxCommandExecutorProvider, jobSchedulerProvider, sharedPreferencesProvider);
    }

    /**
     * Calls get on each provider once per injection, so whether instances are shared depends on
     * each provider's scope. The fields are set one after another, and nothing guards against a
     * provider returning null.
     */
    @Override
    public void injectMembers(FileModule instance) {
        injectAutoUploadManager(instance, autoUploadManagerProvider.get());
        injectRxCommandExecutor(instance, rxCommandExecutorProvider.get());
        injectJobScheduler(instance, jobSchedulerProvider.get());
        injectSharedPreferences(instance, sharedPreferencesProvider.get());
    }

    /**
     * Plain field assignment, which overwrites whatever value the field already held.
     */
    public static void injectAutoUploadManager(FileModule instance, AutoUploadManager autoUploadManager) {
        instance.autoUploadManager = autoUploadManager;
    }

    public static void injectRxCommandExecutor(FileModule instance, RxCommandExecutor rxCommandExecutor) {
        instance.rxCommandExecutor = rxCommandExecutor;
    }

    public static void injectJobScheduler(FileModule instance, ModuleJobScheduler jobScheduler) {
        instance.jobScheduler = jobScheduler;
    }

    public static void injectSharedPreferences(FileModule instance, SharedPreferences sharedPreferences) {
        instance.sharedPreferences = sharedPreferences;
    }
}
