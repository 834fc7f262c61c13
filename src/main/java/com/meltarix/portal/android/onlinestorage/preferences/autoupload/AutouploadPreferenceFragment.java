/*
 * Shows the automatic-upload settings and acts as the passive view for an
 * AutouploadPreferencesPresenter. onCreate inflates the preferences, keeps references to the
 * switches and rows, fetches the presenter from the injected PresenterProvider, and routes every
 * click or change to it. The presenter drives the screen back through the
 * AutouploadPreferencesView methods: visibility, switch states, account text, progress dialog and
 * permission requests. The view is attached in onResume and detached in onPause, which also
 * discards the presenter when the activity finishes or asks it to apply the auto-backup toggle
 * when the screen is only left. Storage-read permission results come back here and are forwarded
 * once granted.
 */
package com.meltarix.portal.android.onlinestorage.preferences.autoupload;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.android.onlinestorage.account.OnlineStorageAccount;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.injection.PresenterProvider;
import com.meltarix.portal.android.onlinestorage.mediabackup.ui.BackupFolderListActivity;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.preferences.account.AccountSelectionDialog;
import com.meltarix.portal.android.onlinestorage.preferences.account.AccountSelectionListener;
import com.meltarix.portal.android.onlinestorage.presenter.PresenterId;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;

