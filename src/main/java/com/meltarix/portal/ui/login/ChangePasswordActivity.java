/*
 * Lets the user enter a new password for the account whose UUID came in the intent extra. onCreate
 * injects, looks up the account and finishes at once if it is gone. It then binds the views and
 * wires them to a ChangePasswordViewModel obtained through the injected factory. The button checks
 * the input and calls changePassword. The view model reports its busy state and a result code
 * through LiveData, and onResult turns the code into either a toast and finish or an error line.
 */
package com.meltarix.portal.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.injection.ComponentProvider;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Asks for the new password of an account whose login the server refused.
 */
public class ChangePasswordActivity extends AppCompatActivity {

    private static final String ACCOUNT_UUID = "ACCOUNT_UUID";

    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;

    @Inject
    ChangePasswordViewModelFactory changePasswordViewModelFactory;

    private ChangePasswordViewModel viewModel;
    private EditText passwordEditText;
    private TextView errorTextView;

    /**
     * Only the account's UUID travels in the intent; onCreate looks the account up again from the
     * preferences.
     */
    public static Intent createIntent(Context context, Account account) {
        return new Intent(context, ChangePasswordActivity.class).putExtra(ACCOUNT_UUID, account.getUuid());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.change_password_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.change_password_title);

        final String accountUuid = getIntent().getStringExtra(ACCOUNT_UUID);
        final Account account = ComponentProvider.getApplicationComponent().getPreferences().getAccount(accountUuid);
        // An account removed meanwhile closes the screen before any view or observer is set up.
        if (account == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.change_password_account)).setText(account.getEmail());
        passwordEditText = findViewById(R.id.change_password_input);
        errorTextView = findViewById(R.id.change_password_error);
        final View progress = findViewById(R.id.change_password_progress);
        final View button = findViewById(R.id.change_password_button);

        // The view model outlives a rotation, so a running change keeps going; LiveData hands the
        // latest progress state and result to the new observers, which shows the last error again.
        viewModel = ViewModelProviders.of(this, changePasswordViewModelFactory).get(ChangePasswordViewModel.class);
        // While busy the spinner shows and the button is disabled, so a second request can't be
        // started.
        viewModel.getInProgressLiveData().observe(this, inProgress -> {
            progress.setVisibility(inProgress ? View.VISIBLE : View.GONE);
            button.setEnabled(!inProgress);
        });
        viewModel.getResultLiveData().observe(this, this::onResult);
        button.setOnClickListener(v -> {
            final String password = passwordEditText.getText().toString();
            // TextUtils.isEmpty catches only an empty field; a password of spaces is passed on as
            // typed.
            if (TextUtils.isEmpty(password)) {
                showError(R.string.login_error_empty_password);
            } else {
                // Hides an earlier error before the new attempt.
                errorTextView.setVisibility(View.GONE);
                viewModel.changePassword(accountUuid, password);
            }
        });
    }

    private void onResult(int result) {
        switch (result) {
            case ChangePasswordViewModel.RESULT_DONE:
                Toast.makeText(this, R.string.change_password_done, Toast.LENGTH_SHORT).show();
                finish();
                break;
            case ChangePasswordViewModel.RESULT_ACCOUNT_LOCKED:
                showError(R.string.login_error_account_locked);
                break;
            case ChangePasswordViewModel.RESULT_OTHER_BRAND:
                showError(R.string.login_error_other_brand);
                break;
            // RESULT_FAILED (1) and any code not listed above show the wrong-password message; a
            // code of 7, for example, would land here too.
            default:
                showError(R.string.login_error_wrong_password);
                break;
        }
    }

    private void showError(int message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen without changing the password.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
