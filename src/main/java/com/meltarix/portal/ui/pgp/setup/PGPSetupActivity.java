/*
 * Runs the PGP setup screen by placing one fragment at a time in the shared container: the code
 * entry screen, the info screen that starts a login check, or the finished screen. The choice in
 * onResume depends on the account's setup possibility and on currentFragmentTag, which is saved in
 * the instance state and restored in onCreate. A recovery code entered by the user goes to a
 * background runnable that adds a headless download fragment. That fragment's callbacks show and
 * dismiss the progress dialog, and on success they switch to the finished screen and enable PGP
 * for the account. The info screen's login check reports back through onLoginSuccessfull or
 * onLoginFailed.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.database.providers.clients.AccountProviderClient;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import meltarix.portal.ColoredSnackbar;
import meltarix.portal.ProgressDialog;

/**
 * Activity for setting up PGP using a recovery code.
 */
public class PGPSetupActivity extends BaseActivity implements PGPEnterCodeFragment.PGPEnterCodeFragmentCallback,
        PGPKeyDownloadHeadlessFragment.PGPKeyDownloadListener, PGPSetupInfoFragment.PgpCheckLoginCallback {

    /**
     * Key for the account id transfered via intent.
     */
    public static final String ACCOUNTID_KEY = "accountIDKey";

    /**
     * Bundle key under which currentFragmentTag is saved in onSaveInstanceState and read back in
     * onCreate.
     */
    public static final String CURRENT_FRAGMENT_TAG_KEY = "CurrentFragmentTag";

    @BindView(R.id.withfragmentcontainer_coordinator)
    protected CoordinatorLayout coordinatorLayout;
    /**
     * Tag of the fragment to restore; onResume builds the code entry fragment only for exactly
     * "PGPEnterCodeFragment" and the finished fragment for any other value.
     */
    private String currentFragmentTag = "PGPEnterCodeFragment";
    /**
     * -333L marks "no account id"; it stays so when the intent carries no extra, and
     * onStartDownLoad then does nothing.
     */
    private long accountId = -333L;
    /**
     * Kept so that onSuccessfullyDownloaded, onError and onPause can dismiss the dialog opened by
     * showProgressDialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Runs DownloadPerformerRunnable so the account lookup stays off the UI thread.
     */
    @Inject
    ExecutorService executorService;
    @Inject
    AccountProviderClient accountProviderClient;
    @Inject
    Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps the window out of screenshots and non-secure displays while the
        // recovery code can be on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_withfragmentcontainer);
        // Injection has to happen here, before onResume uses accountProviderClient.
        ComponentProvider.getApplicationComponent().inject(this);
        ButterKnife.bind(this);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // A missing extra falls back to the -333L sentinel.
            accountId = getIntent().getExtras().getLong(ACCOUNTID_KEY, -333L);
        }
        if (savedInstanceState != null) {
            String fragmentTag = savedInstanceState.getString(CURRENT_FRAGMENT_TAG_KEY);
            // A missing or empty saved tag keeps the default code entry tag.
            if (!TextUtils.isEmpty(fragmentTag)) {
                currentFragmentTag = fragmentTag;
            }
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        setTitle(R.string.pgp_setup_title);
    }

    @Override
    protected void onResume() {
        super.onResume();

        FragmentManager fragmentManager = getFragmentManager();
        // After recreation the fragment manager may already hold the fragment under this tag; a
        // non-null result stops a second copy from being added below.
        Fragment enterCodeFragment = fragmentManager.findFragmentByTag(currentFragmentTag);

        // When setup is not possible, the info fragment with checkPgpState true replaces the
        // container. Because enterCodeFragment is then non-null, the block below is skipped.
        if (!accountProviderClient.isPGPSetupPossible(accountId)) {
            enterCodeFragment = PGPSetupInfoFragment.newInstance(accountId, true);

            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, enterCodeFragment, PGPSetupInfoFragment.TAG);
            transaction.commit();
        }
        // Reached only when nothing is registered under the saved tag. For example, a saved tag of
        // "PGPSetupFinishedFragment" with an empty container builds a new finished fragment.
        if (enterCodeFragment == null) {
            if ("PGPEnterCodeFragment".equals(currentFragmentTag)) {
                enterCodeFragment = new PGPEnterCodeFragment();
            } else {
                enterCodeFragment = new PGPSetupFinishedFragment();
            }
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fragment_container, enterCodeFragment, currentFragmentTag);
            transaction.commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tag is written before super so that it is stored in the bundle the system keeps.
        outState.putString(CURRENT_FRAGMENT_TAG_KEY, currentFragmentTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up button closes the whole setup flow.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStartDownLoad(String recoveryKey) {
        // Without a real account id the recovery code is ignored.
        if (accountId != -333L) {
            final FragmentManager fragmentManager = getFragmentManager();
            // An attached headless fragment under this tag means a download is already under way,
            // so no new one is started.
            PGPKeyDownloadHeadlessFragment executor =
                    (PGPKeyDownloadHeadlessFragment) fragmentManager
                            .findFragmentByTag("PGPKeyDownloadHeadlessFragment");
            if (executor == null) {
                    // The runnable reads the account on the executor thread, then adds the
                    // fragment from there; the progress dialog is posted back to the UI thread,
                    // unless the screen is being closed by then.
                    executorService.execute(new DownloadPerformerRunnable(fragmentManager, recoveryKey));
            }
        }
    }

    /**
     * Fragments read the account id through the callback interface; PGPSetupFinishedFragment uses
     * it for tracking.
     */
    @Override
    public long getAccountId() {
        return accountId;
    }

    @Override
    public void onAsyncTaskRunning() {
        showProgressDialog();
    }

    private void showProgressDialog() {
        // The returned dialog is stored in the field so that later callbacks can dismiss it.
        progressDialog = ProgressDialog.show(PGPSetupActivity.this, getString(R.string.pgp_setup_inprogress_headline),
                getString(R.string.pgp_setup_inprogress_text), true, false);
    }

    @Override
    public void onSuccessfullyDownloaded(boolean keySyncEnabled) {
        // The tag changes before the commit, so a later save or resume restores the finished
        // screen.
        currentFragmentTag = PGPSetupFinishedFragment.TAG;
        Fragment successFragment = new PGPSetupFinishedFragment();
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, successFragment, currentFragmentTag);
        // Allowing state loss prevents an exception when the download finishes after the state has
        // been saved.
        transaction.commitAllowingStateLoss();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The account flags are written only after the UI has switched: key sync comes from the
        // download result, and PGP is switched on unconditionally.
        accountProviderClient.setAccountPGPKeySyncEnabled(accountId, keySyncEnabled);
        accountProviderClient.setAccountPGPEnabled(accountId, true);
    }

    @Override
    public void onError(int messageId) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, messageId, 0).show();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog is dismissed when the activity leaves the foreground, and onResume does not
        // show it again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLoginSuccessfull(boolean isSetupPossible) {
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        if (isSetupPossible) {
            currentFragmentTag = "PGPEnterCodeFragment";
            Fragment enterCodeFragment = new PGPEnterCodeFragment();
            transaction.replace(R.id.fragment_container, enterCodeFragment, currentFragmentTag);
            transaction.commitAllowingStateLoss();
        } else {
            transaction.replace(R.id.fragment_container, PGPSetupInfoFragment.newInstance(accountId, false),
                    PGPSetupInfoFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onLoginFailed() {
        // Shows the info screen without a further check and reports the failure in a snackbar when
        // the layout is bound.
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_container, PGPSetupInfoFragment.newInstance(accountId, false), PGPSetupInfoFragment.TAG);
        transaction.commitAllowingStateLoss();
        if (coordinatorLayout != null) {
            ColoredSnackbar.make(coordinatorLayout, R.string.pgp_setup_info_error, 0).show();
        }
    }

    @Override
    public View getViewForSnackbar() {
        return coordinatorLayout;
    }

    @Override
    public String getScreenName() {
        return "pgp_setup";
    }

    /**
     * Inner class, so it reads the activity's accountId and preferences and calls the activity's
     * runOnUiThread and isFinishing.
     */
    private class DownloadPerformerRunnable implements Runnable {
        private final FragmentManager fragmentManager;
        private final String recoveryKey;

        DownloadPerformerRunnable(FragmentManager fragmentManager, String recoveryKey) {
            this.fragmentManager = fragmentManager;
            this.recoveryKey  = recoveryKey;
        }

        @Override
        public void run() {
            final Account account = preferences.getAccount(accountId);
            PGPKeyDownloadHeadlessFragment fragment = PGPKeyDownloadHeadlessFragment.newInstance(recoveryKey, accountId, account.getEmail());
            // Adds the fragment without a view; the tag is the one onStartDownLoad looks up to
            // avoid starting twice.
            fragmentManager.beginTransaction().add(fragment, "PGPKeyDownloadHeadlessFragment").commitAllowingStateLoss();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        showProgressDialog();
                    }
                }
            });
        }
    }
}
