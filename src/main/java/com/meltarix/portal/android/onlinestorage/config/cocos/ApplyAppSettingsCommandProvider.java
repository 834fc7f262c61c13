/*
 * Builds a command that, when executed, downloads the app settings from CoCoS and stores each
 * setting in its own config. The command gathers all known accounts and the package info into an
 * AppSettingsCocosSetup. It runs the request and collects the callback's outcome in one-element
 * arrays. A reported error becomes a CommandException. A received configuration goes to apply(),
 * which writes only the sections that are present.
 */
package com.meltarix.portal.android.onlinestorage.config.cocos;

import android.content.Context;

import com.meltarix.portal.android.cocos.CocosCallback;
import com.meltarix.portal.android.cocos.CocosException;
import com.meltarix.portal.android.cocos.DefaultCocosRequestExecutor;
import com.meltarix.portal.android.cocos.TypeConstructor;
import com.meltarix.portal.android.lib.commands.CommandException;
import com.meltarix.portal.android.lib.commands.CompletableCommand;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccountManager;
import com.meltarix.portal.android.onlinestorage.config.CrashTrackingConfig;
import com.meltarix.portal.android.onlinestorage.config.MonitoringConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.configuration.AppSettingsConfiguration;
import com.meltarix.portal.android.onlinestorage.config.cocos.setup.AppSettingsCocosSetup;
import com.meltarix.portal.android.onlinestorage.deviceinfo.PackageInformation;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;

import javax.inject.Inject;

/**
 * Builds the command that downloads the module's app settings from CoCoS and applies them: crash
 * tracking, the auto backup advertising notification and upload monitoring.
 */
public class ApplyAppSettingsCommandProvider {

    private final Context context;
    private final OnlineStorageAccountManager accountManager;
    private final PackageInformation packageInformation;
    private final CrashTrackingConfig crashTrackingConfig;
    private final AutoBackupAdvertising autoBackupAdvertising;
    private final MonitoringConfig monitoringConfig;

    @Inject
    public ApplyAppSettingsCommandProvider(Context context, OnlineStorageAccountManager accountManager,
                                           PackageInformation packageInformation, CrashTrackingConfig crashTrackingConfig,
                                           AutoBackupAdvertising autoBackupAdvertising, MonitoringConfig monitoringConfig) {
        this.context = context;
        this.accountManager = accountManager;
        this.packageInformation = packageInformation;
        this.crashTrackingConfig = crashTrackingConfig;
        this.autoBackupAdvertising = autoBackupAdvertising;
        this.monitoringConfig = monitoringConfig;
    }

    public CompletableCommand getApplyAppSettingsCommand() {
        // Nothing happens when the command is built; the account list is read each time the
        // command runs.
        return () -> {
            AppSettingsCocosSetup setup = new AppSettingsCocosSetup(context,
                    accountManager.getListOfAccounts().toArray(new OnlineStorageAccount[0]), packageInformation);
            // One-element arrays let the anonymous callback store its outcome, because captured
            // locals must be effectively final. They are read right after executeCocosRequest
            // returns, so the callbacks have to have run by then.
            final AppSettingsConfiguration[] result = new AppSettingsConfiguration[1];
            final CocosException[] failure = new CocosException[1];
            new DefaultCocosRequestExecutor<AppSettingsConfiguration>(setup,
                    TypeConstructor.constructType(AppSettingsConfiguration.class))
                    .executeCocosRequest(new CocosCallback<AppSettingsConfiguration>() {
                        @Override
                        public void onSuccess(AppSettingsConfiguration configuration) {
                            result[0] = configuration;
                        }

                        @Override
                        public void onError(CocosException exception) {
                            failure[0] = exception;
                        }
                    });
            // An error takes precedence over any result, and the CocosException is kept as the
            // cause.
            if (failure[0] != null) {
                throw new CommandException("App settings could not be downloaded", failure[0]);
            }
            apply(result[0]);
        };
    }

    /**
     * Each section is optional: a missing one leaves that setting as it was. For example, JSON
     * with only "crashTracking": {"enabled": false} turns off crash tracking and touches neither
     * the advertising nor the monitoring setting.
     */
    void apply(AppSettingsConfiguration configuration) {
        if (configuration.crashTrackingConfig != null) {
            // A section that is present but lacks "enabled" deserializes to false and switches the
            // feature off.
            crashTrackingConfig.enableCrashTracking(configuration.crashTrackingConfig.enabled);
        }
        if (configuration.autoBackupNotificationAdConfig != null) {
            autoBackupAdvertising.setAdvertisingEnabled(configuration.autoBackupNotificationAdConfig.enabled);
        }
        if (configuration.monitoringConfiguration != null) {
            monitoringConfig.enableMonitoring(configuration.monitoringConfiguration.enabled);
        }
    }
}
