/*
 * Host-facing entry point of the files module. The host calls onCreate first: it sets up debug
 * logging, creates the account manager, builds the dependency component and injects this object's
 * fields. It then registers the job creator and starts background startup work. That order
 * matters, because the background work reads the injected fields. The remaining overrides give
 * fixed answers to the host: push is turned off, settings open SettingsActivity, and the fragment
 * and intent hooks return new helper objects.
 */
package com.meltarix.portal.android.onlinestorage.modules;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evernote.android.job.JobManager;
import com.squareup.leakcanary.LeakCanary;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.AccountEvents;
import com.meltarix.portal.android.lib.moduleintegrator.module.Fragments;
import com.meltarix.portal.android.lib.moduleintegrator.module.IntentResolver;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.ModuleFragmentApi;
import com.meltarix.portal.android.lib.moduleintegrator.module.Push;
import com.meltarix.portal.android.lib.moduleintegrator.module.Settings;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.fragment.NavigationDrawerFragment;
import com.meltarix.portal.android.onlinestorage.fragment.SmartDriveFragment;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobCreator;
import com.meltarix.portal.android.onlinestorage.jobs.ModuleJobScheduler;
import com.meltarix.portal.android.onlinestorage.mediabackup.AutoUploadManager;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.Contract;
import com.meltarix.portal.android.onlinestorage.preferences.SettingsActivity;
import com.meltarix.portal.android.onlinestorage.transfer.TransferQueueHelper;

import io.palaima.debugdrawer.timber.data.LumberYard;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Implementation of a bundle holding the files module.
 */
public class FileModule implements ModuleApi {

    /**
     * Created in onCreate, so getAccountEventsHandler returns null if the host asks before
     * onCreate has run.
     */
    private OnlineStorageAccountManager manager;

    @Inject
    RxCommandExecutor rxCommandExecutor;
    @Inject
    ModuleJobScheduler jobScheduler;
    @Inject
    AutoUploadManager autoUploadManager;
    @Inject
    SharedPreferences sharedPreferences;

    /**
     * Stores the flag statically, so the debug check in onCreate sees it.
     */
    public FileModule(boolean isDebug) {
        HostBuildConfig.setIsDebug(isDebug);
    }

    @Override
    public void onCreate(final Context context, final HostApi hostApi, final boolean coldStart) {

        // In debug builds only, clears old LumberYard data and plants its tree, so Timber logs are
        // collected there.
        if(HostBuildConfig.isDebug()){
            LumberYard lumberYard = LumberYard.getInstance(context);
            lumberYard.cleanUp();

            Timber.plant(lumberYard.tree());
        }

        manager = new OnlineStorageAccountManager(context, hostApi);

        // The context is cast to Application, so the host must pass an application context or this
        // line throws ClassCastException.
        ComponentProvider.init(context, LeakCanary.install((Application) context), manager,this, hostApi);

        // Must follow ComponentProvider.init, since getApplicationComponent needs the initialized
        // component.
        ComponentProvider.getApplicationComponent().inject(this);

        Contract.initBaseUris(context);
        // Registers the creator with JobManager before the async block schedules any jobs.
        JobManager.create(context).addJobCreator(new ModuleJobCreator());

        initAsyncComponents();
    }

    //region private

    private void initAsyncComponents() {

        // Runs on the command executor so the caller is not blocked. Queue progress is cleared
        // before anything else, and transfer services are kicked last, after backup and job setup.
        rxCommandExecutor.execute(() -> {

            TransferQueueHelper transferQueueHelper = ComponentProvider.getApplicationComponent().getTransferQueueHelper();
            transferQueueHelper.clearProgressInQueue();

            autoUploadManager.toggleAutoBackup();
            jobScheduler.scheduleConfigDownloadJobs();

            if (needsPublicSpaceCleanUp()) {
                jobScheduler.schedulePublicStorageCleanUpJob();
            }
            transferQueueHelper.kickTransferServices();
        });
    }

    private boolean needsPublicSpaceCleanUp() {
        // Defaults to true when the key has never been written, so a fresh install schedules the
        // public storage clean-up job.
        return sharedPreferences.getBoolean("com.meltarix.android.onlinestorage.NEEDS_PUBLIC_SPACE_CLEAN_UP_PREF", true);
    }

    //endregion

    @Override
    public void accountDeleted(final String accountName) {
        // do nothing
    }

    /**
     * Empty sender id, in line with isPushSupported returning false.
     */
    @Override public String getGCMSenderId(final Context context) {
        return "";
    }

    @Override
    public Push getPush() {
        // Each call returns a new Push whose handlers do nothing.
        return new Push() {

            @Override
            public void registerPush(String registrationToken) {

            }

            @Override
            public String getSupportedGCMType() {
                return "";
            }

            @Override
            public boolean isFCMRequired() {
                return false;
            }

            @Override
            public void handlePushMessage(Intent message) {

            }
        };
    }

    @Override
    public Settings getSettings() {
        // The lambda builds an explicit intent for SettingsActivity from whatever context the host
        // passes.
        return context -> new Intent(context, SettingsActivity.class);
    }

    @Override
    public Fragments getFragments() {
        return new FileFragments();
    }

    @Override
    public AccountEvents getAccountEventsHandler() {
        return manager;
    }

    @Override
    public IntentResolver getIntentResolver() {
        return new OnlineStorageIntentResolver();
    }

    @Override
    public boolean shouldModuleBeEnabled(Context context) {
        return true;
    }

    @Override
    public boolean isPushSupported() {
        return false;
    }

    /**
     * Supplies the drawer and main fragments; getMainFragment ignores its extras.
     */
    private static class FileFragments implements Fragments {

        @Override
        public Fragment getNavigationDrawerFragment(final Bundle extras) {
            return NavigationDrawerFragment.newInstance(extras);
        }

        @Override
        public String getNavigationDrawerFragmentTag() {
            return NavigationDrawerFragment.TAG;
        }

        @Override
        public ModuleFragmentApi getMainFragment(final Bundle extras) {
            return SmartDriveFragment.newInstance();
        }
    }
}
