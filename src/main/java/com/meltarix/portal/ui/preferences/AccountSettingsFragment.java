/*
 * Builds and runs the settings screen for one mail account. onCreate looks up the account from the
 * ACCOUNT_UUID argument, inflates the preference XML and runs a chain of init methods. Those
 * methods seed each preference from the Account and its NotificationSetting, hide entries that do
 * not apply, and attach change or click listeners. Some listeners write to the account and persist
 * it at once; push, poll interval, default account, vibration, notify and ringtone values are
 * reconciled again in onPause, which saves the account last. Contact sync is enabled or wiped by
 * authority async tasks after a runtime contacts-permission check. The smart inbox summary is
 * reloaded with RxJava on every onStart, and those subscriptions are disposed in onDestroy.
 */
package com.meltarix.portal.ui.preferences;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;
import androidx.preference.CheckBoxPreference;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.android.lib.moduleintegrator.host.HostApi;
import com.meltarix.portal.authorities.AbstractAuthorityAsyncTask;
import com.meltarix.portal.authorities.EnableAuthorityAsyncTask;
import com.meltarix.portal.authorities.JsonAuthorityConfigFactoryFactory;
import com.meltarix.portal.authorities.WipeAuthorityAsyncTask;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.featuretoggle.FeatureEnum;
import com.meltarix.portal.featuretoggle.FeatureManager;
import com.meltarix.portal.helper.IntentHelper;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.modules.di.MailHostApiComponentProvider;
import com.meltarix.portal.notifications.NotificationSetting;
import com.meltarix.portal.poll.PollJobScheduler;
import com.meltarix.portal.push.RestartPushJob;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;
import com.meltarix.portal.ui.dialog.ChangeSenderNameProgressFragment;
import com.meltarix.portal.ui.dialog.UpdatePlayServicesDialogFragment;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity;
import com.meltarix.portal.ui.login.legacy.setup.AccountSetupOutgoingActivity;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsData;
import com.meltarix.portal.ui.smartinbox.SmartInboxSettingsOverviewActivity;
import com.meltarix.portal.ui.smartinbox.UserAccountPermissionsLoader;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.StringTokenizer;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Fragment holding the settings of a single account. It also implements the removal-dialog
 * callback, so the disable-contact-sync dialog can ask this fragment to wipe the synced contacts.
 */
