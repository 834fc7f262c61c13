/*
 * Puts one mail on the test mail server with an HTML body linking an external image, a plain text
 * attachment and a one-click unsubscribe address served by the same server. Before every test the
 * mail is opened from the host's mail list into a MailViewActivity. Each test then drives one job
 * of the view and waits for its asynchronous result: the rendered body file and the web view's
 * network blocking, the attachment's view intent and content, an upload to the stub cloud storage,
 * the name of a print job, or the request sent to the unsubscribe address.
 */
package com.meltarix.portal.ui.maildetails;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.positionOf;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;
import android.print.PrintManager;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltarix.portal.android.onlinestorage.module.cloudcore.slimclient.resourcebrowser.SmartDriveActivity;
import com.meltarix.portal.android.onlinestorage.module.cloudcore.smartdrive.business.db.RestFSContentProvider;
import com.meltarix.portal.cloud.SmartDriveActivityHelper;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import stubs.cloud.CloudStorage;
import stubs.cloud.CloudStorageServer;
import stubs.mail.MailServer;

/**
 * Jobs of the mail view: an opened mail shows its body with external content blocked until the
 * user allows it, an attachment is downloaded and opened in a viewer or saved to the cloud, the mail is printed,
 * and a newsletter is unsubscribed from with one click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppAuthenticatorShadow.class, MailViewJobTest.RecordingPrintManager.class})
public class MailViewJobTest {

    // The attachment's content, compared byte for byte with what the viewer opens and with what
    // reaches the cloud.
    private static final byte[] ATTACHMENT = "minutes of the meeting".getBytes(StandardCharsets.UTF_8);

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    // Written from the server's handler and read by polling test code; a CopyOnWriteArrayList lets
    // both sides use it at the same time.
    private final List<String> unsubscribeRequests = new CopyOnWriteArrayList<>();
    private MailViewActivity mailView;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        MailServer.Mail minutes = support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Minutes",
                "<p>See the minutes</p><img src=\"https://localhost:18080/logo.png\">",
                MailServer.attachment("minutes.txt", "text/plain", ATTACHMENT));
        // The unsubscribe address points back at the test server, whose handler below records each
        // request body.
        minutes.newsletterUnsubscribeUri = support.server.baseUrl() + "/newsletter/unsubscribe";
        minutes.oneClickUnsubscription = true;
        support.server.register("/newsletter/unsubscribe", exchange -> {
            unsubscribeRequests.add(IOUtils.toString(exchange.getRequestBody(), StandardCharsets.UTF_8));
            // Answers 200 with no response body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        support.signIn();
        HostActivity host = support.startHost();
        MailListFragment list = mailList(host);
        list.onRefresh();
        // The refresh fetches the mail asynchronously, so the list is polled until it shows the
        // mail.
        waitUntil(() -> shownMail(list, "Minutes") != null);

        MailListMailItem mail = shownMail(list, "Minutes");
        list.itemClicked(mail, positionOf(list, mail));
        Intent openMail = shadowOf(host).getNextStartedActivity();
        // Clicking the mail must start MailViewActivity; the view is then built from that same
        // intent.
        assertEquals(MailViewActivity.class.getName(), openMail.getComponent().getClassName());
        mailView = Robolectric.buildActivity(MailViewActivity.class, openMail).setup().get();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void bodyIsShownWithExternalContentBlockedUntilAllowed() throws Exception {
        WebView webView = mailView.findViewById(R.id.message_view);
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        // The body is loaded from a local file, so its content is read from the path of the last
        // loaded URL.
        String body = new String(Files.readAllBytes(new File(Uri.parse(shadowOf(webView).getLastLoadedUrl()).getPath())
                .toPath()), StandardCharsets.UTF_8);
        assertTrue(body.contains("See the minutes"));

        View showExternalContent = mailView.findViewById(R.id.show_external_content);
        waitUntil(() -> showExternalContent.getVisibility() == View.VISIBLE);
        // While the banner offers external content, the web view still blocks network loads, so
        // the image is not fetched.
        assertTrue(webView.getSettings().getBlockNetworkLoads());

        showExternalContent.performClick();
        waitUntil(() -> !webView.getSettings().getBlockNetworkLoads());
        assertFalse(showExternalContent.getVisibility() == View.VISIBLE);
    }

    @Test
    public void attachmentIsDownloadedAndOpened() throws Exception {
        RecyclerView attachments = mailView.findViewById(R.id.attachment_list);
        // The attachment row must be bound before it can be clicked, not just counted in the
        // adapter.
        waitUntil(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1
                && attachments.findViewHolderForAdapterPosition(0) != null);

        attachments.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The viewer intent is started asynchronously, so it is polled for before being taken.
        waitUntil(() -> shadowOf(mailView).peekNextStartedActivity() != null);
        Intent view = shadowOf(mailView).getNextStartedActivity();

        // The attachment is handed to a viewer by action, MIME type and a content URI for its
        // data.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/plain", view.getType());
        // read through the descriptor: closing the provider's own stream needs java.io opened to Robolectric
        ParcelFileDescriptor file = mailView.getContentResolver().openFileDescriptor(view.getData(), "r");
        try (InputStream in = new FileInputStream(file.getFileDescriptor())) {
            assertArrayEquals(ATTACHMENT, IOUtils.toByteArray(in));
        }
    }

    @Test
    public void attachmentIsSavedToTheCloud() {
        // The stub cloud storage is mounted on the same test server and resolves access tokens to
        // accounts through the mail stub; the user created here receives the upload.
        CloudStorage.User user = CloudStorageServer.register(support.server, support.mail::accountOfToken).storage()
                .createUser(EMAIL, "en");
        // a device creates the cloud module's provider at the start; Robolectric on its first query,
        // which the picker makes off the main thread
        Robolectric.setupContentProvider(RestFSContentProvider.class, "de.melvovel.mobile.android.mail.restfsprovider");
        RecyclerView attachments = mailView.findViewById(R.id.attachment_list);
        waitUntil(() -> attachments.getAdapter() != null && attachments.getAdapter().getItemCount() == 1
                && attachments.findViewHolderForAdapterPosition(0) != null);

        attachments.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.attachment_save_cloud).performClick();
        waitUntil(() -> shadowOf(mailView).peekNextStartedActivity() != null);
        Intent pick = shadowOf(mailView).getNextStartedActivity();
        // The save button must open the cloud picker in insert mode.
        assertEquals(SmartDriveActivityHelper.MODE_INSERT, pick.getIntExtra("key_mode", 0));
        // The picker gets a copy, so nothing it changes in its own intent alters pick, which is
        // used later to route the result back.
        SmartDriveActivity picker = Robolectric.buildActivity(SmartDriveActivity.class, new Intent(pick)).setup().get();
        // "save here" in the picker's folder dialog once it lists the cloud's top folder
        DialogFragment folders = (DialogFragment) picker.getSupportFragmentManager()
                .findFragmentByTag("FileInsertOrSelectFragment");
        // The folder dialog's content appears once the top folder's listing has loaded.
        waitUntil(() -> folders.getChildFragmentManager().findFragmentByTag("SimpleResourcesFragment") != null);
        folders.getDialog().findViewById(R.id.insertButton).performClick();
        waitUntil(picker::isFinishing);

        // The picker's result is delivered by hand to the mail view, which then uploads the
        // attachment and reports it with a toast.
        shadowOf(mailView).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(mailView.getString(R.string.tus_upload_ok), ShadowToast.getTextOfLatestToast());
        // The upload becomes the first child of the user's root folder.
        assertArrayEquals(ATTACHMENT, user.root().children.get(0).content);
    }

    @Test
    public void printHandsTheMailToThePrintFramework() {
        WebView webView = mailView.findViewById(R.id.message_view);
        // Print is chosen only once the body has loaded.
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);

        mailView.onOptionsItemSelected(new RoboMenuItem(R.id.print_mail));

        // The job name is the app name followed by the mail's subject.
        assertEquals(mailView.getString(R.string.branded_app_name) + " Minutes", RecordingPrintManager.lastJobName);
    }

    @Test
    public void newsletterIsUnsubscribedWithOneClick() {
        WebView webView = mailView.findViewById(R.id.message_view);
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);

        mailView.onOptionsItemSelected(new RoboMenuItem(R.id.unsubscribe_newsletter));
        // The consent dialog is a child of the mail view's current fragment, so it is looked up
        // there.
        FragmentManager dialogs = mailView.getCurrentFragment().getChildFragmentManager();
        waitUntil(() -> dialogs.findFragmentByTag(UnsubscribeConsentDialogFragment.TAG) != null);
        AlertDialog consent = (AlertDialog) ((DialogFragment) dialogs
                .findFragmentByTag(UnsubscribeConsentDialogFragment.TAG)).getDialog();
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitUntil(() -> !unsubscribeRequests.isEmpty());
        // The one-click request posts exactly this form body to the unsubscribe address.
        assertEquals("List-Unsubscribe=One-Click", unsubscribeRequests.get(0));
    }

    /**
     * Robolectric's print manager has no print service: this one keeps the name of the last job.
     */
    @Implements(PrintManager.class)
    public static class RecordingPrintManager {

        /**
         * Static so the test can read it without a reference to the shadow instance that
         * Robolectric creates.
         */
        static String lastJobName;

        @Implementation
        protected PrintJob print(String printJobName, PrintDocumentAdapter documentAdapter,
                PrintAttributes attributes) {
            lastJobName = printJobName;
            return null;
        }
    }
}
