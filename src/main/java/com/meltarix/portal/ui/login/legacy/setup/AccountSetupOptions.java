/*
 * Screen of a new manual setup that edits the account's check interval, mail notification switch
 * and default-account choice. The account is looked up by the UUID in the intent, and the form
 * starts from its current values. On "next" the choices are written back, the account is saved,
 * and it becomes the default if that box is ticked. The screen then starts AccountSetupNames and
 * finishes, so back from the names screen does not return here.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.EXTRA_ACCOUNT;
import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.EXTRA_MAKE_DEFAULT;

/**
 * Options of a new account: how often mails are fetched, notifications, default account.
 */
public class AccountSetupOptions extends BaseActivity {

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    Preferences preferences;

    /**
     * Set in onCreate from the intent's UUID; onCreate finishes early when no account is found, so
     * the click handler only ever sees a non-null value.
     */
    private Account account;

    /**
     * The makeDefault flag only pre-ticks the default box; the user can still change it.
     */
    public static void actionOptions(Activity context, Account account, boolean makeDefault) {
        context.startActivity(new Intent(context, AccountSetupOptions.class)
                .putExtra(EXTRA_ACCOUNT, account.getUuid())
                .putExtra(EXTRA_MAKE_DEFAULT, makeDefault));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes first because preferences is read on the very next line.
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.account_setup_options);
        setTitle(R.string.account_setup_options_title);

        // The entries and values arrays are parallel: the spinner shows the entries, and the same
        // index in frequencyValues gives the interval in minutes that is stored.
        final Spinner frequency = findViewById(R.id.account_check_frequency);
        frequency.setAdapter(ArrayAdapter.createFromResource(this, R.array.account_settings_check_frequency_entries_no_push,
                android.R.layout.simple_spinner_dropdown_item));
        final String[] frequencyValues = getResources().getStringArray(R.array.account_settings_check_frequency_values_no_push);
        // Selects the index whose value equals the current interval; if no value matches, the
        // spinner stays on its first item, and if several match, the last one wins.
        for (int i = 0; i < frequencyValues.length; i++) {
            if (Integer.parseInt(frequencyValues[i]) == account.getAutomaticCheckIntervalMinutes()) {
                frequency.setSelection(i);
            }
        }
        final CheckBox notify = findViewById(R.id.account_notify);
        notify.setChecked(account.getNotificationSetting().isMailNotificationEnabled());
        final CheckBox defaultAccount = findViewById(R.id.account_default);
        // Pre-ticked when asked for, or when at most one account exists; with a single stored
        // account, which is the one just created, length is 1, so the box starts checked.
        defaultAccount.setChecked(getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false) || preferences.getAccounts().length <= 1);

        findViewById(R.id.account_setup_next).setOnClickListener(v -> {
            // Parses again the value at the chosen index; a non-numeric entry in the values array
            // would throw NumberFormatException here as well as in the loop above.
            account.setAutomaticCheckIntervalMinutes(Integer.parseInt(frequencyValues[frequency.getSelectedItemPosition()]));
            account.getNotificationSetting().setMailNotificationEnabled(notify.isChecked());
            // The account is saved before setDefaultAccount, so the stored account already holds
            // the new options when it becomes the default.
            account.save(preferences);
            if (defaultAccount.isChecked()) {
                preferences.setDefaultAccount(account);
            }
            AccountSetupNames.actionSetNames(this, account);
            // Finishing removes this screen from the back stack, so AccountSetupNames is the only
            // setup screen left on top.
            finish();
        });
    }

    @Override
    public String getScreenName() {
        return "account_setup_options";
    }
}