public class AccountSettingsFragment extends PreferenceFragmentCompat implements
        DisableContactSyncRemoveContactsDialog.RemoveContactsDialogInterface {

    /**
     * Argument key for the account UUID. onCreate reads it, and a missing or unknown UUID sends
     * the user up to the parent activity instead of building the screen.
     */
    public static final String ACCOUNT_UUID = "ACCOUNT_UUID";

    /**
     * Tag under which the disable-contact-sync dialog is shown in the child fragment manager.
     */
    private static final String POP_UP_TAG = "sync_settings_pop_up";
    /**
     * Activity request code for PGP setup; when that activity returns, onActivityResult runs
     * initPGPPreference again. REQUEST_CONTACTS and REQUEST_CONTACTS_REMOVAL are permission
     * request codes and travel through onRequestPermissionsResult instead.
     */
    private static final int REQ_PGP_SETUP = 1001;

    /**
     * Preference keys must match the keys in R.xml.account_settings: the init methods cast and
     * dereference findPreference results without null checks, so a renamed key fails as soon as
     * the screen is built.
     */
    private static final String PREFERENCE_NAME = "account_settings_name";
    private static final String PREFERENCE_SIGNATURE = "account_settings_signature";
    private static final String PREFERENCE_MY_EMAIL_SETTINGS = "my_email_settings";
    private static final String PREFERENCE_FREQUENCY = "account_check_frequency";
    private static final String PREFERENCE_NOTIFICATION_SETTINGS = "android_notification_settings";
    private static final String PREFERENCE_NOTIFY = "account_notify";
    private static final String PREFERENCE_VIBRATE = "account_vibrate";
    private static final String PREFERENCE_RINGTONE = "account_ringtone";
    private static final String PREFERENCE_LOAD_EXTERNAL_CONTENT = "account_load_external_images";
    private static final String PREFERENCE_SYNC_CONTACTS = "create_sync_service";
    private static final String PREFERENCE_ACCOUNT_DEFAULT = "account_default";
    private static final String PREFERENCE_INCOMING = "incoming";
    private static final String PREFERENCE_OUTGOING = "outgoing";
    private static final String PREFERENCE_PGP_CATEGORY = "account_security_settings";
    private static final String PREFERENCE_PGP_SETUP = "account_security_setup_pgp";
    private static final String PREFERENCE_PGP_LIST_KEYS = "account_security_list_keys";
    private static final String PREFERENCE_PERSONAL_SETTINGS_CATEGORY = "account_settings_personal";
    private static final String PREFERENCE_SYNC_CATEGORY = "account_settings_sync";
    public static final String PREFERENCE_ACCOUNT_SYNC_PUSH = "account_rest_push";
    private static final String PREFERENCE_SMART_INBOX_CATEGORY = "smart_inbox_settings_category";
    private static final String PREFERENCE_SMART_INBOX_SETTINGS = "smart_inbox_settings";
    private static final String PREFERENCE_REST_PUSH_ERROR = "account_rest_push_error";

    /**
     * Permission request codes. REQUEST_CONTACTS continues into enabling contact sync, and
     * REQUEST_CONTACTS_REMOVAL continues into wiping the synced contacts; the rationale snackbar
     * text is chosen from the same codes.
     */
    private static final int REQUEST_CONTACTS = 1;
    private static final int REQUEST_CONTACTS_REMOVAL = 2;

    /**
     * Both contact permissions are always requested together. Results are judged from the first
     * grant entry only, which matches READ_CONTACTS.
     */
    private static final String[] PERMISSIONS_CONTACT = {
            android.Manifest.permission.READ_CONTACTS,
            android.Manifest.permission.WRITE_CONTACTS};

    /**
     * Maximum number of whitespace-separated words kept by shortenSignatureToSummary before " ..."
     * is appended.
     */
    private static final int WORD_COUNT_IN_SIGNATURE_PREVIEW = 7;

    /**
     * Set in onCreate and left null when no account matches the argument, which is why
     * persistAccount and the onPause save helpers check it.
     */
    private Account account;
    /**
     * Taken from the account in onCreate. Listeners and onPause change it in place, and
     * persistAccount saves it through the account.
     */
    private NotificationSetting notificationSetting;
    /**
     * Cached in onCreate before the init methods run: the category is the parent from which the
     * sync, default-account and server entries are removed, and the two checkboxes are read again
     * in the permission callbacks and in savePush.
     */
    private PreferenceCategory accountSyncCategory;
    private CheckBoxPreference syncPreference;
    private CheckBoxPreference accountSyncPreference;
    /**
     * Set when the user opens the incoming server editor. In savePush it forces a push job restart
     * while folder push mode is not NONE, even if the mode itself did not change.
     */
    private boolean mIncomingChanged = false;
    /**
     * Collects the smart inbox subscriptions. Every onStart adds one, and all of them are disposed
     * together in onDestroy.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Injected fields are filled by the inject call in onCreate and are null before it runs.
     */
    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Preferences preferences;

    @Inject
    HostApi hostApi;

    @Inject
    FeatureManager featureManager;

    @Inject
    UserAccountPermissionsLoader userAccountPermissionsLoader;

    @Inject
    CardDavConfigBlock cardDavConfigBlock;

    @Inject
    Tracker trackerHelper;

    /**
     * Static helper method to create a new fragment from the arguments.
     *
     * @param accountUuid account uuid
     * @return new fragment instance
     **/
    public static AccountSettingsFragment newInstance(final String accountUuid) {
        // Only the UUID is stored in the arguments; the account itself is looked up in onCreate,
        // so a recreated fragment finds it again from the same bundle.
        final Bundle args = new Bundle();
        args.putString(ACCOUNT_UUID, accountUuid);
        final AccountSettingsFragment fragment = new AccountSettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, since the account lookup below uses the injected preferences.
        MailHostApiComponentProvider.getMailHostApiComponent().inject(this);

        if (getArguments() != null) {
            // An absent key yields an empty string. When getAccount returns null for that value,
            // the screen is abandoned the same way as when there are no arguments at all.
            String accountUuid = getArguments().getString(ACCOUNT_UUID, "");

            account = preferences.getAccount(accountUuid);
            if (account == null) {
                // Returning here skips inflation, so none of the preferences exist. Later
                // lifecycle calls rely on their null checks for account.
                handleNoAccountFound();
                return;
            }
            notificationSetting = account.getNotificationSetting();
        } else {
            handleNoAccountFound();
            return;
        }

        // Preferences are inflated here instead of in onCreatePreferences, which is left empty.
        addPreferencesFromResource(R.xml.account_settings);

        // The account list only decides whether the default-account checkbox is offered.
        final Account[] accounts = preferences.getAccounts();

        accountSyncCategory = (PreferenceCategory) findPreference(PREFERENCE_SYNC_CATEGORY);
        syncPreference = (CheckBoxPreference) findPreference(PREFERENCE_SYNC_CONTACTS);
        accountSyncPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_SYNC_PUSH);

        // Order matters only loosely: initPushPreference ends by calling
        // initPollingFreqPreference, so the poll list is set up after the push checkbox it depends
        // on.
        initUserNamePreference();
        initSignaturePreference();
        initMyEmailPreference();
        initSmartInboxPreference();
        initNotificationPreferences();
        initExternalContentPreference();
        initPGPPreference();
        initPushPreference();
        initSyncPreference();
        initDefaultAccountPreference(accounts);
        initImapServerPreferences();
    }

    private void handleNoAccountFound() {
        // The parent intent comes from the activity's declared parent; when there is none, nothing
        // happens and the fragment stays empty.
        final Intent parentActivityIntent = requireActivity().getParentActivityIntent();
        if (parentActivityIntent != null) {
            // Marks the intent so the parent can tell it was reached because the account was not
            // found.
            parentActivityIntent.putExtra("no_matching_account", true);
            // When up-navigation needs a new task, or this activity is the task root, the parent's
            // back stack is rebuilt and started; otherwise the existing parent in this task is
            // returned to.
            if(requireActivity().shouldUpRecreateTask(parentActivityIntent) || requireActivity().isTaskRoot()) {
                TaskStackBuilder.create(requireActivity())
                        .addNextIntentWithParentStack(parentActivityIntent).startActivities();
            } else {
                requireActivity().navigateUpTo(parentActivityIntent);
            }
        }
    }

    /**
     * Preferences are added in onCreate with addPreferencesFromResource, so this override adds
     * nothing.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {

    }

    @SuppressWarnings("deprecation")
    public void initUserNamePreference() {
        // The current name is shown both as the edit text and as the summary.
        final EditTextPreference namePreference = (EditTextPreference) findPreference(PREFERENCE_NAME);

        final String name = account.getName();
        namePreference.setText(name);
        namePreference.setSummary(name);
        // Returning false rejects the new value, so the stored text stays. For example, an empty
        // string shows the too-short toast and returns false. Any non-empty name opens the
        // sender-name progress dialog with the account and the new name, updates the summary at
        // once, and returns true so the preference keeps the text.
        namePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            final boolean shouldChangeSenderName;
            final String senderName = (String) newValue;
            if (senderName.length() < 1) {
                shouldChangeSenderName = false;
                Toast.makeText(getActivity(), R.string.account_settings_sent_name_too_short, Toast.LENGTH_LONG).show();
            } else {
                shouldChangeSenderName = true;
                ChangeSenderNameProgressFragment.newInstance(account, senderName).show(getFragmentManager(), "ChangeSender");
                namePreference.setSummary(senderName);
            }
            return shouldChangeSenderName;
        });
    }

    @SuppressWarnings("deprecation")
    private void initSignaturePreference() {
        final EditTextPreference signaturePreference = (EditTextPreference) findPreference(PREFERENCE_SIGNATURE);
        // The first summary shows the full signature; after an edit, the summary is the shortened
        // word preview.
        signaturePreference.setText(account.getSignature());
        signaturePreference.setSummary(account.getSignature());
        signaturePreference.setOnPreferenceChangeListener((arg0, newValue) -> {
            final String signature = newValue.toString();

            // The signature text is always stored, but the use flag is set only when it has
            // non-whitespace content. For example, "   " is saved with signature use turned off.
            account.setSignature(signature);
            account.setSignatureUse(signature.trim().length() > 0);
            // Saved at once rather than waiting for onPause.
            persistAccount();

            signaturePreference
                    .setSummary(shortenSignatureToSummary(account.getSignature()));
            return true;
        });
    }

    private void initMyEmailPreference() {
        final PreferenceCategory personalSettingsCategory =
                (PreferenceCategory) findPreference(PREFERENCE_PERSONAL_SETTINGS_CATEGORY);
        final Preference myEmailSettings = findPreference(PREFERENCE_MY_EMAIL_SETTINGS);

        // Accounts without my-account support lose the entry from the personal category. The
        // others get a brand-specific title and web URL from a chain of brand checks, with the
        // last branch as the fallback for any other brand.
        if (account.supportsMyAccount()) {
            String title;
            String url;
            if (account.isGMXNet()) {
                title = getString(R.string.account_settings_my_mail_title_gmx);
                url = requireContext().getString(R.string.my_account_url_gmx);
            } else if (account.isGMXCom()) {
                title = getString(R.string.account_settings_my_mail_title_gmx);
                url = getString(R.string.my_account_url_gmx_com);
            } else if (account.isWEBDE()) {
                title = getString(R.string.account_settings_my_mail_title_webde);
                url = getString(R.string.my_account_url_web);
            } else {
                title = getString(R.string.account_settings_my_mail_title_mailcom);
                url = getString(R.string.my_account_url_mail_com);
            }

            myEmailSettings.setTitle(title);
            myEmailSettings.setSummary(getString(R.string.account_settings_my_mail_summary));
            myEmailSettings.setOnPreferenceClickListener(preference -> {
                // A click opens the chosen URL in a browser through IntentHelper.
                IntentHelper.openInBrowser(getActivity(), Uri.parse(url));
                return true;
            });
        } else {
            personalSettingsCategory.removePreference(myEmailSettings);
        }
    }

    private void initSmartInboxPreference() {
        PreferenceCategory smartInboxSettingsCategory =
                (PreferenceCategory) findPreference(PREFERENCE_SMART_INBOX_CATEGORY);

        Preference smartInboxSettings = findPreference(PREFERENCE_SMART_INBOX_SETTINGS);

        // With the feature active, the entry starts with a loading summary that
        // updateSmartInboxPreferenceSubtitle replaces. Without it, the whole category is hidden,
        // and the click listener below is attached but cannot be reached.
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)) {
            smartInboxSettings.setSummary(
                    requireContext().getString(R.string.account_settings_smart_inbox_loading));
        } else {
            smartInboxSettingsCategory.setVisible(false);
        }

        smartInboxSettings.setOnPreferenceClickListener(preference -> {
            // Opens the smart inbox overview for this account's UUID.
            startActivity(SmartInboxSettingsOverviewActivity.getIntent(getContext(), account.getUuid()));
            return true;
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from the smart inbox settings activity shows the
        // current on or off state.
        updateSmartInboxPreferenceSubtitle();
    }

    private void updateSmartInboxPreferenceSubtitle() {
        // Same feature check as in initSmartInboxPreference; with the feature off, nothing is
        // loaded.
        if (featureManager.isFeatureActivatedForAccount(account, FeatureEnum.SMART_INBOX_SETUP)) {
            Preference smartInboxSettings = findPreference(PREFERENCE_SMART_INBOX_SETTINGS);
            // Permissions are loaded on the io scheduler and observed on the main thread, because
            // the callbacks change the preference summary. The subscription is kept in
            // compositeDisposable so onDestroy can cancel it.
            compositeDisposable.add(
                    userAccountPermissionsLoader
                            .getSmartInboxPermissions(account.getUuid())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(permissions -> {
                                        // The permission list is turned into settings data, and
                                        // the summary reads on or off from its smart inbox flag.
                                        final SmartInboxSettingsData settingsData =
                                                SmartInboxSettingsData.fromPermissionsList(permissions);
                                        if (settingsData.isSmartInboxFeatureEnabled()) {
                                            smartInboxSettings.setSummary(
                                                    requireContext().getString(
                                                            R.string.account_settings_smart_inbox_on)
                                            );
                                        } else {
                                            smartInboxSettings.setSummary(
                                                    requireContext().getString(
                                                            R.string.account_settings_smart_inbox_off)
                                            );
                                        }
                                    },
                                    throwable -> {
                                        // Any load error shows the error summary instead of
                                        // leaving the loading text.
                                        smartInboxSettings.setSummary(
                                                requireContext()
                                                        .getString(R.string.account_settings_smart_inbox_error)
                                        );
                                        new RxCommandExecutor.LogErrorAction(AccountSettingsFragment.this);
                                    }
                            ));
        }
    }

    private void initNotificationPreferences() {
        final CheckBoxPreference notifyPreference =
                (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);
        final CheckBoxPreference vibratePreference =
                (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);
        final MaterialRingtonePreference ringtonePreference =
                (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);
        final Preference notificationSettings =
                findPreference(PREFERENCE_NOTIFICATION_SETTINGS);

        // From Android O on, notifications are controlled per channel by the system, so the in-app
        // notify, vibrate and ringtone entries are hidden and a link to the channel settings is
        // shown. Older versions use the in-app entries and hide the link.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            initAndroidSystemNotificationSettingJump(notificationSettings);
            notifyPreference.setVisible(false);
            vibratePreference.setVisible(false);
            ringtonePreference.setVisible(false);
        } else {
            initNewMailNotification(notifyPreference);
            initRingtone(ringtonePreference);
            initVibrate(vibratePreference);
            notificationSettings.setVisible(false);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void initAndroidSystemNotificationSettingJump(final Preference notificationSettings) {
        notificationSettings.setOnPreferenceClickListener(preference -> {
            trackerHelper.callTracker(TrackerSection.PUSH_NOTIFICATION_OS_SETTINGS_OPENED);
            // The channel ID passed is the account UUID, so the system screen opens the
            // notification channel named by this account's UUID in this app's package.
            Intent i = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            i.putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getApplicationContext().getPackageName());
            i.putExtra(Settings.EXTRA_CHANNEL_ID, account.getUuid());

            startActivity(i);
            return true;
        });
    }

    private void initNewMailNotification(final CheckBoxPreference notifyPreference) {
        notifyPreference.setChecked(notificationSetting.isMailNotificationEnabled());
        notifyPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Written to the notification setting and persisted at once.
            notificationSetting.setMailNotificationEnabled((Boolean) newValue);
            persistAccount();
            return true;
        });
    }

    private void initRingtone(final MaterialRingtonePreference ringtonePreference) {
        // The ringtone preference is handed this fragment; onActivityResult forwards every result
        // to it, so the picker result reaches the preference.
        ringtonePreference.setFragment(this);

        // The ringtone is kept in the preference manager's shared preferences under the preference
        // key, not in the account directly; saveRingtone reads it back in onPause. When the
        // account should not ring, null is written, and putString with null removes the key.
        final SharedPreferences sharedPreferences = getPreferenceManager().getSharedPreferences();
        String ringtone = null;
        if (notificationSetting.shouldRing()) {
            ringtone = notificationSetting.getRingtone();
        }

        sharedPreferences.edit().putString(PREFERENCE_RINGTONE, ringtone).apply();
    }

    private void initVibrate(final CheckBoxPreference vibratePreference) {
        // Written to the notification setting and persisted at once on change.
        vibratePreference.setChecked(notificationSetting.shouldVibrate());
        vibratePreference.setOnPreferenceChangeListener((preference, newValue) -> {
            notificationSetting.setVibrate((Boolean) newValue);
            persistAccount();
            return true;
        });
    }

    private void initExternalContentPreference() {
        final CheckBoxPreference loadExternalContentPreference = (CheckBoxPreference) findPreference(PREFERENCE_LOAD_EXTERNAL_CONTENT);
        loadExternalContentPreference.setChecked(account.isLoadExternalImagesEnabled());
        loadExternalContentPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Only the in-memory account is changed here; it is written when persistAccount next
            // runs, at the latest in onPause.
            account.setLoadExternalContentEnabled((Boolean) newValue);
            return true;
        });
    }

    private void initPGPPreference() {
        final Preference pgpCategory = findPreference(PREFERENCE_PGP_CATEGORY);
        final Preference pgpSetupPreference = findPreference(PREFERENCE_PGP_SETUP);
        final Preference pgpListKeysPreference = findPreference(PREFERENCE_PGP_LIST_KEYS);

        // The whole PGP category is removed unless the account passes one of the three brand
        // checks and uses the REST store. For the isGMXCom brand it also needs isPGPSetupPossible.
        // For example, a REST account of that brand where setup is not possible loses the
        // category.
        final boolean accountIsRestBased = account.isUsingRestStore();
        final boolean accountFromWebCom = account.isGMXNet() || account.isGMXCom() || account.isWEBDE();
        final boolean pgpSetupPossible = accountProviderClient.isPGPSetupPossible(
                account.getId());

        if (!accountFromWebCom || !accountIsRestBased || (account.isGMXCom() && !pgpSetupPossible)) {
            getPreferenceScreen().removePreference(pgpCategory);
            return;
        }

        final boolean accountPGPEnabled = accountProviderClient.isAccountPGPEnabled(
                account.getId());

        // The key list entry is shown only when PGP is enabled for the account, and its visibility
        // changes only when it differs from that state.
        if (pgpListKeysPreference.isVisible() != accountPGPEnabled) {
            pgpListKeysPreference.setVisible(accountPGPEnabled);
        }

        pgpSetupPreference.setOnPreferenceClickListener(preference -> {
            final Intent intent = new Intent(requireContext(), PGPSetupActivity.class);
            intent.putExtra("accountIDKey", account.getId());
            // Started for a result so that onActivityResult can run initPGPPreference again, which
            // updates the key list visibility after setup and re-attaches the click listeners.
            startActivityForResult(intent, REQ_PGP_SETUP);
            return true;
        });

        pgpListKeysPreference.setOnPreferenceClickListener(preference -> {
            // Opens the key list for this account, passing its id as an intent extra.
            final Intent intent = new Intent(requireContext(), PGPKeysListActivity.class);
            intent.putExtra("account_id", account.getId());
            startActivity(intent);
            return true;
        });
    }

    private void initPushPreference() {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS, such as missing or outdated services, counts as
        // unavailable.
        int playServicesAvailableCode = availability.isGooglePlayServicesAvailable(requireContext());

        boolean playServicesAvailable = playServicesAvailableCode == ConnectionResult.SUCCESS;

        final PreferenceScreen restPushErrorPreference =
                (PreferenceScreen) findPreference(PREFERENCE_REST_PUSH_ERROR);
        // The error entry appears only when Play services are unavailable and the account uses the
        // REST store. Clicking it shows the update dialog in the child fragment manager.
        restPushErrorPreference.setVisible(!playServicesAvailable && account.isUsingRestStore());

        restPushErrorPreference.setOnPreferenceClickListener(preference -> {
            final UpdatePlayServicesDialogFragment updatePlayServicesDialogFragment =
                    UpdatePlayServicesDialogFragment.newInstance();
            updatePlayServicesDialogFragment.show(getChildFragmentManager(), "UpdatePlayServicesDialogFragment");
            return true;
        });

        boolean isStorePushCapable = false;

        // Looking up the remote store can throw. A failure is logged and leaves isStorePushCapable
        // false, so the push checkbox starts unchecked.
        try {
            isStorePushCapable = account.getRemoteStore().isPushCapable();
        } catch (Exception e) {
            Timber.e(e, "Could not get remote store");
        }

        // IMAP accounts may toggle push even without Play services; other accounts need Play
        // services.
        accountSyncPreference.setEnabled(playServicesAvailable || account.isUsingImapStore());
        // The box is checked only when the store reports push capability and the account is set to
        // use push.
        boolean isPushChecked = isStorePushCapable && account.isUsingPush();
        accountSyncPreference.setChecked(isPushChecked);
        accountSyncPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            boolean pushChecked = (boolean) newValue;

            trackerHelper.callTracker(
                    pushChecked ? TrackerSection.PUSH_NOTIFICATION_ENABLED : TrackerSection.PUSH_NOTIFICATION_DISABLED);

            account.setUsingPush(pushChecked);

            if (pushChecked) {
                // Turning push on sets the check interval to 180, and turning it off sets it to 0.
                // savePollInterval may overwrite this value in onPause.
                account.setAutomaticCheckIntervalMinutes(180);
            } else {
                account.setAutomaticCheckIntervalMinutes(0);
            }

            // For IMAP accounts the manual poll list is disabled while push is on, and enabled
            // again when it is turned off.
            if (account.isUsingImapStore()) {
                final ListPreference pollFrequency =
                        (ListPreference) findPreference(PREFERENCE_FREQUENCY);
                pollFrequency.setEnabled(!pushChecked);
            }

            return true;
        });

        initPollingFreqPreference(playServicesAvailable);
    }

    /**
     * True only for a positive interval on an IMAP store whose folder push mode is not
     * FIRST_CLASS. For example, interval 15, IMAP, mode NONE gives true; the same account with
     * FIRST_CLASS gives false.
     */
    private boolean isPollEnabled() {
        int pollFrequency = account.getAutomaticCheckIntervalMinutes();

        if (pollFrequency > 0 &&
                account.isUsingImapStore() &&
                account.getFolderPushMode() != Account.FolderMode.FIRST_CLASS) {
            return true;
        } else {
            return false;
        }
    }

    private void initPollingFreqPreference(final boolean playServicesAvailable) {
        final ListPreference pollFrequency = (ListPreference) findPreference(PREFERENCE_FREQUENCY);
        // The no-push entry arrays are always used. The current interval is selected by its string
        // form, so an interval missing from the value array leaves no entry selected.
        pollFrequency.setEntries(R.array.account_settings_check_frequency_entries_no_push);
        pollFrequency.setEntryValues(R.array.account_settings_check_frequency_values_no_push);
        pollFrequency.setValue(String.valueOf(account.getAutomaticCheckIntervalMinutes()));
        pollFrequency.setOnPreferenceChangeListener((preference, newValue) -> {
            String pollSetting = newValue.toString();
            // The new value comes from the entry-value array and is parsed as an integer number of
            // minutes.
            account.setAutomaticCheckIntervalMinutes(Integer.parseInt(pollSetting));
            return true;
        });

        // The list is shown when Play services are missing or the store is IMAP, and it is
        // disabled while the account uses push.
        pollFrequency.setVisible(!playServicesAvailable || account.isUsingImapStore());
        pollFrequency.setEnabled(!account.isUsingPush());
    }

    private void initSyncPreference() {
        // The listener's result decides whether the checkbox flips; handleSyncPrefChanged returns
        // false whenever the change must wait for a dialog or a permission answer.
        syncPreference.setOnPreferenceChangeListener((preference, value) ->
                handleSyncPrefChanged((Boolean) value));

        boolean cardDavEnabled = cardDavConfigBlock.isCardDavEnabled();
        // Contact sync is offered only when the brand's authority config lists the contacts
        // authority, CardDAV is enabled, and the account can use contact sync. Otherwise the
        // checkbox is disabled and removed.
        if (showContactSyncSetting() && cardDavEnabled && account.canUseContactSync()) {
            // The task checks the contacts authority in the background and hands back the sync
            // setup. The callback re-checks isAdded and posts to the UI thread, because the
            // fragment may have been detached by the time it runs.
            AsyncTask<String, Void, Void> checkAuthorityTask = new AbstractAuthorityAsyncTask(requireContext(),
                    syncSetup -> {
                        if (isAdded()) {
                            getActivity().runOnUiThread(() -> {
                                Context context = requireContext();

                                if(context != null) {
                                    // The checkbox mirrors whether sync is enabled for this
                                    // account's Android account.
                                    final boolean isSyncEnabled = syncSetup
                                            .isSyncEnabled(account.getShallowAndroidAccount(context));

                                    syncPreference.setChecked(isSyncEnabled);

                                    if (!cardDavEnabled && !isSyncEnabled) {
                                        accountSyncCategory.removePreference(syncPreference);
                                    }
                                }

                            });
                        }
                    }) {
            };
            checkAuthorityTask.execute(ContactsContract.AUTHORITY);
        } else {
            syncPreference.setEnabled(false);
            accountSyncCategory.removePreference(syncPreference);
        }
    }

    private void initDefaultAccountPreference(final Account[] accounts) {
        final CheckBoxPreference defaultPreference = (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_DEFAULT);
        // Checked when this account equals the current default account.
        defaultPreference.setChecked(account.equals(preferences.getDefaultAccount()));

        // With a null list or fewer than two accounts there is nothing to choose, so the checkbox
        // is disabled and removed from the sync category. Its listener is still attached below.
        if ((accounts == null) || (accounts.length < 2)) {
            defaultPreference.setEnabled(false);
            accountSyncCategory.removePreference(defaultPreference);
        }

        defaultPreference.setOnPreferenceChangeListener((preference, newValue) -> {
            // Checking makes this account the default; unchecking does not clear the default.
            if ((Boolean) newValue) {
                preferences.setDefaultAccount(account);
            }
            return true;
        });
    }

    private void initImapServerPreferences() {
        final Preference imapIncoming = findPreference(PREFERENCE_INCOMING);
        final Preference imapOutgoing = findPreference(PREFERENCE_OUTGOING);
        // The incoming and outgoing server editors are offered only for IMAP authentication; for
        // any other method both entries are removed.
        if (account.getAuthenticationMethod() == Account.AuthenticationMethod.IMAP) {
            imapIncoming.setOnPreferenceClickListener(preference -> {
                // Flagged before launching the editor, so savePush in onPause treats edited
                // incoming settings as a reason to restart push.
                mIncomingChanged = true;
                AccountSetupIncomingActivity.actionEditIncomingSettings(getActivity(), account);
                return true;
            });
            imapOutgoing.setOnPreferenceClickListener(preference -> {
                AccountSetupOutgoingActivity.actionEditOutgoingSettings(getActivity(), account);
                return true;
            });
        } else {
            // remove imap specific settings
            accountSyncCategory.removePreference(imapOutgoing);
            accountSyncCategory.removePreference(imapIncoming);
        }
    }

    /**
     * Returns whether the checkbox may flip now. Unchecking only shows the removal dialog and
     * returns false; the box changes later through syncSettingsChangedInPopUp. Checking with both
     * permissions granted starts the enable task and returns true. Without them, it requests
     * permissions and returns false, and onRequestPermissionsResult finishes the work. Any
     * exception is logged and also yields false.
     */
    private boolean handleSyncPrefChanged(final Boolean isChecked) {
        boolean performSync = false;

        try {
            if (!isChecked) {
                DisableContactSyncRemoveContactsDialog.newInstance(account.getUuid())
                        .show(getChildFragmentManager(), POP_UP_TAG);
            } else {
                if (ContextCompat.checkSelfPermission(requireContext(),
                        android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                        &&
                        ContextCompat.checkSelfPermission(requireContext(),
                                android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    AsyncTask<String, Void, Void> enableAuthorityTask =
                    new EnableAuthorityAsyncTask(requireContext(),
                            account.getLazyAndroidAccount(requireContext()));
                    enableAuthorityTask.execute(ContactsContract.AUTHORITY);
                    performSync = true;
                } else {
                    requestContactsPermissions(REQUEST_CONTACTS);
                }
            }
        } catch (Exception e) {
            Timber.e(e, "Cannot setup syncing");
        }
        return performSync;
    }

    private void requestContactsPermissions(int requestCode) {
        // If the system asks for a rationale for either permission, a snackbar explains it and
        // re-requests on OK; otherwise the request goes out directly. A needed rationale with no
        // view shows nothing.
        final boolean shouldShowRequestPermissionRationale =
            shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS);
        if(!shouldShowRequestPermissionRationale) {
            requestPermissions(PERMISSIONS_CONTACT, requestCode);
        } else if (getView() != null) {
            showContactPermissionRequestSnackbar(requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Denial is read from the first grant result only. In the else branch the checkbox is
            // checked here, because the listener returned false when the permission was first
            // missing.
            if(requestCode == REQUEST_CONTACTS) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    showNoContactPermissionSnackbar(requestCode,
                            R.string.contactsync_read_write_contacts_permission_not_granted_goto_settings);
                    trackerHelper.callEnhancedTracker("account_settings", TrackerSection.PERMISSION_CONTACT_SETTINGS_DENIED);
                } else {
                    syncPreference.setChecked(true);
                    AsyncTask<String, Void, Void> enableAuthorityTask =
                            new EnableAuthorityAsyncTask(requireContext(),
                                    account.getLazyAndroidAccount(requireContext()));
                    enableAuthorityTask.execute(ContactsContract.AUTHORITY);
                    trackerHelper.callEnhancedTracker("account_settings", TrackerSection.PERMISSION_CONTACT_SETTINGS_GRANTED);
                }
            } else if (requestCode == REQUEST_CONTACTS_REMOVAL) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                    // For a denied removal, the snackbar either offers a re-request or points the
                    // user to settings.
                    showNoContactPermissionSnackbar(requestCode,
                            R.string.contactsync_contacts_removal_read_write_contacts_permission_not_granted_goto_settings);

                } else {
                    //Remove contacts
                    AsyncTask<String, Void, Void> wipeAuthorityTask = new WipeAuthorityAsyncTask(requireContext(),
                            account.getLazyAndroidAccount(requireContext()));
                    // With permission granted, the contacts are wiped and the checkbox is
                    // unchecked through syncSettingsChangedInPopUp, which may also remove it.
                    wipeAuthorityTask.execute(ContactsContract.AUTHORITY);
                    syncSettingsChangedInPopUp(false);
                }
            }
    }

    /**
     * Needs a view to attach the snackbar. If a rationale may still be shown, the re-request
     * snackbar is used. Otherwise the system will not prompt again, so the given text, which
     * points to the app settings, is shown.
     */
    private void showNoContactPermissionSnackbar(int requestCode, int snackbarTextResId) {
        if(getView() != null) {
            final boolean shouldShowRequestPermissionRationale =
                    shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)
                            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CONTACTS);
            if (shouldShowRequestPermissionRationale) {
                showContactPermissionRequestSnackbar(requestCode);
            } else {
                ColoredSnackbar.make(getView(), snackbarTextResId, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    private void showContactPermissionRequestSnackbar(final int requestCode) {
        // Any request code other than REQUEST_CONTACTS gets the removal rationale text.
        final int requestMessageId = requestCode == REQUEST_CONTACTS ?
                R.string.contactsync_read_write_contacts_permission_rational :
                R.string.contactsync_contacts_removal_read_write_contacts_permission_rational;
        ColoredSnackbar.make(getView(),
                requestMessageId,
                Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, view -> requestPermissions(PERMISSIONS_CONTACT, requestCode)).show();
    }

    /**
     * Called after the removal flow. When sync is turned off and CardDAV is disabled, the checkbox
     * row is removed; its checked state is updated either way.
     */
    void syncSettingsChangedInPopUp(final boolean value) {
        if (!value) {
            if(!cardDavConfigBlock.isCardDavEnabled()) {
                accountSyncCategory.removePreference(syncPreference);
            }
        }
        syncPreference.setChecked(value);
    }

    /**
     * Builds a short preview from the first seven words; runs of whitespace collapse to single
     * spaces. For example, "Best regards from the whole team at the office today" has ten words
     * and becomes "Best regards from the whole team at ...". Null, empty or whitespace-only input
     * yields "".
     */
    private static String shortenSignatureToSummary(final String signature) {
        final String tokenDelimiters = " \t\n\r\f";

        if ((signature == null) || (signature.length() <= 0)) {
            return "";
        }

        final StringTokenizer tokenizer =
                new StringTokenizer(signature, tokenDelimiters, false);
        final StringBuilder sb = new StringBuilder();

        for (int i = 0; i < WORD_COUNT_IN_SIGNATURE_PREVIEW; i++) {
            if (tokenizer.hasMoreTokens()) {
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(tokenizer.nextToken());
            }
        }

        // Any token left after seven words means the preview was cut, so the ellipsis marks it.
        if (tokenizer.hasMoreTokens()) {
            sb.append(" ...");
        }

        return sb.toString();
    }

    private boolean showContactSyncSetting() {
        // Builds the authority config for the account's brand and checks whether it includes the
        // contacts authority.
        return new JsonAuthorityConfigFactoryFactory(requireContext()).authorityConfigFactory(
                account.getEuebrand()).hasAuthority(ContactsContract.AUTHORITY);
    }


    @Override
    public void onPause() {
        // The order matters: savePush sets isUsingPush and the folder push mode before
        // savePollInterval reads them, and persistAccount runs last so every change made by the
        // helpers is saved.
        super.onPause();
        saveDefaultAccount();
        saveNotifyNewMail();
        saveVibration();
        saveRingtone();
        savePush();
        savePollInterval();
        persistAccount();
    }

    private void persistAccount() {
        // account is null when onCreate found no matching account.
        if (account != null) {
            account.save(preferences);
        }
    }

    private void saveDefaultAccount() {
        final CheckBoxPreference defaultAccount =
                (CheckBoxPreference) findPreference(PREFERENCE_ACCOUNT_DEFAULT);

        // Only a checked box writes anything; an unchecked box leaves the stored default as it is.
        if (preferences != null && defaultAccount != null && defaultAccount.isChecked()) {
            preferences.setDefaultAccount(account);
        }
    }

    private void saveNotifyNewMail() {
        final CheckBoxPreference notifyPreference =
                (CheckBoxPreference) findPreference(PREFERENCE_NOTIFY);

        // Runs only when the box is checked, so in that case it writes true to the notification
        // setting.
        if (account != null && notifyPreference != null && notifyPreference.isChecked()) {
            notificationSetting.setMailNotificationEnabled(notifyPreference.isChecked());
        }
    }

    private void saveRingtone() {
        final MaterialRingtonePreference ringtonePreference =
                (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);

        if (account != null && ringtonePreference != null) {
            // Reads the value that initRingtone seeded or the ringtone picker wrote.
            final SharedPreferences preferences = getPreferenceManager().getSharedPreferences();
            final String newRingtone = preferences.getString(PREFERENCE_RINGTONE, null);

            // A stored ringtone turns ringing on and records it. A missing value while ringing is
            // on clears the ringtone and leaves the ring flag unchanged.
            if (newRingtone != null) {
                notificationSetting.setRing(true);
                notificationSetting.setRingtone(newRingtone);
            } else if (notificationSetting.shouldRing()) {
                // Have ringtone, notify is on, but set to None
                notificationSetting.setRingtone(null);
            }
        }
    }

    private void savePush() {
        if (account != null) {
            boolean isUsingPush = false;
            // Push is on only when the checkbox exists and is checked.
            if (accountSyncPreference != null && accountSyncPreference.isChecked()) {
                isUsingPush = true;
            }

            account.setUsingPush(isUsingPush);

            boolean isFolderPushModeChanged = false;

            // Push on sets folder mode FIRST_CLASS and asks the host API to initialize Firebase.
            // Push off sets NONE and asks for the instance ID to be removed. The boolean from
            // setFolderPushMode is kept as the changed flag.
            if (isUsingPush) {
                isFolderPushModeChanged = account.setFolderPushMode(Account.FolderMode.FIRST_CLASS);
                hostApi.requestFirebaseInitialization();
            } else {
                isFolderPushModeChanged = account.setFolderPushMode(Account.FolderMode.NONE);
                hostApi.requestInstanceIdRemoval();
            }

            // While push mode is not NONE, edited incoming settings also count as a change. For
            // example, push was already on, so the mode is unchanged, but mIncomingChanged is
            // true, so the push job is still rescheduled.
            if (account.getFolderPushMode() != Account.FolderMode.NONE) {
                isFolderPushModeChanged = hasChangedPushSetting(isFolderPushModeChanged);
            }

            if (isFolderPushModeChanged) {
                schedulePushJob();
            }
        }
    }

    private boolean hasChangedPushSetting(boolean isFolderPushModeChanged) {
        // Non-short-circuit OR on booleans; the result equals either flag being true.
        return isFolderPushModeChanged | mIncomingChanged;
    }

    private void saveVibration() {
        final CheckBoxPreference vibratePreference =
                (CheckBoxPreference) findPreference(PREFERENCE_VIBRATE);

        if (account != null && vibratePreference != null && vibratePreference.isChecked()) {
            notificationSetting.setVibrate(vibratePreference.isChecked());
        }
    }

    private void schedulePushJob() {
        // Schedules the push restart job, passing true.
        RestartPushJob.schedule(true);
    }

    private void savePollInterval() {
        if (account != null) {
            // Runs only when polling is enabled or push is on. After savePush, push on means
            // folder mode FIRST_CLASS, so isPollEnabled is false there and the isUsingPush test
            // carries that case.
            if (isPollEnabled() || account.isUsingPush()) {
                int interval = 0;
                ListPreference pollFrequency =
                        ((ListPreference) findPreference(PREFERENCE_FREQUENCY));

                if (account.isUsingPush()) {
                    // Push fixes the interval at 180, the same value the push toggle sets.
                    // Otherwise the poll list value is parsed, for example "30" gives 30. The poll
                    // job is then rescheduled.
                    interval = 180;
                } else {
                    interval = Integer.parseInt(pollFrequency.getValue());
                }
                account.setAutomaticCheckIntervalMinutes(interval);
                schedulePollJob();
            }
        }
    }

    private void schedulePollJob() {
        new PollJobScheduler().requestReschedulePollJob();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Every result is first forwarded to the ringtone preference whatever its request code,
        // because that preference handles its own picker result.
        super.onActivityResult(requestCode, resultCode, data);
        final MaterialRingtonePreference ringtonePreference =
                (MaterialRingtonePreference) findPreference(PREFERENCE_RINGTONE);
        ringtonePreference.onActivityResult(requestCode, resultCode, data);

        // A return from PGP setup rebuilds the PGP entries so the key list visibility reflects the
        // new state.
        if(requestCode == REQ_PGP_SETUP){
            initPGPPreference();
        }
    }

    @Override
    public void removeContacts() {
        // With both permissions granted, the contacts are wiped at once and the checkbox is
        // unchecked. Otherwise a removal permission request is made, and
        // onRequestPermissionsResult finishes the wipe.
        if (ContextCompat.checkSelfPermission(requireContext(),
                android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && ContextCompat
                .checkSelfPermission(requireContext(),
                        android.Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            AsyncTask<String, Void, Void> wipeAuthorityTask = new WipeAuthorityAsyncTask(requireContext(),
                    account.getLazyAndroidAccount(requireContext()));
            wipeAuthorityTask.execute(ContactsContract.AUTHORITY);
            syncSettingsChangedInPopUp(false);
        } else {
            requestContactsPermissions(REQUEST_CONTACTS_REMOVAL);
        }
    }

    @Override
    public void onDestroy() {
        // Disposing cancels any pending smart inbox load, so its callbacks no longer update the
        // preference summary after the fragment is destroyed.
        if(!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
        super.onDestroy();
    }
}
