package com.meltarix.portal.ui.login.legacy.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.core.controller.MessagingControllerFactory;
import com.meltarix.portal.core.exception.AuthenticationFailedException;
import com.meltarix.portal.core.exception.CertificateValidationException;
import com.meltarix.portal.core.transport.Transport;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.Tracker;
import com.meltarix.portal.ui.BaseActivity;

import de.melvovel.mobile.android.mail.R;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import timber.log.Timber;

import static com.meltarix.portal.ui.login.legacy.setup.AccountSetupIncomingActivity.EXTRA_ACCOUNT;

/**
 * Connects to the incoming or outgoing server with the settings just entered (not yet saved) and
 * returns RESULT_OK if they work; otherwise it tells why, and back leads to the form.
 */
public class AccountSetupCheckSettingsActivity extends BaseActivity {

    private static final String EXTRA_INCOMING = "checkIncoming";
    private static final String EXTRA_URI = "uri";

    @Inject
    MessagingControllerFactory messagingControllerFactory;

    @Inject
    Preferences preferences;

    @Inject
    Tracker trackerHelper;

    private Disposable check;

    /**
     * The store (incoming) or transport URI to check travels with the intent; the account keeps
     * its own until the caller takes the checked one.
     */
    public static void actionCheckSettings(Activity context, Account account, boolean incoming, String uri, int requestCode) {
        context.startActivityForResult(new Intent(context, AccountSetupCheckSettingsActivity.class)
                .putExtra(EXTRA_ACCOUNT, account.getUuid())
                .putExtra(EXTRA_INCOMING, incoming)
                .putExtra(EXTRA_URI, uri), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ComponentProvider.getApplicationComponent().inject(this);
        setContentView(R.layout.account_setup_check_settings);
        final Account account = preferences.getAccount(getIntent().getStringExtra(EXTRA_ACCOUNT));
        if (account == null) {
            finish();
            return;
        }
        final boolean incoming = getIntent().getBooleanExtra(EXTRA_INCOMING, true);
        final String uri = getIntent().getStringExtra(EXTRA_URI);
        ((TextView) findViewById(R.id.account_setup_check_message)).setText(incoming
                ? R.string.account_setup_check_incoming : R.string.account_setup_check_outgoing);

        check = Completable.fromAction(() -> checkSettings(account, incoming, uri))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    setResult(RESULT_OK);
                    finish();
                }, this::showError);
    }

    private static void checkSettings(Account account, boolean incoming, String uri) throws Exception {
        if (incoming) {
            final String storeUri = account.getStoreUri();
            account.setStoreUri(uri);
            try {
                account.getRemoteStore().checkSettings();
            } finally {
                account.setStoreUri(storeUri);
            }
        } else {
            final String transportUri = account.getTransportUri();
            account.setTransportUri(uri);
            final Transport transport;
            try {
                transport = Transport.getInstance(account);
            } finally {
                account.setTransportUri(transportUri);
            }
            try {
                transport.open();
            } finally {
                transport.close();
            }
        }
    }

    private void showError(Throwable throwable) {
        Timber.w(throwable, "Server settings check failed");
        findViewById(R.id.account_setup_check_progress).setVisibility(View.GONE);
        final int message;
        if (throwable instanceof AuthenticationFailedException) {
            message = R.string.account_setup_check_failed_authentication;
        } else if (throwable instanceof CertificateValidationException) {
            message = R.string.account_setup_check_failed_certificate;
        } else {
            message = R.string.account_setup_check_failed_server;
        }
        ((TextView) findViewById(R.id.account_setup_check_message)).setText(message);
    }

    @Override
    protected void onDestroy() {
        if (check != null) {
            check.dispose();
        }
        super.onDestroy();
    }

    @Override
    public String getScreenName() {
        return "account_setup_check_settings";
    }
}
