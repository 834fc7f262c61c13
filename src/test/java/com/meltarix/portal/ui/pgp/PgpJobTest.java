/*
 * Runs the PGP screens under Robolectric against a PGP stub registered on the shared test server.
 * setUp generates a key ring for the signed-in address and stores it on the stub behind the
 * recovery code, then signs in. setUpWithRecoveryCode drives the setup screen until the key is on
 * the device, and two tests call it first. The tests also cover the key list and a public key
 * import, an encrypted mail that goes out armored and is shown decrypted, and setup screens that
 * get results after they were stopped. find searches nested fragments, and shownText reads the web
 * view's last loaded HTML; the tests wait on both for asynchronous work.
 */
package com.meltarix.portal.ui.pgp;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.positionOf;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pgp.PgpTestKeys;
import com.meltarix.android.pgp.controller.key.KeyManager;
import com.meltarix.android.pgp.openpgp.PGPKeyRingCollectionWrapper;
import com.meltarix.android.pgp.openpgp.PGPKeyRingWrapper;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.service.SendMailIntentService;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.compose.EncryptedMailComposeFragment;
import com.meltarix.portal.ui.compose.MailComposeActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysDetailsActivity;
import com.meltarix.portal.ui.pgp.keychain.PGPKeysListActivity;
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText;
import com.meltarix.portal.ui.pgp.setup.PGPEnterCodeFragment;
import com.meltarix.portal.ui.pgp.setup.PGPKeyDownloadHeadlessFragment;
import com.meltarix.portal.ui.pgp.setup.PGPSetupActivity;

import de.melvovel.mobile.android.mail.R;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.annotation.Config;
import org.spongycastle.openpgp.PGPSecretKeyRing;

import stubs.pgp.PgpServer;

