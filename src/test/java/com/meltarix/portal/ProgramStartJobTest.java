/*
 * Starts the app the way a device does and walks its first run: the application class from the
 * manifest, the launcher activity, which with no account forwards to the login, the login with the
 * test credentials, the skipped contacts step, and the host activity, whose mail list after a pull
 * to refresh must show the mail delivered in setUp. Each activity is built from the intent the
 * previous one started, since Robolectric records started activities instead of launching them,
 * and waitUntil covers the background work of logging in and loading. show does nothing unless the
 * start system property is set; then it prints each screen's visible texts and saves a PNG of it.
 */
package com.meltarix.portal;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.PASSWORD;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.login.LoginActivity;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.melvovel.mobile.android.mail.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Job: the program starts from the manifest's application class and its launcher, logs in against
 * the server replacements and shows the inbox. Run with {@code -Dstart} it is also the start
 * command: it prints the texts that each screen shows and saves each screen as a PNG in
 * {@code target/screens} (or the folder that {@code -Dstart} names).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = AppAuthenticatorShadow.class)
public class ProgramStartJobTest {

    /**
     * Provides the server, the mail store with its credentials, and the polling and lookup helpers
     * used below.
     */
    private final MailScreensTestSupport support = new MailScreensTestSupport();

    @Before
    public void setUp() throws Exception {
        // The server has to run before the delivery, which puts the one mail the inbox check waits
        // for.
        support.startServer();
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Welcome to your mailbox",
                "<p>Your first mail</p>");
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void programStartsLogsInAndShowsTheInbox() throws IOException {
        // Robolectric created the application class that the manifest declares.
        assertTrue(RuntimeEnvironment.getApplication() instanceof WebdeMailApplication);
        // a device creates the manifest's providers at the start; Robolectric only when first asked
        Robolectric.setupContentProvider(PicassoProvider.class);

        // the manifest's launcher; with no account yet it sends the user to the login
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher that the manifest declares must be the host activity.
        assertEquals(HostActivity.class.getName(), launch.getComponent().getClassName());
        HostActivity launcher = Robolectric.buildActivity(HostActivity.class, launch).setup().get();
        // With no account yet, the launcher starts the login; Robolectric only records that
        // intent, so the test builds the login from it.
        Intent loginIntent = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        show("login", login);

        ((EditText) login.findViewById(R.id.login_email)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.login_password)).setText(PASSWORD);
        // The click starts the login against the server; waitUntil then polls until the contacts
        // step's skip button exists.
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> login.findViewById(R.id.login_contacts_skip) != null);
        show("contacts", login);
        login.findViewById(R.id.login_contacts_skip).performClick();
        // The login finishes itself after the skip, and by then it has started the host activity
        // read next.
        waitUntil(login::isFinishing);

        Intent hostIntent = shadowOf(login).getNextStartedActivity();
        assertEquals(HostActivity.class.getName(), hostIntent.getComponent().getClassName());
        HostActivity host = Robolectric.buildActivity(HostActivity.class, hostIntent).setup().get();
        // The inbox is ready only when the main fragment is the mail list and its view has been
        // created.
        waitUntil(() -> host.getCurrentMainFragment() instanceof MailListFragment
                && host.getCurrentMainFragment().getView() != null);
        // the user pulls the list down
        mailList(host).onRefresh();
        // The delivered mail appears only after the refresh loads it from the server.
        waitUntil(() -> shownMail(mailList(host), "Welcome to your mailbox") != null);
        show("inbox", host);
    }

    /**
     * With {@code -Dstart}: prints the texts on the screen and saves it as a PNG.
     */
    private static void show(String name, Activity activity) throws IOException {
        // Any value turns the output on: empty or true picks target/screens, and anything else is
        // taken as the folder.
        String start = System.getProperty("start");
        if (start == null) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen: " + name + " (" + activity.getClass().getSimpleName() + ")");
        printTexts(root);
        File folder = new File(start.isEmpty() || "true".equals(start) ? "target/screens" : start);
        // Creates missing parent folders as well; an existing folder is left as it is.
        folder.mkdirs();
        // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(folder, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the result.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // Hidden views and everything beneath them are skipped, so the output lists only what the
        // screen shows.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead; when neither has text, nothing is printed for
            // the view.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            // A filled password field prints stars, never the typed password.
            if (text.getText().length() > 0 && text.getTransformationMethod() instanceof PasswordTransformationMethod) {
                shown = "*****";
            }
            if (shown != null && shown.length() > 0) {
                // Editable fields get a [field] prefix, so the output tells inputs from labels.
                System.out.println((view instanceof EditText ? "[field] " : "") + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Depth-first over the children in their order, so texts print in layout order.
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
