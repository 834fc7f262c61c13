/*
 * Hosts the login flow in one fragment container. LoginFormFragment comes first, then
 * LoginContactsFragment if contacts can sync; manual setup and registration are pushed on the back
 * stack. The activity implements the listener interfaces its fragments call, so each step hands
 * control back here through the listener callbacks. An authorization code that returns in a new
 * intent is forwarded to the form. finishLogin decides what starts next and closes the activity
 * with RESULT_OK.
 */
package com.meltarix.portal.ui.login;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.android.lib.commands.RxCommandExecutor;
import com.meltarix.portal.commands.CocosCommandProvider;
import com.meltarix.portal.commands.login.authcodegrant.AuthorizationCodeContainer;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.manager.CardDavConfigBlock;
import com.meltarix.portal.tracking.AccountTrackerHelper;
import com.meltarix.portal.tracking.ReachTracker;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.login.legacy.setup.OldLoginFragment;
import com.meltarix.portal.ui.registration.RegistrationFragment;

import de.melvovel.mobile.android.mail.R;

import javax.inject.Inject;

/**
 * Adds an account: the login form, then the contacts step. A provider the app does not know is
 * set up by hand (OldLoginFragment and the legacy setup screens). When done, the app's main
 * screen or the given return intent is started.
 */
public class LoginActivity extends AppCompatActivity implements LoginFormFragment.LoginFormListener,
        LoginContactsFragment.LoginContactsListener {

    /**
     * Extras that finishLogin reads from the intent that started this activity.
     */
    public static final String EXTRA_NEEDS_MAIN_ACTIVITY = "needs_main_activity_to_be_started";
    public static final String EXTRA_RETURN_INTENT = "return_intent";
    /**
     * Extras of a redirect intent; onNewIntent builds an AuthorizationCodeContainer from these
     * four.
     */
    static final String EXTRA_AUTHORIZATION_CODE = "authorization_code";
    static final String EXTRA_AUTHORIZATION_EMAIL = "authorization_email";
    static final String EXTRA_AUTHORIZATION_REDIRECT_URI = "authorization_redirect_uri";
    static final String EXTRA_AUTHORIZATION_EUE_BRAND = "authorization_eue_brand";

    @Inject
    RxCommandExecutor rxCommandExecutor;

    @Inject
    ReachTracker reachTracker;

    @Inject
    AccountTrackerHelper accountTrackerHelper;

    @Inject
    CocosCommandProvider cocosCommandProvider;

    @Inject
    CardDavConfigBlock cardDavConfigBlock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.login_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.login_title);
        // After a recreation the fragment manager restores the current step, so the form is added
        // only on a first start.
        if (savedInstanceState == null) {
            showFragment(new LoginFormFragment(), false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // onNewIntent does not replace getIntent(), so finishLogin still reads the return extras
        // of the starting intent.
        super.onNewIntent(intent);
        // the redirect of the authorization code grant (MfARedirectActivity) comes back here
        if (intent.hasExtra(EXTRA_AUTHORIZATION_CODE)) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The code is used only while the form is the current screen; on any other step it is
            // dropped.
            if (fragment instanceof LoginFormFragment) {
                ((LoginFormFragment) fragment).loginWithAuthorizationCode(new AuthorizationCodeContainer(
                        intent.getStringExtra(EXTRA_AUTHORIZATION_CODE),
                        intent.getStringExtra(EXTRA_AUTHORIZATION_EMAIL),
                        intent.getStringExtra(EXTRA_AUTHORIZATION_REDIRECT_URI),
                        intent.getStringExtra(EXTRA_AUTHORIZATION_EUE_BRAND)));
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracker is told of every start and stop so it can pair them.
        reachTracker.onActivityStart();
    }

    @Override
    protected void onStop() {
        // Stop is reported before super.onStop, mirroring start being reported after
        // super.onStart.
        reachTracker.onActivityStop();
        super.onStop();
    }

    private void showFragment(Fragment fragment, boolean addToBackStack) {
        // Back-stacked steps (manual setup, registration) return to the form on Back. The others
        // replace it for good, so Back from the contacts step leaves the activity instead of
        // showing the form again.
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment)
                    .addToBackStack(null).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    public void onLoginSucceeded(Account account) {
        // a new account may change the remote configuration (it depends on the accounts)
        rxCommandExecutor.execute(cocosCommandProvider.getCocosConfigCommand());
        // The contacts step is offered only when CardDAV is on and the account allows contact
        // sync; otherwise the login ends here.
        if (cardDavConfigBlock.isCardDavEnabled() && account.canUseContactSync()) {
            showFragment(LoginContactsFragment.newInstance(account.getUuid()), false);
        } else {
            finishLogin();
        }
    }

    @Override
    public void onManualSetupRequested(String email) {
        showFragment(OldLoginFragment.newInstance(email), true);
    }

    @Override
    public void onRegistrationRequested() {
        showFragment(new RegistrationFragment(), true);
    }

    @Override
    public void onContactsStepDone() {
        finishLogin();
    }

    private void finishLogin() {
        final Intent returnIntent = getIntent().getParcelableExtra(EXTRA_RETURN_INTENT);
        // A return intent wins over the main-screen flag. With both set, only the return intent
        // starts; with neither, the activity just closes.
        if (returnIntent != null) {
            startActivity(returnIntent);
        } else if (getIntent().getBooleanExtra(EXTRA_NEEDS_MAIN_ACTIVITY, false)) {
            // CLEAR_TOP brings back an existing HostActivity in the task and closes the activities
            // above it instead of stacking a second copy.
            startActivity(new Intent(this, HostActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        setResult(RESULT_OK);
        finish();
    }
}
