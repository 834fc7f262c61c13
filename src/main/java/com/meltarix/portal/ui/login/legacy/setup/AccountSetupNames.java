/*
 * Last screen of a manual account setup: it asks for the sender name, saves it on the account, and
 * then hands the finishing work to a FinalAccountSetupProgressFragment. The account is passed
 * between screens only by its UUID and is looked up again in Preferences. When the fragment
 * reports success through onAccountSetupFinished, the activity starts a mail refresh for the new
 * account id, opens HostActivity on a cleared task and closes itself.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.helper.refresh.MailRefresherProvider;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.HostActivity;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.EXTRA_ACCOUNT;

/**
 * The last step of a hand-made setup: the sender name. Then the account is finished (stored for
 * the app's screens, its folders fetched) and the app opens on it.
 */
public class AccountSetupNames extends BaseActivity implements FinalAccountSetupProgressFragment.FinalAccountSetupListener {

    /**
     * Fragment manager tag for the progress dialog.
     */
    private static final String PROGRESS_TAG = "FinalAccountSetupProgressFragment";

    @Inject
    Tracker trackerHelper;

    @Inject
    Preferences preferences;

    @Inject
    MailRefresherProvider mailRefresherProvider;

    /**
     * Loaded in onCreate from the UUID in the intent; only set when the lookup found an account,
     * because onCreate finishes early otherwise.
     */
    private Account account;

    /**
     * Only the UUID travels in the intent, so the account must already be stored in Preferences
     * before this screen starts.
     */
    public static void actionSetNames(Activity context, Account account) {
        context.startActivity(new Intent(context, AccountSetupNames.class).putExtra(EXTRA_ACCOUNT, account.getUuid()));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the Preferences lookup below, since preferences stays null until
        // injection.
        ComponentProvider.getApplicationComponent().inject(this);
        account = preferences.getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        // The account can be gone, for example deleted by an earlier screen's back handling, so
        // the screen closes without showing anything.
        if (account == null) {
            finish();
            return;
        }
        setContentView(R.layout.account_setup_names);
        setTitle(R.string.account_setup_names_title);
        final EditText name = findViewById(R.id.account_name);
        // Only on a fresh start; after recreation the EditText restores what the user had typed,
        // and overwriting it here would lose that.
        if (savedInstanceState == null) {
            name.setText(account.getName());
        }
        findViewById(R.id.account_setup_done).setOnClickListener(v -> {
            final String senderName = name.getText().toString().trim();
            // A blank entry falls back to the address: "  " trims to "", so the name becomes
            // getEmail(), while " Ann " becomes "Ann".
            account.setName(TextUtils.isEmpty(senderName) ? account.getEmail() : senderName);
            // Saved before the fragment starts because the fragment reads the account again from
            // Preferences by its UUID and would otherwise not see the new name.
            account.save(preferences);
            FinalAccountSetupProgressFragment.newInstance(account.getUuid())
                    .show(getSupportFragmentManager(), PROGRESS_TAG);
        });
    }

    @Override
    public void onAccountSetupFinished(long accountId) {
        // the inbox is fetched right away, the other folders follow with the next refresh
        mailRefresherProvider.getRefresher(accountId, -1, false).refresh();
        // CLEAR_TOP together with NEW_TASK removes the setup screens below HostActivity, so
        // pressing back there does not return to the setup flow.
        startActivity(new Intent(this, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public String getScreenName() {
        return "account_setup_names";
    }
}
