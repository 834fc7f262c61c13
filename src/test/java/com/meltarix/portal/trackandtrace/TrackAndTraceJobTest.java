/*
 * Drives the track-and-trace screens under Robolectric against stub servers registered on the test
 * server that MailScreensTestSupport starts. setUp seeds two orders for the signed-in address, one
 * of them with a shipment of two tracking events, then signs in and creates the image provider;
 * tearDown stops the server. The order test swipes an order away and back again, and runs the
 * queued hide and unhide jobs by their tags so that the stub records each change. The onboarding
 * test scrolls each page to its end before activating, then checks which consents the permission
 * stub holds. Two more tests build status views in code.
 */
package com.meltarix.portal.trackandtrace;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.runJobs;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.meltarix.portal.account.Account;
import com.meltarix.portal.trackandtrace.command.job.HidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.command.job.UnhidePendingOrdersJob;
import com.meltarix.portal.trackandtrace.ui.onboarding.EndDetectingScrollView;
import com.meltarix.portal.trackandtrace.ui.onboarding.OnboardingActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersActivity;
import com.meltarix.portal.trackandtrace.ui.orders.MyOrdersAdapter;
import com.meltarix.portal.trackandtrace.views.status.BigStatusIndicatorItem;
import com.meltarix.portal.trackandtrace.views.status.BigStatusIndicatorView;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.squareup.picasso.PicassoProvider;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;

import de.melvovel.mobile.android.mail.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.permissions.PermissionServer;
import stubs.trackandtrace.TrackAndTraceServer;

