/*
 * Edits an account's outgoing SMTP server on the same server form the incoming screen uses,
 * through AccountSetupIncomingActivity's static helpers. "next" reads the form into a transport
 * URI and starts AccountSetupCheckSettingsActivity for a result. Only when that check returns
 * RESULT_OK is the URI read again and stored on the account. In edit mode (ACTION_EDIT) the
 * account is then saved; in a new setup it goes on to AccountSetupOptions instead, and pressing
 * back or up deletes the unfinished account.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.ACTION_EDIT;
import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.EXTRA_ACCOUNT;
import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.EXTRA_MAKE_DEFAULT;

/**
 * The outgoing (SMTP) server of an account, in the same form as the incoming one. A new account
 * goes on to its options once the settings check passed; an existing one is saved.
 */
public class AccountSetupOutgoingActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult tell the settings check apart from other results.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;

    /**
     * Taken from the application component in onCreate rather than injected; it stays null if
     * onCreate never reaches that line.
     */
    private Preferences preferences;
    private Account account;

    public static void actionOutgoingSettings(Activity context, Account account, boolean makeDefault) {
        context.startActivity(new Intent(context, AccountSetupOutgoingActivity.class)
                .putExtra(EXTRA_ACCOUNT, account.getUuid())
                .putExtra(EXTRA_MAKE_DEFAULT, makeDefault));
    }

    /**
     * Sets no makeDefault extra, because in edit mode the result is saved directly and
     * AccountSetupOptions is never opened.
     */
    public static void actionEditOutgoingSettings(Activity context, Account account) {
        context.startActivity(new Intent(context, AccountSetupOutgoingActivity.class)
                .setAction(ACTION_EDIT)
                .putExtra(EXTRA_ACCOUNT, account.getUuid()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = ComponentProvider.getApplicationComponent().getPreferences();
        account = preferences.getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.account_setup_server);
        setTitle(R.string.account_setup_outgoing_title);
        // The security spinner is set up before the fields are filled from the stored transport
        // URI, so the URI's security choice has a list to select from.
        AccountSetupIncomingActivity.initSecuritySpinner(this);
        AccountSetupIncomingActivity.fillServerFields(this, account.getTransportUri());
        findViewById(R.id.account_setup_next).setOnClickListener(v -> next());
    }

    private void next() {
        // Builds the URI with the "smtp" scheme; null means required fields are empty, and then
        // only a toast is shown.
        final String transportUri = AccountSetupIncomingActivity.readServerFields(this, "smtp");
        if (transportUri == null) {
            Toast.makeText(this, R.string.account_setup_fields_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        // The URI is only checked here; the account keeps its old transport URI until the check
        // succeeds.
        AccountSetupCheckSettingsActivity.actionCheckSettings(this, account, false, transportUri, REQUEST_CHECK_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed check leaves the account untouched and the form open for
        // corrections.
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            // The fields are read again rather than reusing the checked value, so the stored URI
            // is what the form holds when the result comes back.
            account.setTransportUri(AccountSetupIncomingActivity.readServerFields(this, "smtp"));
            if (ACTION_EDIT.equals(getIntent().getAction())) {
                // In a new setup nothing is saved here; the new URI reaches storage through the
                // save on the options screen.
                account.save(preferences);
            } else {
                AccountSetupOptions.actionOptions(this, account, getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false));
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only a setup in progress is discarded; the null check covers the case where onCreate
        // found no account and finished early.
        if (!ACTION_EDIT.equals(getIntent().getAction()) && account != null) {
            preferences.deleteAccount(account);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as back, so it also deletes an unfinished new account.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "account_setup_outgoing";
    }
}
