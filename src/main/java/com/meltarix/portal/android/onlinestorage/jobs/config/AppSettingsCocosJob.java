/*
 * Job that fetches the apply-app-settings command from the injected provider on each run and
 * executes it, turning a CommandException into a later retry. The provider is set from the
 * application component in the constructor.
 */
package com.meltarix.portal.android.onlinestorage.jobs.config;

import androidx.annotation.NonNull;

import com.evernote.android.job.Job;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Downloads the module's app settings from CoCoS and applies them.
 */
public class AppSettingsCocosJob extends Job {

    public static final String TAG = "app_settings_cocos_job";

    @Inject
    ApplyAppSettingsCommandProvider cocosCommandProvider;

    public AppSettingsCocosJob() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @NonNull
    @Override
    protected Result onRunJob(@NonNull Params params) {
        try {
            cocosCommandProvider.getApplyAppSettingsCommand().doCommand();
            return Result.SUCCESS;
        } catch (CommandException e) {
            Timber.w(e, "App settings not applied");
            // RESCHEDULE, unlike the clean-up job's FAILURE, has the job library run this job
            // again later after a failure.
            return Result.RESCHEDULE;
        }
    }
}