/**
 * Track & trace: the orders found in the mails are listed, one is hidden and restored; the Smart
 * Inbox onboarding turns the consents on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class TrackAndTraceJobTest {

    /**
     * Owns the test server, the mail stub and the sign-in. A new one is made for every test
     * instance.
     */
    private final MailScreensTestSupport support = new MailScreensTestSupport();
    /**
     * Both stubs find the account behind a request's token through the mail stub's accountOfToken,
     * so they serve the signed-in user.
     */
    private TrackAndTraceServer tnt;
    private PermissionServer permissions;
    private Account account;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // register returns the stub itself, so the field holds the registered instance.
        tnt = new TrackAndTraceServer(support.mail::accountOfToken).register(support.server);
        permissions = new PermissionServer(support.mail::accountOfToken).register(support.server);
        // Order o1 gets a shipment with two status events and o2 gets none; the order test expects
        // o1 in the first row.
        tnt.addOrder(EMAIL, "o1", "Book shop", "2024-05-02", "mail-1")
                .shipment("s1", "DHL", "https://localhost:18080/track/s1", "Two books", "2024-05-06",
                        new String[] {"INITIAL", "Order registered", "2024-05-02T09:00:00Z"},
                        new String[] {"IN_TRANSIT", "Parcel on its way", "2024-05-03T11:00:00Z"});
        tnt.addOrder(EMAIL, "o2", "Shoe shop", "2024-05-01", "mail-2");
        // The sign-in comes after both stubs are seeded, so the orders are already on the server
        // when the screens ask for them.
        account = support.signIn();
        // a device creates the manifest's providers at the start; Robolectric only when first asked
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void ordersAreListedAndOneIsHiddenAndRestored() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MyOrdersActivity.class)
                .putExtra(MyOrdersActivity.ACCOUNT_ID_KEY, account.getId());
        // setup() takes the activity through create, start, resume and visible.
        MyOrdersActivity activity = Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.my_orders_list);
        // the stored orders show first; the user acts once the server's answer is in (spinner gone)
        View progress = activity.findViewById(R.id.my_orders_progress);
        // The view holder at position 0 has to exist as well, because onSwiped is handed that
        // holder.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(0) != null
                && progress.getVisibility() == View.GONE);
        // The first row holds o1's shop, and the toolbar shows the screen's title string.
        assertEquals("Book shop", ((MyOrdersAdapter) list.getAdapter()).getOrder(0).getShopName());
        assertEquals(activity.getString(R.string.my_orders_title), String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle()));

        // The swipe removes the row at once, but the server change waits for the hide job. runJobs
        // runs that job by its tag, and only then is the stub's flag checked.
        activity.onSwiped(list.findViewHolderForAdapterPosition(0));
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        runJobs(HidePendingOrdersJob.TAG);
        assertTrue(tnt.order(EMAIL, "o1").isHidden());

        // The show-hidden menu item switches the list to hidden orders, which after the swipe is
        // only o1.
        MenuItem showHidden = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.my_orders_show_hidden);
        activity.onOptionsItemSelected(showHidden);
        waitUntil(() -> list.getAdapter().getItemCount() == 1 && list.findViewHolderForAdapterPosition(0) != null
                && "o1".equals(((MyOrdersAdapter) list.getAdapter()).getItemUuid(0)) && progress.getVisibility() == View.GONE);

        // Swiping in the hidden view restores the order, and the unhide job carries that change to
        // the stub.
        activity.onSwiped(list.findViewHolderForAdapterPosition(0));
        waitUntil(() -> list.getAdapter().getItemCount() == 0);
        runJobs(UnhidePendingOrdersJob.TAG);
        assertFalse(tnt.order(EMAIL, "o1").isHidden());
    }

    @Test
    public void onboardingTurnsOnSmartInboxAndTracking() {
        Context context = ApplicationProvider.getApplicationContext();
        // The onboarding screen is opened for the signed-in account's uuid.
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class,
                OnboardingActivity.getIntent(context, account.getUuid())).setup().get();
        ViewPager pager = activity.findViewById(R.id.onboarding_viewpager);
        View activate = activity.findViewById(R.id.onboarding_activate_button);

        // Each activation waits until the button is enabled and every page's text has been
        // scrolled to its end.
        waitUntil(activate::isEnabled);
        readToTheEnd(pager);
        activate.performClick();
        // The first activation sets the smart inbox consent on the stub and moves the pager to
        // page 1.
        waitUntil(() -> "VALID".equals(permissions.status(EMAIL, "SI_SMART_INBOX")) && pager.getCurrentItem() == 1);

        waitUntil(activate::isEnabled);
        readToTheEnd(pager);
        activate.performClick();
        // The second activation does the same for tracking and moves the pager to page 2.
        waitUntil(() -> "VALID".equals(permissions.status(EMAIL, "SI_TRACK_AND_TRACE")) && pager.getCurrentItem() == 2);

        // The next button moves on to page 3 without activating, so the manual consent stays
        // UNKNOWN.
        activity.findViewById(R.id.onboarding_next_button).performClick();
        waitUntil(() -> pager.getCurrentItem() == 3);
        assertEquals("UNKNOWN", permissions.status(EMAIL, "SI_MANUAL"));
    }

    @Test
    public void aStatusItemMadeInCodeShowsTheStepInProgress() {
        // The item is built with its code constructor and not inflated from a layout.
        BigStatusIndicatorItem item = new BigStatusIndicatorItem(ApplicationProvider.getApplicationContext());
        item.setAndTintStatusIcon(R.drawable.ic_tnt_deliver, R.drawable.ic_tnt_deliver);
        // The in-progress state shows the animation circle.
        item.setInProgressState();
        assertEquals(View.VISIBLE, item.findViewById(R.id.animation_circle).getVisibility());
    }

    @Test
    public void statusSymbolsShowAgainOnceEnabled() {
        // The symbols are turned off and on again before a status is set; the submitted step's
        // symbol image must then be visible.
        BigStatusIndicatorView view = new BigStatusIndicatorView(ApplicationProvider.getApplicationContext());
        view.setStatusSymbolsEnabled(false);
        view.setStatusSymbolsEnabled(true);
        view.setDeliveryStatus(4, 0);
        assertEquals(View.VISIBLE, view.findViewById(R.id.status_submitted)
                .findViewById(R.id.status_symbol_image_view).getVisibility());
    }

    /** The user scrolls each page's text to its end, which the activation waits for. */
    private static void readToTheEnd(View view) {
        // A scroll view that detects its end is scrolled by its child's height, which reaches its
        // bottom. Other view groups are searched child by child, depth first, and plain views are
        // left alone.
        if (view instanceof EndDetectingScrollView) {
            view.scrollTo(0, ((ViewGroup) view).getChildAt(0).getHeight());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                readToTheEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
