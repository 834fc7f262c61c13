/*
 * Lets the user start a hand-made account from a mail address and password. next() checks the
 * input on the main thread and derives the domain. It then hands the provider lookup, account
 * creation and storage to the injected executor. When that work finishes, it posts the
 * incoming-settings screen back to the UI thread, but only if the fragment is still attached.
 * createAccount builds both server uris through serverUri, filling the username template and
 * percent-encoding the credentials into each uri.
 */
package com.meltarix.portal.ui.login.legacy.setup;

import android.content.Context;
import android.net.ConnectivityManager;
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

import com.meltarix.portal.MailApplication;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.account.Preferences;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.setup.AccountProviderDetector;
import com.meltarix.portal.tracking.Tracker;

import de.melvovel.mobile.android.mail.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;

import timber.log.Timber;

/**
 * Starts the setup of an account by hand (for providers the automatic setup does not know): mail
 * address and password. The server settings are prefilled from the provider list where the
 * domain is in it, and then edited on the incoming and outgoing server screens.
 */
public class OldLoginFragment extends Fragment {

    /**
     * The argument key for the address that newInstance puts in and onCreateView reads back.
     */
    private static final String EMAIL = "email";

    @Inject
    Tracker trackerHelper;

    /**
     * The pool that runs the provider lookup and the account creation away from the main thread.
     */
    @Inject
    ExecutorService executorService;

    @Inject
    MailApplication application;

    private EditText emailEditText;
    private EditText passwordEditText;
    private TextView errorTextView;

    /**
     * The address is handed over in the arguments bundle, so it survives the fragment being
     * recreated.
     */
    public static OldLoginFragment newInstance(String email) {
        final Bundle arguments = new Bundle();
        arguments.putString(EMAIL, email);
        final OldLoginFragment fragment = new OldLoginFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before onCreateView and next(), which use the injected application
        // and executor.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.old_login_fragment, container, false);
        emailEditText = view.findViewById(R.id.old_login_email);
        passwordEditText = view.findViewById(R.id.old_login_password);
        errorTextView = view.findViewById(R.id.old_login_error);
        // The address is prefilled only on first creation; after a restore the EditText keeps
        // whatever the user typed.
        if (savedInstanceState == null && getArguments() != null) {
            emailEditText.setText(getArguments().getString(EMAIL));
        }
        view.findViewById(R.id.old_login_next).setOnClickListener(v -> next());
        return view;
    }

    private void next() {
        final String email = emailEditText.getText().toString().trim();
        final String password = passwordEditText.getText().toString();
        final int at = email.lastIndexOf('@');
        // Rejects a missing '@' (-1), an '@' at the start (0) and an '@' at the end. For example,
        // "@x.com" gives 0 and "a@" gives 1, which equals length - 1; both show the email error.
        if (at <= 0 || at == email.length() - 1) {
            showError(R.string.login_error_empty_email);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showError(R.string.login_error_empty_password);
            return;
        }
        // Never empty, because the check above guarantees at least one character after the '@'.
        final String domain = email.substring(at + 1);
        final ConnectivityManager connectivityManager =
                (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // the provider lookup may ask the DNS, so it runs off the main thread
        executorService.execute(() -> {
            // Stays null if the lookup throws, and createAccount then falls back to the default
            // host names.
            Provider provider = null;
            try {
                provider = new AccountProviderDetector(application.getResources(), connectivityManager)
                        .findProviderForDomain(domain);
            } catch (Exception e) {
                Timber.w(e, "No provider settings for %s", domain);
            }
            // Runs on the executor thread, so the account is saved and added to preferences before
            // the UI is touched again.
            final Account account = createAccount(email, password, domain, provider);
            // Checked once here and again on the UI thread, because the fragment can be detached
            // in between. requireActivity() would throw if it were.
            if (isAdded()) {
                requireActivity().runOnUiThread(() -> {
                    if (isAdded()) {
                        AccountSetupIncomingActivity.actionIncomingSettings(requireActivity(), account, false);
                    }
                });
            }
        });
    }

    /**
     * A new IMAP account with the provider's server templates, or "imap.domain"/"smtp.domain" with
     * STARTTLS if the provider is not known. It is stored, so that the setup screens can find it,
     * and removed again if the setup is given up.
     */
    private Account createAccount(String email, String password, String domain, Provider provider) {
        final Preferences preferences = ComponentProvider.getApplicationComponent().getPreferences();
        final Account account = new Account();
        account.setEmail(email);
        account.setLoginName(email);
        account.setName(email);
        // Without a provider, the incoming server is "imap." plus the domain on port 143 and the
        // outgoing server is "smtp." plus the domain on port 587. Both use the scheme "+tls+" and
        // the whole address as the username.
        account.setStoreUri(serverUri(provider != null ? provider.getIncomingUriTemplate().toString() : "imap+tls+://imap." + domain + ":143",
                provider != null ? provider.getIncomingUsernameTemplate() : "$email", email, password));
        account.setTransportUri(serverUri(provider != null ? provider.getOutgoingUriTemplate().toString() : "smtp+tls+://smtp." + domain + ":587",
                provider != null ? provider.getOutgoingUsernameTemplate() : "$email", email, password));
        // Both values are copied only from a known provider; otherwise they keep the Account
        // defaults.
        if (provider != null) {
            account.setEuebrand(provider.getEuebrand());
            account.setNedstatAccountType(provider.getNedstataccounttype());
        }
        // The four special folder names come from the app's string resources, not from the server.
        account.setDraftsFolderName(application.getString(R.string.special_mailbox_name_drafts));
        account.setTrashFolderName(application.getString(R.string.special_mailbox_name_trash));
        account.setOutboxFolderName(application.getString(R.string.special_mailbox_name_outbox));
        account.setSentFolderName(application.getString(R.string.special_mailbox_name_sent));
        // Saved and added before the setup screens open, because those screens find the account
        // through preferences.
        account.save(preferences);
        preferences.addNewAccount(account);
        return account;
    }

    private static String serverUri(String template, String usernameTemplate, String email, String password) {
        final String username = usernameTemplate.replace("$email", email)
                .replace("$user", email.substring(0, email.lastIndexOf('@')))
                .replace("$domain", email.substring(email.lastIndexOf('@') + 1));
        // The + 3 skips past "://", so the credentials go in right after the scheme.
        final int schemeEnd = template.indexOf("://") + 3;
        try {
            // URLEncoder form-encodes, so '@' becomes %40, ':' becomes %3A and a space becomes
            // '+'. This keeps the credentials from breaking the uri's structure.
            return template.substring(0, schemeEnd) + URLEncoder.encode(username, "UTF-8") + ":"
                    + URLEncoder.encode(password, "UTF-8") + "@" + template.substring(schemeEnd);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java runtime must support, so this is not expected to
            // happen.
            throw new IllegalStateException(e);
        }
    }

    private void showError(int message) {
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }
}
