/*
 * Runs the home-screen widget from set-up to tap. setUp signs in and refreshes the host screen
 * until the delivered mail shows. The test creates a widget, picks the inbox in
 * AppWidgetConfigurationActivity, and builds the rows through AppWidgetRemoteViewsService's
 * factory. It then starts HostActivity with the first row's fill-in intent, which must start
 * MailViewActivity. The nested shadow lets widget updates with null views pass under Robolectric.
 */
package com.meltarix.portal.ui.appwidget;

import static com.meltarix.portal.ui.MailScreensTestSupport.EMAIL;
import static com.meltarix.portal.ui.MailScreensTestSupport.mailList;
import static com.meltarix.portal.ui.MailScreensTestSupport.shownMail;
import static com.meltarix.portal.ui.MailScreensTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.portal.ui.HostActivity;
import com.meltarix.portal.ui.MailScreensTestSupport;
import com.meltarix.portal.ui.login.AppAuthenticatorShadow;
import com.meltarix.portal.ui.appwidget.config.AppWidgetConfigurationActivity;
import com.meltarix.portal.ui.maildetails.MailViewActivity;
import com.meltarix.portal.ui.maillist.view.MailListFragment;

import de.melvovel.mobile.android.mail.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The home-screen widget: configured for the inbox, it lists the inbox's mails, and a tap on a
 * mail opens it in the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {AppAuthenticatorShadow.class, AppWidgetJobTest.ClearingAppWidgetManagerShadow.class})
public class AppWidgetJobTest {

    private final MailScreensTestSupport support = new MailScreensTestSupport();
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() throws Exception {
        support.startServer();
        support.signIn();
        support.mail.deliver(EMAIL, "INBOX", "bob@example.com", "Widget news", "<p>Hello</p>");
        // Waiting until the host screen shows the mail means the app holds it before any widget
        // asks for rows.
        MailListFragment list = mailList(support.startHost());
        list.onRefresh();
        waitUntil(() -> shownMail(list, "Widget news") != null);
    }

    @After
    public void tearDown() {
        support.stopServer();
    }

    @Test
    public void widgetListsTheInboxAndOpensAMail() {
        // createWidget binds a widget of AppWidgetProvider with the app_widget layout and answers
        // its new id.
        int widgetId = shadowOf(AppWidgetManager.getInstance(context)).createWidget(AppWidgetProvider.class, R.layout.app_widget);
        // The widget id goes in as EXTRA_APPWIDGET_ID, the extra by which a configuration screen
        // learns which widget it sets up.
        AppWidgetConfigurationActivity configuration = Robolectric.buildActivity(AppWidgetConfigurationActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)).setup().get();
        // the only account is taken; the inbox is picked from its folders
        ListView folders = configuration.findViewById(R.id.folder_list);
        waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getCount() > 0);
        for (int i = 0; i < folders.getAdapter().getCount(); i++) {
            // Rows are built straight from the adapter rather than found among the list's
            // children; the folder name, case ignored, decides which one is clicked.
            View row = folders.getAdapter().getView(i, null, folders);
            if ("INBOX".equalsIgnoreCase(((TextView) row.findViewById(R.id.txtFolderName)).getText().toString())) {
                row.performClick();
                break;
            }
        }
        // RESULT_OK tells the widget host that configuration finished; any other code would mean
        // it was cancelled.
        assertEquals(Activity.RESULT_OK, shadowOf(configuration).getResultCode());

        // The service is created and asked for a factory; the widget id travels as the
        // scheme-specific part of a content URI.
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(AppWidgetRemoteViewsService.class).create().get()
                .onGetViewFactory(new Intent().setData(Uri.fromParts("content", String.valueOf(widgetId), null)));
        factory.onCreate();
        // onDataSetChanged loads the rows, so the count is checked only after it; the one
        // delivered mail gives a count of 1.
        factory.onDataSetChanged();
        assertEquals(1, factory.getCount());
        RemoteViews row = factory.getViewAt(0);
        // Applying the RemoteViews inflates them into real views, so the subject text can be read.
        View shown = row.apply(context, new FrameLayout(context));
        assertEquals("Widget news", ((TextView) shown.findViewById(R.id.txtSubject)).getText().toString());

        // Only the fill-in intent is handed to HostActivity, so what it carries alone must lead on
        // to MailViewActivity.
        HostActivity host = Robolectric.buildActivity(HostActivity.class, fillInIntent(row)).setup().get();
        waitUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(MailViewActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The intent that a tap on the row fills into the widget's template (which opens HostActivity).
     */
    private static Intent fillInIntent(RemoteViews row) {
        // mActions is the private action list of the RemoteViews; the click action is found by the
        // simple class name SetOnClickResponse, and the fill-in intent is read from its response.
        List<Object> actions = ReflectionHelpers.getField(row, "mActions");
        for (Object action : actions) {
            if (action.getClass().getSimpleName().equals("SetOnClickResponse")) {
                Object response = ReflectionHelpers.getField(action, "mResponse");
                Intent fillIn = ReflectionHelpers.getField(response, "mFillIntent");
                assertNotNull(fillIn);
                return fillIn;
            }
        }
        throw new AssertionError("the row has no fill-in intent");
    }

    /**
     * The updater first clears a widget with null views, as a device allows; Robolectric's
     * AppWidgetManager can't take null, so clearing keeps the views until the new ones come.
     */
    @Implements(AppWidgetManager.class)
    public static class ClearingAppWidgetManagerShadow extends ShadowAppWidgetManager {
        @Implementation
        @Override
        protected void updateAppWidget(int appWidgetId, RemoteViews views) {
            if (views != null) {
                super.updateAppWidget(appWidgetId, views);
            }
        }
    }
}
