/*
 * Checks on a bare activity that AnimatedBottomNavigationView passes tab selection to its listener
 * and reports hiding and showing once per change: two hide calls in a row give one hidden event,
 * and a later show gives one shown event.
 */
package com.meltarix.portal.ui.view;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AnimatedBottomNavigationViewTest {

    @Test
    public void tabsAreSelectedAndHidingIsReportedOnce() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AnimatedBottomNavigationView navigation = new AnimatedBottomNavigationView(activity);
        activity.setContentView(navigation);
        Menu menu = navigation.getMenu();
        // Two items with ids 0 and 1; selecting id 1 must be the last selection the listener sees.
        menu.add(0, 0, 0, "Mail");
        menu.add(0, 1, 0, "Cloud");
        List<Integer> selected = new ArrayList<>();
        navigation.setOnNavigationItemSelectedListener(item -> selected.add(item.getItemId()));
        List<String> states = new ArrayList<>();
        navigation.addBottomNavigationStateListener(new AnimatedBottomNavigationView.BottomNavigationStateListener() {
            @Override
            public void bottomNavigationHidden() {
                states.add("hidden");
            }

            @Override
            public void bottomNavigationShown() {
                states.add("shown");
            }
        });

        navigation.setSelectedItemId(1);
        navigation.hide();
        // A second hide while already hidden must not report again.
        navigation.hide();
        // Idling the main looper for a second runs the posted frames, so each change completes
        // before the next starts.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        navigation.show();
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);

        assertEquals(1, (int) selected.get(selected.size() - 1));
        // Exactly two events: one for the pair of hides and one for the show.
        assertEquals(2, states.size());
        assertEquals("hidden", states.get(0));
        assertEquals("shown", states.get(1));
    }
}
