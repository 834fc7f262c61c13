/*
 * Robolectric tests of the list-item view of a message. Each test stores a message, binds it to a
 * PCLItemView through a PCLActionDelegate built on a PCLProvider and a RecordingActionExecutor,
 * clicks one of the two buttons, and checks the view, the recorded events and the stored user
 * action. One test covers the close button and the new badge, the other the action button,
 * including an executor that declines the action.
 */
package com.meltarix.android.pcl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.meltarix.android.pcl.R;
import com.meltarix.android.pcl.model.PCLMessage;
import com.meltarix.android.pcl.persistance.PCLDatabase;
import com.meltarix.android.pcl.persistance.PCLProvider;
import com.meltarix.android.pcl.persistance.PclDatabaseProvider;

import com.squareup.picasso.PicassoProvider;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PCLItemViewTest {

    private final Context context = ApplicationProvider.getApplicationContext();
    private final RecordingActionExecutor executor = new RecordingActionExecutor();
    private PCLDatabase database;
    private PCLItemView itemView;
    private PCLActionDelegate delegate;

    @Before
    public void setUp() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // what starting the app does with the provider that Picasso declares
        Robolectric.setupContentProvider(PicassoProvider.class);
        // A fresh file per test through the nanoTime suffix, so the "sync" row of one test never
        // exists in the other.
        database = PclDatabaseProvider.getInstance().getPclDatabase(context, "pcl_item_view_" + System.nanoTime() + ".db");
        // The delegate joins provider and executor, and both tests bind the view through it.
        delegate = new PCLActionDelegate(new PCLProvider(database), executor, new UriBuilderWrapper());
        itemView = new PCLItemView(context);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void showsTheMessageWithItsNewBadgeAndHidesWhenClosed() {
        PCLMessage message = storedMessage("sync", true);
        itemView.setPCLMessage(delegate, message);

        assertEquals("Sync is off", ((TextView) itemView.findViewById(R.id.pclItemTitleTextViews)).getText().toString());
        assertEquals("Mails arrive late", ((TextView) itemView.findViewById(R.id.pclItemTextTextViews)).getText().toString());
        Button close = itemView.findViewById(R.id.pclItemRightButton);
        assertEquals("Close", close.getText().toString());
        View badge = itemView.findViewById(R.id.pclItemMarkNewView);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // Besides being visible, the badge has a bitmap set as its background.
        assertTrue(badge.getBackground() instanceof BitmapDrawable);

        // The second action is the close scheme, so clicking it hides the view and records a close
        // without giving the executor any URI.
        close.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.GONE, itemView.getVisibility());
        assertEquals(Collections.singletonList("closed sync"), executor.events);
        assertTrue(executor.executed.isEmpty());
        assertEquals(PCLProvider.USER_ACTION_TYPE_CLOSE, database.getMessage("sync").getUserAction());
    }

    @Test
    public void runsTheActionWithCampaignAndIdAndRecordsItOnlyWhenHandled() {
        PCLMessage message = storedMessage("sync", false);
        itemView.setPCLMessage(delegate, message);
        // showNewBadge false removes the badge from layout (GONE, not INVISIBLE).
        assertEquals(View.GONE, itemView.findViewById(R.id.pclItemMarkNewView).getVisibility());

        itemView.findViewById(R.id.pclItemLeftButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("action://OPEN_ACCOUNT_SETTINGS?campaign=syncdisabled&id=sync", executor.executed.get(0).toString());
        assertEquals(Collections.singletonList("clicked sync"), executor.events);
        assertEquals(View.GONE, itemView.getVisibility());
        // The executor returned true, so the click is stored as a user action and the view hides.
        assertEquals(PCLProvider.USER_ACTION_TYPE_USERACTION, database.getMessage("sync").getUserAction());

        // From here on the executor reports every URI as unhandled.
        executor.handlesActions = false;
        PCLMessage unhandled = storedMessage("other", false);
        // Binding a new message makes the hidden view visible again.
        itemView.setPCLMessage(delegate, unhandled);
        assertEquals(View.VISIBLE, itemView.getVisibility());
        itemView.findViewById(R.id.pclItemLeftButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // An unhandled action leaves the stored user action unset.
        assertNull(database.getMessage("other").getUserAction());
    }

    /**
     * Saves and returns a list item valid for ten seconds either side of now, whose first action
     * opens account settings and whose second is the close scheme; only the id and the badge vary.
     */
    private PCLMessage storedMessage(String id, boolean showNewBadge) {
        PCLMessage message = new PCLMessage();
        message.setId(id);
        message.setType(PCLMessage.TYPE_LIST_ITEM);
        message.setCampaign("syncdisabled");
        message.setHeadline("Sync is off");
        message.setText("Mails arrive late");
        message.setFirstAction("action://OPEN_ACCOUNT_SETTINGS");
        message.setFirstActionText("Settings");
        message.setFirstActionHighlight(true);
        message.setSecondAction(PCLActionDelegate.CLOSE_SCHEMA);
        message.setSecondActionText("Close");
        message.setShowNewBadge(showNewBadge);
        message.setValidFrom(System.currentTimeMillis() / 1000 - 10);
        message.setValidUntil(System.currentTimeMillis() / 1000 + 10);
        database.saveMessage(message);
        return message;
    }
}
