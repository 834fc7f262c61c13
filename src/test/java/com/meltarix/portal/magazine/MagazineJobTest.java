/*
 * Runs the magazine against a stub magazine server registered on the shared test server, with an
 * account signed in so the app has a token. The first test switches the host screen to the news
 * reader tab. It checks that the web view loaded the configured base URL with an Authorization
 * header. The second test turns on push in the magazine settings, waits for the server to record
 * the subscription, sends a breaking news push through the messaging service and checks the
 * notification and the intent it opens.
 */
package com.meltarix.portal.magazine;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.preference.SwitchPreference;
import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceActivity;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceFragment;
import com.meltarix.portal.magazine.preferences.MagazinePreferenceManager;
import com.meltarix.portal.modules.ModuleType;
import com.meltarix.portal.push.MailFirebaseMessagingService;
import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.view.AnimatedBottomNavigationView;

import de.melvovel.mobile.android.mail.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.magazine.MagazineServer;
import stubs.push.PushDelivery;

/**
 * The magazine: its tab shows the magazine's pages signed in with the account's token, and a
 * breaking news push the user subscribed to shows a notification that opens the story.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppAuthenticatorShadow.class)
public class MagazineJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private MagazineServer magazine;

    @Before
    public void setUp() throws Exception {
        support.startServer();
        // The stub is registered after the server starts and before sign-in, and it resolves each
        // request's token through the mail stub's accounts.
        magazine = new MagazineServer(support.mail::accountOfToken).register(support.server);
        support.signIn();
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void magazineTabLoadsTheMagazineSignedIn() {
        HostActivity host = support.startHost();
        // The tab index is looked up in the application's modules manager, so the test doesn't
        // depend on where the news reader tab sits.
        int tab = ComponentProvider.getApplicationComponent().getMailApplication().getModulesManager()
                .getIndexOfTab(ModuleType.NEWS_READER);
        AnimatedBottomNavigationView tabs = host.findViewById(R.id.bottom_navigation_linear_layout);
        tabs.setSelectedItemId(tab);
        // The wait covers the switch to the magazine fragment and the creation of its view before
        // the web view is looked up.
        waitUntil(() -> host.getCurrentMainFragment() instanceof MagazineFragment
                && host.getCurrentMainFragment().getView() != null);

        WebView webView = host.getCurrentMainFragment().getView().findViewById(R.id.magazine_webview);
        waitUntil(() -> shadowOf(webView).getLastLoadedUrl() != null);
        assertEquals(host.getString(R.string.magazine_base_url), shadowOf(webView).getLastLoadedUrl());
        // Only the presence of the Authorization header is checked, not its value.
        assertNotNull(shadowOf(webView).getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void subscribedBreakingNewsArriveAsNotification() {
        PushDelivery push = new PushDelivery();
        // The push token is issued to the messaging service before the settings screen is opened
        // and the switch is clicked.
        push.issueToken(MailFirebaseMessagingService.class);
        MagazinePreferenceActivity settings = Robolectric.buildActivity(MagazinePreferenceActivity.class).setup().get();
        MagazinePreferenceFragment fragment = (MagazinePreferenceFragment) settings.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        SwitchPreference pushSwitch = fragment.findPreference("magazine_settings_push_enabled");
        // Clicking the switch turns push on, and the wait below ends once the server lists this
        // installation's id as subscribed.
        pushSwitch.performClick();
        String appInstallId = new MagazinePreferenceManager().getApplicationId();
        waitUntil(() -> magazine.isSubscribed(appInstallId));

        Map<String, Map<String, String>> pushes = magazine.breakingNews("Storm warning", "https://localhost:18080/magazine/news/storm");
        // Only the first push the server produced is delivered, and no wait follows, so the
        // notification must already be posted when deliver returns.
        push.deliver(MailFirebaseMessagingService.class, pushes.values().iterator().next());

        NotificationManager notifications = (NotificationManager) ApplicationProvider.getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by tag NEWS and id 1. Only the ending of its title is
        // checked, and its content intent must carry the open-magazine action and the story's URL.
        Notification notification = shadowOf(notifications).getNotification("NEWS", 1);
        assertNotNull(notification);
        assertTrue(shadowOf(notification).getContentTitle().toString().endsWith("Breaking news"));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals("action_open_magazine_with_url", open.getAction());
        assertEquals("https://localhost:18080/magazine/news/storm", open.getStringExtra("URL_EXTRA"));
    }
}
