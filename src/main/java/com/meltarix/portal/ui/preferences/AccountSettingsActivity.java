/*
 * Hosts the per-account settings fragment in a toolbar activity, taking the account id from the
 * launch intent and passing it to the fragment. The options menu adds a delete action that opens a
 * confirmation dialog for the same account. Activity results are forwarded to the fragment.
 */
package com.meltarix.portal.ui.preferences;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.meltarix.portal.helper.SettingsHelper;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;
import com.meltarix.portal.ui.dialog.ConfirmDeleteAccountDialogFragment;

import de.melvovel.mobile.android.mail.R;

public class AccountSettingsActivity extends BaseActivity {

    public static final String NO_MATCHING_ACCOUNT = "no_matching_account";

    AccountSettingsFragment fragment;

    public static final String ANALYTICS_SCREEN_NAME_ACCOUNT_SETTINGS = "account_settings";
    String accountUuid;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withfragmentcontainer);
        // The "ACCOUNT_UUID" extra is preferred over "uuid". If neither extra is present,
        // accountUuid stays null and is still passed to the fragment.
        if (getIntent().hasExtra("ACCOUNT_UUID")) {
            accountUuid = getIntent().getStringExtra("ACCOUNT_UUID");
        } else if (getIntent().hasExtra("uuid")) {
            accountUuid = getIntent().getStringExtra("uuid");
        }
        setupToolbar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        fragment = AccountSettingsFragment.newInstance(accountUuid);
        SettingsHelper.initializeSettingsActivity(this, fragment, savedInstanceState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("screen_rotating", 5);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.account_settings_options, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass runs first and its result is ignored. This method returns true for every
        // item, handled or not.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.delete:
                // Resolves the uuid to an account through Preferences and passes that account's
                // id, plus true, to the dialog.
                ConfirmDeleteAccountDialogFragment.newInstance(ComponentProvider.getApplicationComponent()
                        .getPreferences().getAccount(accountUuid).getId(), true)
                        .show(getSupportFragmentManager(), "dialog_delete_account");
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only while the fragment is attached, so a detached fragment never
        // receives them.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public String getScreenName() {
        return ANALYTICS_SCREEN_NAME_ACCOUNT_SETTINGS;
    }
}