/**
 * PGP: the account's key is set up on this device with the recovery code, the key list and a key's
 * details are shown, a public key is imported, and a mail is sent encrypted and read decrypted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class PgpJobTest {

    /**
     * setUpWithRecoveryCode types the first 15 characters into one field and the rest into the
     * second.
     */
    private static final String RECOVERY_CODE = "ABCDE12345FGHIJ67890KLMNOP";

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // The stub finds the account behind a request's token through the mail stub.
        PgpServer pgp = new PgpServer(support.mail::accountOfToken).register(support.server);
        // The key ring is protected by a passphrase and stored together with the recovery code.
        // The same passphrase is typed later when a mail is decrypted.
        PGPSecretKeyRing own = PgpTestKeys.generate(EMAIL, "key secret".toCharArray());
        pgp.setUpAccount(EMAIL, PgpTestKeys.setupSafe(own, "key secret", RECOVERY_CODE));
        account = support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void keyIsSetUpWithTheRecoveryCodeListedAndAPublicKeyImported() throws Exception {
        PGPSetupActivity activity = setUpWithRecoveryCode();

        // After setup the key list holds one ring, the account's own.
        PGPKeysListActivity keys = Robolectric.buildActivity(PGPKeysListActivity.class,
                new Intent(activity, PGPKeysListActivity.class).putExtra(PGPKeysListActivity.ACCOUNTID_KEY, account.getId()))
                .setup().get();
        RecyclerView list = keys.findViewById(R.id.keyring_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(keys.getString(R.string.account_settings_list_keys), String.valueOf(((Toolbar) keys.findViewById(R.id.toolbar)).getTitle()));

        // A public ring for the second address is generated, armored and parsed back, so the
        // import starts from the same text form that a key file holds.
        PGPKeyRingWrapper bob = PGPKeyRingCollectionWrapper.read(new ByteArrayInputStream(PgpTestKeys
                .armoredPublicKeyRing(PgpTestKeys.generate("bob@example.com", "bob".toCharArray()))
                .getBytes(StandardCharsets.US_ASCII))).getKeyRings().get(0);
        // The positive button of the import dialog adds the key, and the list grows to two
        // entries.
        PublicKeyImportDialogFragment importDialog = PublicKeyImportDialogFragment.newInstance(account.getId(), bob);
        importDialog.show(keys.getSupportFragmentManager(), "PublicKeyImportDialogFragment");
        waitUntil(() -> importDialog.getDialog() != null);
        ((AlertDialog) importDialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // Robolectric records the started details activity without running it, so the activity is
        // built from the recorded intent.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent details = shadowOf(keys).getNextStartedActivity();
        assertEquals(PGPKeysDetailsActivity.class.getName(), details.getComponent().getClassName());
        PGPKeysDetailsActivity detailsActivity = Robolectric.buildActivity(PGPKeysDetailsActivity.class, details).setup().get();
        android.widget.ListView users = detailsActivity.findViewById(R.id.details_users_list);
        // The details list shows one user id, which must not be empty.
        waitUntil(() -> users.getAdapter() != null && users.getAdapter().getCount() == 1);
        assertTrue(String.valueOf(users.getAdapter().getItem(0)).length() > 0);
    }

    @Test
    public void encryptedMailIsSentAndReadDecrypted() throws Exception {
        setUpWithRecoveryCode();
        Context context = ApplicationProvider.getApplicationContext();
        // The is_encrypted extra opens the encrypted compose fragment; find locates it even in a
        // child fragment manager.
        MailComposeActivity compose = Robolectric.buildActivity(MailComposeActivity.class,
                new Intent(context, MailComposeActivity.class).putExtra("account", account.getUuid())
                        .putExtra("is_encrypted", true)).setup().get();
        ((EditText) compose.findViewById(R.id.compose_to)).setText(EMAIL);
        ((EditText) compose.findViewById(R.id.compose_subject)).setText("Secret");
        ((EditText) compose.findViewById(R.id.compose_body)).setText("Meet at noon");
        ((Fragment) find(compose.getSupportFragmentManager(), EncryptedMailComposeFragment.class))
                .onOptionsItemSelected(new RoboMenuItem(R.id.compose_send));
        // Same search for the send service as in the compose tests, followed by running it on the
        // test thread.
        waitUntil(compose::isFinishing);
        Intent service = shadowOf((Application) context).getNextStartedService();
        while (!SendMailIntentService.class.getName().equals(service.getComponent().getClassName())) {
            service = shadowOf((Application) context).getNextStartedService();
        }
        Robolectric.buildIntentService(SendMailIntentService.class, service).handleIntent();
        // The mail goes to the signed-in address itself, so it lands in its own inbox. The stored
        // body carries the PGP armor header and not the plain text.
        waitUntil(() -> !support.mail.mailsOf(EMAIL, "INBOX").isEmpty());
        String onTheWire = support.mail.mailsOf(EMAIL, "INBOX").get(0).htmlBody;
        assertTrue(onTheWire.contains("BEGIN PGP MESSAGE"));
        assertFalse(onTheWire.contains("Meet at noon"));

        // The mail list opens the mail through itemClicked, and the mail view is built from the
        // activity that this recorded.
        HostActivity host = support.startHost();
        MailListFragment list = mailList(host);
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Secret") != null);
        list.itemClicked(shownMail(list, "Secret"), positionOf(list, shownMail(list, "Secret")));
        MailViewActivity view = Robolectric.buildActivity(MailViewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        WebView body = view.findViewById(R.id.message_view);
        // Decryption may or may not ask for the passphrase, so the wait ends on either the
        // password dialog or the decrypted text.
        waitUntil(() -> find(view.getSupportFragmentManager(), EnterPasswordDialogFragment.class) != null
                || shownText(body).contains("Meet at noon"));
        EnterPasswordDialogFragment password = find(view.getSupportFragmentManager(), EnterPasswordDialogFragment.class);
        // The passphrase is entered only if the dialog appeared.
        if (password != null) {
            ((EditText) password.getDialog().findViewById(R.id.pgp_password)).setText("key secret");
            ((AlertDialog) password.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> shownText(body).contains("Meet at noon"));
    }

    @Test
    public void keyIsSetUpWhenTheSetupScreenIsLeftWhileTheDownloadStarts() {
        // setup() brings the screen up, and the test then waits until the code entry fragment is
        // present.
        ActivityController<PGPSetupActivity> setup = Robolectric.buildActivity(PGPSetupActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PGPSetupActivity.class)
                        .putExtra(PGPSetupActivity.ACCOUNTID_KEY, account.getId())).setup();
        PGPSetupActivity activity = setup.get();
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag(PGPEnterCodeFragment.TAG) != null);
        // the account lookup and the download end after the user left the screen
        setup.pause().saveInstanceState(new Bundle()).stop();
        // The download starts only after the screen was paused, had its state saved and was
        // stopped, so it ends while the activity is stopped.
        activity.onStartDownLoad(RECOVERY_CODE);

        KeyManager keyManager = KeyManager.fromAccountId(account.getId());
        // The key has to be stored and the headless download fragment removed while the screen is
        // still stopped.
        waitUntil(() -> keyManager.hasPrivateKey(activity)
                && activity.getFragmentManager().findFragmentByTag(PGPKeyDownloadHeadlessFragment.TAG) == null);
        // On return, the screen shows its finish view.
        setup.restart().resume();
        waitUntil(() -> activity.findViewById(R.id.pgp_finish_setup) != null);
    }

    @Test
    public void loginCheckThatEndsAfterTheSetupScreenWasLeftShowsItsResultOnReturn() {
        ActivityController<PGPSetupActivity> setup = Robolectric.buildActivity(PGPSetupActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), PGPSetupActivity.class)
                        .putExtra(PGPSetupActivity.ACCOUNTID_KEY, account.getId())).setup();
        // The screen is stopped before the login check reports success, so the result arrives
        // while the state is saved.
        setup.pause().saveInstanceState(new Bundle()).stop();
        // what the login check of the info screen reports when it ends
        setup.get().onLoginSuccessfull(true);
        setup.restart().resume();
        // On return, the code entry fragment must be shown.
        waitUntil(() -> setup.get().getFragmentManager().findFragmentByTag(PGPEnterCodeFragment.TAG) != null);
    }

    /** The account's key is set up on this device from the recovery code, as the setup screen asks. */
    private PGPSetupActivity setUpWithRecoveryCode() {
        Intent setup = new Intent(ApplicationProvider.getApplicationContext(), PGPSetupActivity.class)
                .putExtra(PGPSetupActivity.ACCOUNTID_KEY, account.getId());
        PGPSetupActivity activity = Robolectric.buildActivity(PGPSetupActivity.class, setup).setup().get();
        waitUntil(() -> activity.getFragmentManager().findFragmentByTag(PGPEnterCodeFragment.TAG) != null
                && activity.getFragmentManager().findFragmentByTag(PGPEnterCodeFragment.TAG).getView() != null);
        PGPEnterCodeFragment enterCode = (PGPEnterCodeFragment) activity.getFragmentManager().findFragmentByTag(PGPEnterCodeFragment.TAG);
        // Code entry is enabled first, and then the code is typed in two parts.
        enterCode.onEnableCodeInputClicked();
        ((MaskedEditText) activity.findViewById(R.id.pgp_txt_recovery_code)).setText(RECOVERY_CODE.substring(0, 15));
        ((MaskedEditText) activity.findViewById(R.id.pgp_txt_recovery_code2)).setText(RECOVERY_CODE.substring(15));
        // The enable button starts the download and the decryption of the key with the typed code.
        activity.findViewById(R.id.btn_pgp_enable_encryption).performClick();

        KeyManager keyManager = KeyManager.fromAccountId(account.getId());
        // Setup is done when a private key is stored for the account and the finish view is shown.
        waitUntil(() -> keyManager.hasPrivateKey(activity) && activity.findViewById(R.id.pgp_finish_setup) != null);

        return activity;
    }

    private static String shownText(WebView webView) {
        // Returns the last HTML passed to loadDataWithBaseURL, or "" when none has been loaded, so
        // the contains checks never meet null.
        ShadowWebView.LoadDataWithBaseURL data = shadowOf(webView).getLastLoadDataWithBaseURL();
        return data == null || data.data == null ? "" : data.data;
    }

    /** The first fragment of the type, searched through the child fragments too. */
    private static <T> T find(FragmentManager manager, Class<T> type) {
        // Depth first: a manager's own fragments are matched before their children, and only added
        // fragments are searched further. Returns null if nothing matches.
        for (Fragment fragment : manager.getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = fragment.isAdded() ? find(fragment.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }
}
