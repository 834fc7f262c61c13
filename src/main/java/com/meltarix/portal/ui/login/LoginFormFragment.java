package com.meltarix.portal.ui.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.commands.login.AutomaticAccountSetupException;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeGrantHandler;
import com.meltarix.portal.commands.mail.CommandFactory;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * The login form: mail address and password. The account is set up by the automatic account
 * setup, which finds the provider of the address; the setup keeps running while the screen is
 * rebuilt, and the form picks its result up again.
 */
public class LoginFormFragment extends Fragment {

    private static final int ERROR_WRONG_PASSWORD = 0;
    private static final int ERROR_NO_NETWORK = 1;
    private static final int ERROR_UNKNOWN_PROVIDER = 2;
    private static final int ERROR_ACCOUNT_LOCKED = 4;
    private static final int ERROR_ACCOUNT_EXISTS = 5;
    private static final int ERROR_AUTH_CODE_GRANT_REQUIRED = 10;

    @Inject
    Context context;

    @Inject
    CommandFactory commandFactory;

    @Inject
    Tracker trackerHelper;

    @Inject
    AuthorizationCodeGrantHandler authorizationCodeGrantHandler;

    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView errorTextView;
    private View loginButton;
    private View progressView;
    private View manualSetupView;
    private Disposable setupDisposable;

    /**
     * Told how the login went, by the activity that shows the form.
     */
    public interface LoginFormListener {
        void onLoginSucceeded(Account account);

        void onManualSetupRequested(String email);

        void onRegistrationRequested();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.login_form_fragment, container, false);
        emailEditText = view.findViewById(R.id.login_email);
        passwordEditText = view.findViewById(R.id.login_password);
        errorTextView = view.findViewById(R.id.login_error);
        loginButton = view.findViewById(R.id.login_button);
        progressView = view.findViewById(R.id.login_progress);
        manualSetupView = view.findViewById(R.id.login_manual_setup);

        loginButton.setOnClickListener(v -> login());
        manualSetupView.setOnClickListener(v -> getListener().onManualSetupRequested(emailEditText.getText().toString().trim()));
        view.findViewById(R.id.login_register).setOnClickListener(v -> getListener().onRegistrationRequested());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // a setup started before the screen was rebuilt is still running or done
        final Observable<Account> runningSetup = commandFactory.getCachedAutomaticAccountSetupCommand();
        if (runningSetup != null && setupDisposable == null) {
            subscribe(runningSetup);
        }
    }

    @Override
    public void onStop() {
        if (setupDisposable != null) {
            setupDisposable.dispose();
            setupDisposable = null;
        }
        super.onStop();
    }

    private LoginFormListener getListener() {
        return (LoginFormListener) requireActivity();
    }

    void login() {
        final String email = emailEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showError(R.string.login_error_empty_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showError(R.string.login_error_empty_password);
            return;
        }
        subscribe(commandFactory.createAutomaticAccountSetupCommand(email, password));
    }

    void loginWithAuthorizationCode(AuthorizationCodeContainer authorizationCodeContainer) {
        subscribe(commandFactory.createAutomaticAccountSetupCommand(authorizationCodeContainer));
    }

    private void subscribe(Observable<Account> setup) {
        showProgress(true);
        errorTextView.setVisibility(View.GONE);
        setupDisposable = setup.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAccountSetUp, this::onSetupFailed);
    }

    private void onAccountSetUp(Account account) {
        commandFactory.cleanAutomaticAccountSetupCommand();
        showProgress(false);
        getListener().onLoginSucceeded(account);
    }

    private void onSetupFailed(Throwable throwable) {
        commandFactory.cleanAutomaticAccountSetupCommand();
        showProgress(false);
        Timber.w(throwable, "Login failed");
        final int errorType = throwable instanceof AutomaticAccountSetupException
                ? ((AutomaticAccountSetupException) throwable).getErrorType() : -1;
        switch (errorType) {
            case ERROR_WRONG_PASSWORD:
                showError(R.string.login_error_wrong_password);
                break;
            case ERROR_NO_NETWORK:
                showError(R.string.login_error_no_network);
                break;
            case ERROR_UNKNOWN_PROVIDER:
                showError(R.string.login_error_unknown_provider);
                manualSetupView.setVisibility(View.VISIBLE);
                break;
            case ERROR_ACCOUNT_LOCKED:
                showError(R.string.login_error_account_locked);
                break;
            case ERROR_ACCOUNT_EXISTS:
                showError(R.string.login_error_account_exists);
                break;
            case ERROR_AUTH_CODE_GRANT_REQUIRED:
                startAuthorizationCodeGrant(((AutomaticAccountSetupException) throwable).getEueBrand());
                break;
            default:
                showError(R.string.login_error_other);
                break;
        }
    }

    /**
     * The provider asks for its own login page (e.g. a second factor); its redirect comes back
     * through MfARedirectActivity.
     */
    private void startAuthorizationCodeGrant(String eueBrand) {
        final Uri authorizationUri = authorizationCodeGrantHandler.startAuthorizationCodeGrant(
                emailEditText.getText().toString().trim(), AuthorizationCodeGrantHandler.REDIRECT_URI, eueBrand);
        startActivity(new Intent(Intent.ACTION_VIEW, authorizationUri));
    }

    private void showProgress(boolean inProgress) {
        progressView.setVisibility(inProgress ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!inProgress);
    }

    private void showError(int message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }
}
