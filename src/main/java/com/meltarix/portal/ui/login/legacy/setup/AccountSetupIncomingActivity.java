package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.exception.MessagingException;
import com.meltarix.portal.core.store.ServerSettings;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.database.providers.clients.FolderProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The incoming (IMAP) server of an account: server, port, security, user name and password. A new
 * account goes on to the outgoing server once the settings check passed; an existing one is saved.
 */
public class AccountSetupIncomingActivity extends BaseActivity {

    static final String EXTRA_ACCOUNT = "account";
    static final String EXTRA_MAKE_DEFAULT = "makeDefault";
    static final String ACTION_EDIT = "edit_settings";
    static final int SECURITY_NONE = 0;
    static final int SECURITY_SSL = 1;
    static final int SECURITY_STARTTLS = 2;
    private static final int REQUEST_CHECK_SETTINGS = 1;

    @Inject
    AccountProviderClient accountProviderClient;

    @Inject
    FolderProviderClient folderProviderClient;

    @Inject
    Preferences preferences;

    private Account account;

    public static void actionIncomingSettings(Activity context, Account account, boolean makeDefault) {
        context.startActivity(new Intent(context, AccountSetupIncomingActivity.class)
                .putExtra(EXTRA_ACCOUNT, account.getUuid())
                .putExtra(EXTRA_MAKE_DEFAULT, makeDefault));
    }

    public static void actionEditIncomingSettings(Activity context, Account account) {
        context.startActivity(createIntentEditIncomingSettings(context, account));
    }

    public static Intent createIntentEditIncomingSettingsNewTask(Context context, Account account) {
        return createIntentEditIncomingSettings(context, account).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    private static Intent createIntentEditIncomingSettings(Context context, Account account) {
        return new Intent(context, AccountSetupIncomingActivity.class)
                .setAction(ACTION_EDIT)
                .putExtra(EXTRA_ACCOUNT, account.getUuid());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.account_setup_server);
        setTitle(R.string.account_setup_incoming_title);
        initSecuritySpinner(this);
        fillServerFields(this, account.getStoreUri());
        findViewById(R.id.account_setup_next).setOnClickListener(v -> next());
    }

    private void next() {
        final String storeUri = readServerFields(this, "imap");
        if (storeUri == null) {
            Toast.makeText(this, R.string.account_setup_fields_missing, Toast.LENGTH_SHORT).show();
            return;
        }
        AccountSetupCheckSettingsActivity.actionCheckSettings(this, account, true, storeUri, REQUEST_CHECK_SETTINGS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHECK_SETTINGS && resultCode == RESULT_OK) {
            account.setStoreUri(readServerFields(this, "imap"));
            if (ACTION_EDIT.equals(getIntent().getAction())) {
                account.save(preferences);
            } else {
                AccountSetupOutgoingActivity.actionOutgoingSettings(this, account,
                        getIntent().getBooleanExtra(EXTRA_MAKE_DEFAULT, false));
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // a new account that is given up is removed again
        if (!ACTION_EDIT.equals(getIntent().getAction()) && account != null) {
            preferences.deleteAccount(account);
        }
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static void initSecuritySpinner(Activity activity) {
        final Spinner security = activity.findViewById(R.id.account_security);
        security.setAdapter(ArrayAdapter.createFromResource(activity, R.array.account_setup_security_entries,
                android.R.layout.simple_spinner_dropdown_item));
    }

    /**
     * Shows the settings of a store or transport URI in the server form.
     */
    static void fillServerFields(Activity activity, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        try {
            final ServerSettings settings = ServerSettings.parse(uri);
            ((EditText) activity.findViewById(R.id.account_server)).setText(settings.host);
            if (settings.port > 0) {
                ((EditText) activity.findViewById(R.id.account_port)).setText(String.valueOf(settings.port));
            }
            ((Spinner) activity.findViewById(R.id.account_security)).setSelection(
                    settings.ssl ? SECURITY_SSL : settings.startTls ? SECURITY_STARTTLS : SECURITY_NONE);
            ((EditText) activity.findViewById(R.id.account_username)).setText(settings.username);
            ((EditText) activity.findViewById(R.id.account_password)).setText(settings.password);
        } catch (MessagingException e) {
            Timber.w(e, "Stored server URI could not be read");
        }
    }

    /**
     * The store or transport URI that the server form describes, e.g.
     * "imap+ssl+://user:password@imap.example.com:993"; null if a field is missing.
     */
    static String readServerFields(Activity activity, String protocol) {
        final String host = ((EditText) activity.findViewById(R.id.account_server)).getText().toString().trim();
        final String port = ((EditText) activity.findViewById(R.id.account_port)).getText().toString().trim();
        final String username = ((EditText) activity.findViewById(R.id.account_username)).getText().toString().trim();
        final String password = ((EditText) activity.findViewById(R.id.account_password)).getText().toString();
        if (host.isEmpty() || port.isEmpty() || username.isEmpty()) {
            return null;
        }
        final int security = ((Spinner) activity.findViewById(R.id.account_security)).getSelectedItemPosition();
        final String scheme = protocol + (security == SECURITY_SSL ? "+ssl+" : security == SECURITY_STARTTLS ? "+tls+" : "");
        try {
            return scheme + "://" + URLEncoder.encode(username, "UTF-8") + ":" + URLEncoder.encode(password, "UTF-8")
                    + "@" + host + ":" + port;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getScreenName() {
        return "account_setup_incoming";
    }
}