public class AutouploadPreferenceFragment
        extends PreferenceFragmentCompat
        implements AccountSelectionListener, AutouploadPreferencesView {

    public static final String TAG = AutouploadPreferenceFragment.class.getSimpleName();

    /**
     * This request code is matched in onRequestPermissionsResult; results carrying any other code
     * are ignored here.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD = 10;

    private static final String PREF_AUTOUPLOAD_BACKUPFOLDER_LIST = "autoupload_backupfolder";
    private static final String PREFS_AUTOUPLOAD_ACCOUNT_CATEGORY = "autoupload_account_category";
    private static final String PREFS_AUTOUPLOAD_CELLULAR_CATEGORY = "autoupload_cellular_category";
    private static final String PREFS_AUTOUPLOAD_CONDITION_CATEGORY = "autoupload_condition_category";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String EXTRAS_ADVERTISING_ID = "EXTRAS_ADVERTISING_ID";
    private static final String EXTRAS_ADVERTISING_CAMPAIGN = "EXTRAS_ADVERTISING_CAMPAIGN";
    private SwitchPreference photoCellularUpload;
    private SwitchPreference videoCellularUpload;
    private SwitchPreference autoUploadChargingPref;
    private SwitchPreference autoUploadRoamingPref;
    private SwitchPreference autoUpload;
    private Preference backupFolderListPref;
    private Preference accountPreference;

    private AutouploadPreferencesPresenter presenter;

    private String advertisingId;
    private String advertisingCampaign;

    @Inject
    PresenterProvider presenterProvider;

    public AutouploadPreferenceFragment() {
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * The fragment must be created through this method, because onCreate calls getArguments()
     * without a null check. Either value may be null and is stored as is.
     */
    public static AutouploadPreferenceFragment newInstance(String advertisingId, String advertisingCampaign) {
        AutouploadPreferenceFragment fragment = new AutouploadPreferenceFragment();
        Bundle arguments = new Bundle();
        arguments.putString(EXTRAS_ADVERTISING_ID, advertisingId);
        arguments.putString(EXTRAS_ADVERTISING_CAMPAIGN, advertisingCampaign);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are added in onCreate.
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences are inflated right after super.onCreate so that the lookups below find
        // their rows. Every later call into the switches relies on these fields being set here.
        addPreferencesFromResource(R.xml.autoupload_preferences);
        advertisingId = getArguments().getString(EXTRAS_ADVERTISING_ID);
        advertisingCampaign = getArguments().getString(EXTRAS_ADVERTISING_CAMPAIGN);
        autoUpload = (SwitchPreference) findPreference("autoupload_enabled");
        photoCellularUpload = (SwitchPreference) findPreference("autoupload_photo_cellular");
        videoCellularUpload = (SwitchPreference) findPreference("autoupload_video_cellular");
        backupFolderListPref = findPreference(PREF_AUTOUPLOAD_BACKUPFOLDER_LIST);
        autoUploadChargingPref = (SwitchPreference) findPreference("autoupload_condition_charging");
        autoUploadRoamingPref = (SwitchPreference) findPreference("autoupload_condition_roaming");
        accountPreference = findPreference("autoupload_account_account");

        // The arguments are read above, before this call, because createPresenter builds a new
        // presenter from advertisingId and advertisingCampaign.
        presenter = (AutouploadPreferencesPresenter) presenterProvider.getPresenter(this);
        initListeners();
    }

    private void initListeners() {
        backupFolderListPref.setOnPreferenceClickListener(preference -> {
            presenter.backupFolderListPrefClicked();
            return true;
        });

        // Each change listener returns the presenter's answer, so if the presenter returns false
        // the switch keeps its old value instead of the one the user tapped.
        autoUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter.autoUploadPreferenceChanged((Boolean) newValue));

        photoCellularUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter.cellularPhotoUploadPreferenceChanged((Boolean) newValue));

        videoCellularUpload.setOnPreferenceChangeListener((preference, newValue) -> presenter.cellularVideoUploadPreferenceChanged((Boolean) newValue));

        autoUploadChargingPref.setOnPreferenceChangeListener((preference, newValue) -> presenter.autoBackupWhileChargingOnlyPreferenceChanged((Boolean) newValue));

        autoUploadRoamingPref.setOnPreferenceChangeListener((preference, newValue) -> presenter.autoBackupWhileRoamingPreferenceChanged((Boolean) newValue));

        accountPreference.setOnPreferenceClickListener(preference -> presenter.autoBackupAccountPreferenceClicked());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with detachView in onPause: between the two calls the presenter holds this
        // fragment as its view. A page impression is tracked every time the screen returns.
        presenter.attachView(this);
        presenter.trackPageImpression();
    }

    @Override
    public void onPause() {
        super.onPause();
        Activity activity = getActivity();
        // The view is detached before the activity checks. A finishing activity discards the
        // presenter. A configuration change such as rotation keeps the presenter and skips
        // toggleAutoBackup. Any other pause, such as moving to another screen, calls
        // toggleAutoBackup. With no activity, only the detach happens.
        presenter.detachView();
        if (activity != null) {
            if (activity.isFinishing()) {
                presenterProvider.killPresenter(this);
            } else if (!activity.isChangingConfigurations()) {
                presenter.toggleAutoBackup();
            }
        }
    }

    /**
     * When the system says a rationale is due, the request is deferred to the snackbar's OK action
     * with the same code; otherwise the permission dialog is requested at once.
     */
    private void requestReadPermission(int requestCode) {
        if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showStoragePermissionRequestSnackbar(requestCode);
        } else {
            // permission has not been granted yet. Request it directly.
            requestPermissions(
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD) {
            // Was the permission denied?
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                if(getView() != null) {
                    // should we show an explanation?
                    if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showStoragePermissionRequestSnackbar(requestCode);
                    } else {
                        ColoredSnackbar.make(getView(), R.string.upload_other_file_permission_snackbar_goto_settings, Snackbar.LENGTH_LONG).
                                show();
                    }
                }
            } else {
                presenter.enableAutoBackupAfterGrantingPermission();
            }
        }
    }

    private void showStoragePermissionRequestSnackbar(final int requestCode) {
        // Without a view there is no anchor for the snackbar, so nothing is shown and no request
        // is made.
        if(getView() != null) {
            ColoredSnackbar.make(getView(), R.string.upload_other_file_permission_rational, Snackbar.LENGTH_LONG).
                    setAction(android.R.string.ok, view -> requestPermissions(
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            requestCode)).show();
        }
    }

    @Override
    public void showBackupFolderList() {
        // The isAdded guard turns a call on a detached fragment into a no-op, since the intent
        // needs the host activity.
        if(isAdded()) {
            Intent intent = new Intent(getActivity(), BackupFolderListActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void showAccountSelection() {
        if(isAdded()) {
            AccountSelectionDialog accountSelectionDialog = AccountSelectionDialog.newInstance();
            // The dialog is shown on the child fragment manager with a fixed tag.
            accountSelectionDialog.show(getChildFragmentManager(), "AccountSelectionDialog");
        }
    }

    @Override
    public void setAutoUploadChecked(boolean enabled) {
        autoUpload.setChecked(enabled);
    }

    @Override
    public void setCellularPhotoSwitchState(boolean enabled, boolean isChecked) {
        // setChecked here doesn't go through the change listener, so the presenter can set the
        // state without being called back.
        photoCellularUpload.setChecked(isChecked);
        photoCellularUpload.setEnabled(enabled);
    }

    @Override
    public void setCellularVideoSwitchState(boolean enabled, boolean isChecked) {
        videoCellularUpload.setChecked(isChecked);
        videoCellularUpload.setEnabled(enabled);
    }

    @Override
    public void setUploadWhenChargingOnly(boolean enabled, boolean isChecked) {
        autoUploadChargingPref.setChecked(isChecked);
        autoUploadChargingPref.setEnabled(enabled);
    }

    @Override
    public void setUploadWhenRoaming(boolean enabled, boolean isChecked) {
        autoUploadRoamingPref.setChecked(isChecked);
        autoUploadRoamingPref.setEnabled(enabled);
    }

    @Override
    public void setBackupFolderPrefEnabled(boolean enabled) {
        backupFolderListPref.setEnabled(enabled);
    }

    @Override
    public void showProgress() {
        // The tag lookup keeps a second loading dialog from being stacked when showProgress is
        // called again before hideProgress. Both methods use the parent fragment manager and the
        // same tag.
        if (getFragmentManager().findFragmentByTag("InitBackupFolderLoadingFragment")==null) {
            InitBackupFolderLoadingFragment.newInstance().show(getFragmentManager(), "InitBackupFolderLoadingFragment");
        }
    }

    @Override
    public void requestReadPermission() {
        requestReadPermission(REQUEST_EXTERNAL_STORAGE_FOR_AUTOUPLOAD);
    }

    @Override
    public void hideProgress() {
        InitBackupFolderLoadingFragment backupFolderLoadingFragment = (InitBackupFolderLoadingFragment)
                getFragmentManager().findFragmentByTag("InitBackupFolderLoadingFragment");
        // When no dialog is shown, hideProgress does nothing.
        if (backupFolderLoadingFragment != null) {
            backupFolderLoadingFragment.dismiss();
        }
    }

    @Override
    public void setAccount(String username, String accountName) {
        accountPreference.setTitle(username);
        accountPreference.setSummary(accountName);
    }

    @Override
    public void setPreferencesVisibility(boolean visibility) {
        // Only the dependent rows and their three categories are toggled; the main auto-upload
        // switch stays visible either way.
        accountPreference.setVisible(visibility);
        backupFolderListPref.setVisible(visibility);
        photoCellularUpload.setVisible(visibility);
        videoCellularUpload.setVisible(visibility);
        autoUploadChargingPref.setVisible(visibility);
        autoUploadRoamingPref.setVisible(visibility);
        Preference accountCategory = findPreference(PREFS_AUTOUPLOAD_ACCOUNT_CATEGORY);
        accountCategory.setVisible(visibility);
        Preference cellularCategory = findPreference(PREFS_AUTOUPLOAD_CELLULAR_CATEGORY);
        cellularCategory.setVisible(visibility);
        Preference conditionCategory = findPreference(PREFS_AUTOUPLOAD_CONDITION_CATEGORY);
        conditionCategory.setVisible(visibility);
    }

    @Override
    public void setupBackUpFoldersSubtext(int size, int folderCounter) {
        // The first part picks its plural form by size and the second by folderCounter, and both
        // get folderCounter then size as format arguments. For size 5 and folderCounter 2, the
        // first part uses the form for 5 and the second the form for 2, and the two are joined
        // with one space.
        String firstPart = getActivity().getResources().getQuantityString(R.plurals.backup_folder_preference_full_summary_first_part, size, folderCounter, size);
        String secondPart = getActivity().getResources().getQuantityString(R.plurals.backup_folder_preference_full_summary_second_part, folderCounter, folderCounter, size);

        backupFolderListPref.setSummary(firstPart + " " + secondPart);
    }

    @Override
    public void onAccountSelected(OnlineStorageAccount selectedAccount) {
        presenter.setBackupAccount(selectedAccount);
    }

    @Override
    public PresenterId getPresenterId() {
        // The id comes from the AutouploadPreferencesView interface, not from this instance, so a
        // recreated fragment asks for its presenter under the same id.
        return PresenterId.fromClass(AutouploadPreferencesView.class);
    }

    @Override
    public AutouploadPreferencesPresenter createPresenter() {
        return new AutouploadPreferencesPresenter(advertisingId, advertisingCampaign);
    }
}
