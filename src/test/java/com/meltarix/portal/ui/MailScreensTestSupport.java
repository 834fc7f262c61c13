/*
 * Gives the screen tests one shared set-up. startServer brings up the stub server with the mail
 * and sign-in handlers and one account, signIn runs the app's automatic account setup against it,
 * and openHost or startHost bring up HostActivity on the mail list. The app loads in the
 * background, so each step ends in waitUntil, which keeps idling the main looper and polling.
 * Calls go startServer, then signIn, then the screens, with stopServer in teardown.
 */
package com.meltarix.portal.ui;

import static org.junit.Assert.fail;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.meltarix.portal.account.Account;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.ui.maillist.data.MailListItem;
import com.meltarix.portal.ui.maillist.data.MailListMailItem;
import com.meltarix.portal.ui.maillist.view.MailListFragment;
import com.meltarix.portal.ui.maillist.view.adapter.MailListAdapter;
import com.squareup.picasso.PicassoProvider;

import de.melvovel.mobile.android.mail.R;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import stubs.StubServer;
import stubs.mail.MailServer;
import stubs.signin.SignInServer;

/**
 * The mail server replacement (with the sign-in stand-in's mobile context) with one account, the app's own sign-in, and waiting for the screens
 * that load in the background.
 */
public final class MailScreensTestSupport {

    public static final String EMAIL = "anna@example.com";
    public static final String PASSWORD = "anna secret";

    /**
     * Set by startServer; stopServer allows for it still being null.
     */
    public StubServer server;
    public MailServer mail;

    public void startServer() throws IOException, ReflectiveOperationException {
        server = StubServer.start();
        mail = new MailServer().register(server);
        SignInServer.register(server, mail);
        mail.addAccount(EMAIL, PASSWORD);
        // Runs for every test, since an earlier test in the same process may have left the poster
        // waiting.
        restartMainThreadEvents();
    }

    /**
     * Robolectric drops the main looper's messages at the end of each test. When the message of the
     * default EventBus's main-thread poster is dropped that way, the poster waits for it for ever and
     * delivers no later event to the main thread; handling it here starts the poster again.
     */
    public static void restartMainThreadEvents() throws ReflectiveOperationException {
        // The field is private, so it is read by reflection; an empty message is enough to make
        // the handler deliver again.
        Field poster = EventBus.class.getDeclaredField("mainThreadPoster");
        poster.setAccessible(true);
        ((Handler) poster.get(EventBus.getDefault())).handleMessage(Message.obtain());
    }

    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Signs in as the login screen does, and waits for the account's folders.
     */
    public Account signIn() {
        // One-element arrays let the subscriber's lambdas hand back the result or the error, since
        // a lambda can't assign a local variable.
        Account[] account = new Account[1];
        Throwable[] failure = new Throwable[1];
        ComponentProvider.getApplicationComponent().getCommandFactory()
                .createAutomaticAccountSetupCommand(EMAIL, PASSWORD)
                .subscribe(result -> account[0] = result, error -> failure[0] = error);
        // Ends when either callback has run; an error is rethrown as an AssertionError with the
        // error as its cause.
        waitUntil(() -> account[0] != null || failure[0] != null);
        if (failure[0] != null) {
            throw new AssertionError("sign-in failed", failure[0]);
        }
        // the inbox refresh that the setup enqueues lists the account's folders first
        waitUntil(() -> ComponentProvider.getApplicationComponent().getFolderProviderClient()
                .getMailFolderByType(account[0].getId(), 0) != null);
        return account[0];
    }

    public HostActivity startHost() {
        return openHost().get();
    }

    /**
     * The host screen once it shows the inbox, with its controller, so that the user can leave it.
     */
    public static ActivityController<HostActivity> openHost() {
        // a device creates the manifest's providers at the start; Robolectric only when first asked
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup runs create, start and resume; the main fragment arrives later, hence the wait for
        // a MailListFragment that has a view.
        ActivityController<HostActivity> host = Robolectric.buildActivity(HostActivity.class).setup();
        waitUntil(() -> host.get().getCurrentMainFragment() instanceof MailListFragment
                && host.get().getCurrentMainFragment().getView() != null);
        return host;
    }

    /**
     * Runs the scheduled jobs of the tag as the job library does; answers the last one's result.
     */
    public static Job.Result runJobs(String tag) {
        Job.Result last = null;
        // Requests of the tag run one after another on this thread; only the last result is kept,
        // and with no request the answer is null.
        for (JobRequest request : JobManager.instance().getAllJobRequestsForTag(tag)) {
            last = new JobProxy.Common(RuntimeEnvironment.getApplication(), new JobCat("test"), request.getJobId())
                    .executeJobRequest(request, null);
        }
        return last;
    }

    public static MailListFragment mailList(HostActivity host) {
        return (MailListFragment) host.getCurrentMainFragment();
    }

    public static RecyclerView listView(MailListFragment fragment) {
        return fragment.getView().findViewById(R.id.mail_list_view);
    }

    public static List<MailListMailItem> shownMails(MailListFragment fragment) {
        List<MailListMailItem> mails = new ArrayList<>();
        // Only mail rows are kept; any other kind of item the adapter holds is skipped.
        for (MailListItem item : ((MailListAdapter) listView(fragment).getAdapter()).getMailList()) {
            if (item instanceof MailListMailItem) {
                mails.add((MailListMailItem) item);
            }
        }
        return mails;
    }

    /**
     * The first shown mail with exactly this subject, or null, which lets tests wait on a non-null
     * result.
     */
    public static MailListMailItem shownMail(MailListFragment fragment, String subject) {
        for (MailListMailItem item : shownMails(fragment)) {
            if (subject.equals(item.getSubject())) {
                return item;
            }
        }
        return null;
    }

    public static int positionOf(MailListFragment fragment, MailListMailItem mail) {
        // Index in the adapter's full list, other item kinds included, so it can differ from the
        // index in shownMails; -1 if the mail isn't there.
        return ((MailListAdapter) listView(fragment).getAdapter()).getMailList().indexOf(mail);
    }

    /**
     * Lets the main looper and the background threads run until the condition holds (at most 20 s).
     */
    public static void waitUntil(BooleanSupplier condition) {
        // 400 rounds of a 50 ms sleep give the 20 s bound; idling the looper for 50 ms each round
        // also moves its clock on, so delayed main-thread messages come due.
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            // Checked after the looper has run and before sleeping, so a condition met after the
            // first idle returns without any sleep.
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt restores the flag and stops waiting, which falls through to the
                // failure.
                Thread.currentThread().interrupt();
                break;
            }
        }
        fail("condition not met in time");
    }

    public static View findViewWithText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Collects the views whose text contains the string, ignoring case, and answers the first
        // or null.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
