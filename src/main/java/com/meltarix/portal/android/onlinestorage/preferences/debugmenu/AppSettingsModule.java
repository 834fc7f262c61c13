/*
 * Builds a debug-drawer panel of checkboxes and buttons for flipping app settings and firing test
 * actions by hand. The constructor fills the injected fields from the application component, so
 * they are ready before the drawer calls onCreateView. onCreateView inflates the layout and lets
 * bindView cache the checkboxes and attach every listener, then sets each box from default shared
 * preferences or DevelopmentConfig. Checkbox handlers write back to the same keys, while the
 * buttons show notifications, post an EventBus event, run commands through RxCommandExecutor or
 * throw to crash the app.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.preference.PreferenceManager;

import com.meltarix.android.pcl.controller.CocosPCLConfiguration;
import com.meltarix.android.pcl.controller.PCLDownloaderFactory;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.onlinestorage.config.DevelopmentConfig;
import com.meltarix.portal.android.onlinestorage.config.cocos.ApplyAppSettingsCommandProvider;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.BackupFolder;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertising;
import com.meltarix.portal.android.onlinestorage.mediabackup.advertising.AutoBackupAdvertisingPreferences;
import com.meltarix.portal.android.onlinestorage.mediabackup.notification.NotificationManager;
import com.meltarix.portal.android.onlinestorage.module.R;

import io.palaima.debugdrawer.base.DebugModule;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

public class AppSettingsModule implements DebugModule {

    /**
     * Keys into default shared preferences; onCreateView reads them and the toggle handlers write
     * them, so each key must stay the same in both places for a box to show the stored value.
     */
    public static final String PREF_DEBUG_TRACKING_TOASTS = "debug_tracking_toasts";
    public static final String PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED = "debug_autobackup_hard_kill_switch";
    public static final String PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED = "debug_autobackup_soft_kill_switch";
    public static final String PREF_DEBUG_STRICT_MODE = "debug_strict_mode";

    /**
     * Injected fields are package-private because AppSettingsModule_MembersInjector assigns them
     * directly rather than through setters.
     */
    @Inject
    Context context;

    @Inject
    AutoBackupAdvertisingPreferences autoBackupAdvertisingPreferences;

    @Inject
    AutoBackupAdvertising autoBackupAdvertising;

    @Inject
    NotificationManager notificationManager;

    @Inject
    DevelopmentConfig developmentConfig;

    @Inject
    ApplyAppSettingsCommandProvider cocosCommandProvider;

    @Inject
    CocosPCLConfiguration pclConfiguration;

    /**
     * Set only by bindView, so they stay null until onCreateView has run.
     */
    private AppCompatCheckBox trackingToastCheckbox;
    private AppCompatCheckBox autoBackupHardKillSwitch;
    private AppCompatCheckBox autoBackupSoftKillSwitch;
    private AppCompatCheckBox developmentSettingsCheckbox;
    private AppCompatCheckBox strictModeSwitch;

    /**
     * Injection happens here, so the application component must already exist whenever the drawer
     * creates this module.
     */
    public AppSettingsModule() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        View layout = inflater.inflate(R.layout.debug_module_content, parent, false);
        // bindView attaches the change listeners before the setChecked calls below, so any
        // setChecked that changes a box's state also runs its handler.
        bindView(layout);

        // A missing key reads as false for the tracking and both kill-switch boxes.
        trackingToastCheckbox.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_TRACKING_TOASTS, false));
        autoBackupHardKillSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, false));

        autoBackupSoftKillSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, false));

        // Development mode is read from DevelopmentConfig rather than from a preference key.
        developmentSettingsCheckbox.setChecked(developmentConfig.isDevelopmentModeOn());

        // Strict mode defaults to true when unset; this default must match the one in
        // onStrictModeSwitchToggled or the first toggle check compares against a different value.
        strictModeSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_STRICT_MODE, true));

        return layout;
    }

    private void bindView(View view) {
        developmentSettingsCheckbox = view.findViewById(R.id.development_settings_enabled);
        trackingToastCheckbox = view.findViewById(R.id.debug_tracking_toast_switch);
        autoBackupHardKillSwitch = view.findViewById(R.id.debug_autobackup_hard_killswitch);
        autoBackupSoftKillSwitch = view.findViewById(R.id.debug_autobackup_soft_killswitch);
        strictModeSwitch = view.findViewById(R.id.debug_strict_mode_switch);

        developmentSettingsCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onDevelopmentSettingToggled(isChecked));
        trackingToastCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugTrackingToggled(isChecked));
        autoBackupHardKillSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugHardKillSwitchToggled(isChecked));
        autoBackupSoftKillSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDebugSoftKillSwitchToggled(isChecked));
        strictModeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onStrictModeSwitchToggled(isChecked));

        // These buttons are not cached as fields; only their click listeners are kept, and each
        // one routes to a private handler below.
        view.findViewById(R.id.debug_autobackup_reset_autobackup_advertising_preferences)
                .setOnClickListener(clickedView -> onAutobackupAdvertisingResetClicked());

        view.findViewById(R.id.debug_trigger_pcl_download).setOnClickListener(clickedView -> onPclDownloadClicked());

        view.findViewById(R.id.debug_trigger_cocos_download)
                .setOnClickListener(clickedView -> onPclDownloadCocosClicked());

        view.findViewById(R.id.trigger_auto_backup_advertisement_notification)
                .setOnClickListener(clickedView -> triggerAutoBackupNotification());

        view.findViewById(R.id.trigger_new_backup_folder_notification)
                .setOnClickListener(clickedView -> triggerNewFolderNotification());

        view.findViewById(R.id.trigger_rating_dialog_download)
                .setOnClickListener(clickedView -> triggerRatingDialogDownload());

        view.findViewById(R.id.debug_make_crash)
                .setOnClickListener(clickedView -> makeCrash());
    }

    @SuppressLint("MissingPermission")
    private void triggerAutoBackupNotification() {
        autoBackupAdvertising.showAdvertisingNotification();
    }

    private void triggerNewFolderNotification() {
        // Each tap builds a new BackupFolder from the same literal arguments and passes it to the
        // notification manager.
        notificationManager.showNewFolderNotification(new BackupFolder(
                "Virtual Folder For Debug", 1L, "path", 1L, 1L, false, false));
    }

    private void onStrictModeSwitchToggled(boolean isChecked) {
        // Only a real change is saved and toasted: when onCreateView sets the box to the stored
        // value, for example true with no key saved, isChecked equals the stored true and nothing
        // happens.
        if (isChecked != PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(PREF_DEBUG_STRICT_MODE, true)) {
            PreferenceManager.getDefaultSharedPreferences(context)
                    .edit().putBoolean(PREF_DEBUG_STRICT_MODE, isChecked).apply();

            // The new value is only saved here; the toast asks for a restart because this handler
            // does not apply strict mode itself.
            showToast("Plz kill the app and run again to re-init");
        }
    }

    private void showToast(String s) {
        // Every message from this module uses LENGTH_LONG and, when a view exists, the red
        // background below.
        Toast toast = Toast.makeText(context, s, Toast.LENGTH_LONG);
        // Toast.getView() can return null for text toasts on newer Android versions, so the
        // background is only tinted when a view is present.
        View toastView = toast.getView();
        if (toastView != null) {
            toastView.setBackgroundColor(context.getResources().getColor(R.color.red));
        }
        toast.show();
    }

    private void onDevelopmentSettingToggled(boolean isChecked) {
        // Nothing is written to shared preferences here; storing the flag is left to
        // DevelopmentConfig.
        developmentConfig.setDevelopmentMode(isChecked);
    }

    private void onDebugTrackingToggled(boolean isChecked) {
        // apply() saves asynchronously, which is enough because nothing here reads the key again
        // right away.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(PREF_DEBUG_TRACKING_TOASTS, isChecked).apply();
    }

    @SuppressLint("ApplySharedPref")
    private void onDebugHardKillSwitchToggled(boolean isChecked) {
        //we should use sync save. cause we toggle AutoBackup if preference has been changed.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(PREF_AUTOBACKUP_HARD_KILL_SWITCH_ENABLED, isChecked).commit();
        // The auto-upload manager is fetched from the component on each toggle instead of being
        // injected as a field.
        ComponentProvider.getApplicationComponent().getAutoUploadManager().toggleAutoBackup();
    }

    @SuppressLint("ApplySharedPref")
    private void onDebugSoftKillSwitchToggled(boolean isChecked) {
        //we should use sync save. cause we toggle AutoBackup if preference has been changed.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit().putBoolean(PREF_AUTOBACKUP_SOFT_KILL_SWITCH_ENABLED, isChecked).commit();
        ComponentProvider.getApplicationComponent().getAutoUploadManager().toggleAutoBackup();
    }

    private void onAutobackupAdvertisingResetClicked() {
        autoBackupAdvertisingPreferences.resetPreferences();
        showToast("Autobackup advertising preferences are reseted");
    }

    private void onPclDownloadClicked() {
        // Each click builds a fresh PCLDownloaderFactory and Cocos instance inside the command, so
        // no downloader is kept between clicks.
        new RxCommandExecutor().execute(() -> {
            PCLDownloaderFactory pclDownloaderFactory = new PCLDownloaderFactory();

            pclDownloaderFactory.createCocosInstance(pclConfiguration, context).refreshProductCommunicationLayers();

        });
    }

    private void onPclDownloadCocosClicked() {
        // The command is looked up from the provider when the lambda runs, not when the click
        // listener is attached.
        new RxCommandExecutor().execute(() -> cocosCommandProvider.getApplyAppSettingsCommand().doCommand());
    }

    private void triggerRatingDialogDownload() {
        // Posting has an effect only if some subscriber for DebugRatingDialogDownloadTriggerEvent
        // is registered on the default bus; this method does not wait for one.
        EventBus.getDefault().post(new DebugRatingDialogDownloadTriggerEvent());
    }

    /**
     * Throws on purpose so a crash can be triggered from the debug menu.
     */
    private void makeCrash() {
        // DebugTestException is unchecked, so no throws clause is needed and it leaves the click
        // listener uncaught.
        throw new DebugTestException();
    }

    /**
     * All lifecycle callbacks are empty; state is read only in onCreateView, so values changed
     * elsewhere while the drawer is open show only when the view is created again.
     */
    @Override
    public void onStart() {
        //no-op
    }

    @Override
    public void onStop() {
        //no-op
    }

    @Override
    public void onResume() {
        //no-op
    }

    @Override
    public void onPause() {
        //no-op
    }

    @Override
    public void onOpened() {
        //no-op
    }

    @Override
    public void onClosed() {
        //no-op
    }

    /**
     * Its own type keeps the deliberate crash apart from other RuntimeExceptions; it carries no
     * message or fields.
     */
    private static class DebugTestException extends RuntimeException {
    }
}
