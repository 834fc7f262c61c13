/*
 * Shows the magazine settings screen with a news push switch and an about entry. onCreate resolves
 * the push account through MagazinePushAccountManager. Only when the application's Preferences
 * know that account does the switch become enabled and listen for changes. A toggle runs a
 * register or unregister command on the injected RxCommandExecutor, and its result callback sets
 * the switch, the stored push flag and a tracking event to the outcome.
 */
package com.meltarix.portal.magazine.preferences;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.helper.Interactions;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.push.RegisterNewsPushCommand;
import com.meltarix.portal.magazine.push.UnregisterNewsPushCommand;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.tracking.TrackerSection;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import timber.log.Timber;

import meltarix.portal.ColoredSnackbar;

/**
 * Magazine preference screen
 */
public class MagazinePreferenceFragment extends PreferenceFragmentCompat {

    private static final String MAGAZINE_SETTINGS_PUSH_ENABLE = "magazine_settings_push_enabled";

    private static final String MAGAZINE_SETTINGS_ABOUT = "magazine_settings_about";

    /**
     * Built before the constructor body runs. It is handed to MagazinePushAccountManager, so both
     * read and write the same stored push values.
     */
    private final MagazinePreferenceManager magazinePreferenceManager = new MagazinePreferenceManager();

    @Inject
    Tracker trackerHelper;

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    MagazinePushAccountManager magazinePushAccountManager;

    private SwitchPreference pushSwitch;
    private Preference aboutPreference;

    /**
     * Start a new {@link MagazinePreferenceFragment} instance.
     *
     * @return the newly created instance.
     */
    public static MagazinePreferenceFragment newInstance() {
        return new MagazinePreferenceFragment();
    }

    /**
     * Construct a {@link MagazinePreferenceFragment} object.
     */
    public MagazinePreferenceFragment() {
        // Injection happens here, so trackerHelper, rxCommandExecutor and
        // magazinePushAccountManager are set before onCreate uses them.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    /**
     * Does nothing; onCreate adds the XML hierarchy itself right after super.onCreate returns.
     */
    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before the findPreference calls, which would otherwise return null and
        // make pushSwitch.setChecked throw.
        addPreferencesFromResource(R.xml.magazine_settings);

        aboutPreference = findPreference(MAGAZINE_SETTINGS_ABOUT);
        pushSwitch = findPreference(MAGAZINE_SETTINGS_PUSH_ENABLE);

        // This call has a side effect: when no id is stored yet, it stores the id of the first
        // brand-matching account, if there is one.
        long magazinePushAccountId = magazinePushAccountManager.getMagazinePushAccountId(magazinePreferenceManager);
        Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        Account account = preferences.getAccount(magazinePushAccountId);
        if (account != null) {
            initPushSettings(account);
        } else {
            // Without an account the switch is only unchecked; setEnabled and the change listener
            // are applied solely in initPushSettings.
            pushSwitch.setChecked(false);
        }

        initAboutSetting();
    }

    private void initAboutSetting() {
        aboutPreference.setOnPreferenceClickListener(preference -> {
            if (getActivity() != null) {
                Interactions.startAboutScreen(getActivity());
                // Returning false when the fragment has no activity reports the click as
                // unhandled.
                return true;
            }
            return false;
        });
    }

    private void initPushSettings(final Account account) {
        pushSwitch.setEnabled(true);
        pushSwitch.setChecked(magazinePreferenceManager.isEnabledForPush());

        pushSwitch.setOnPreferenceChangeListener((preference, newValue) -> {
            if (newValue.equals(true)) {
                registerForNewsPush(account);
            } else {
                unregisterForNewsPush(account);
            }
            // Returning true lets the switch flip at once; handlePushResult later overrides the
            // checked state with the command's actual outcome.
            return true;
        });
    }

    private void unregisterForNewsPush(Account account) {
        rxCommandExecutor.execute(new UnregisterNewsPushCommand(account), successful -> {

            // The reset runs whatever the outcome, so the next onCreate chooses the push account
            // again.
            magazinePreferenceManager.resetPushUserAccountId();
            // The value is inverted because handlePushResult takes the new registered state. If
            // successful is true, it gets false, and the switch goes off with NEWS_PUSH_OFF; if
            // successful is false, it gets true, and the switch goes back on.
            handlePushResult(!successful);

            if (!successful) {
                ColoredSnackbar.make(getView(), R.string.magazine_register_news_push_error, 0)
                        .show();
            }
        });
    }

    private void registerForNewsPush(final Account account) {
        rxCommandExecutor.execute(new RegisterNewsPushCommand(account), successful -> {

            handlePushResult(successful);

            if (!successful) {
                ColoredSnackbar.make(getView(), R.string.magazine_register_news_push_error, 0)
                        .show();
            }
        });
    }

    private void handlePushResult(boolean response) {
        Timber.d("User is now %s for newsPush", response ? "registered" : "unregistered");
        pushSwitch.setChecked(response);
        // This also calls into HostApi: false requests instance id removal, and true requests
        // Firebase initialization.
        magazinePreferenceManager.setEnabledForPush(response);
        TrackerSection trackerSection = response ? TrackerSection.NEWS_PUSH_ON : TrackerSection.NEWS_PUSH_OFF;
        trackerHelper.callTracker(trackerSection);
    }
}
