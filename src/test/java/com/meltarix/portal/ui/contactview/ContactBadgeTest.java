/*
 * Builds a ContactBadge in code with three ImageView children and checks how decideFlip sets child
 * visibility and the background: with true, true, false the front image is hidden, the rear image
 * is shown and a background is set; with all three false the front image is shown again and the
 * background is removed.
 */
package com.meltarix.portal.ui.contactview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContactBadgeTest {

    @Test
    public void checkedSideShowsRearImagesOnTheCheckedBackground() {
        ContactBadge badge = new ContactBadge(ApplicationProvider.getApplicationContext());
        for (int i = 0; i < 3; i++) {
            badge.addView(new ImageView(badge.getContext()));
        }
        // No inflater runs for a badge built in code, so the inflation hook is called by hand once
        // the children exist.
        badge.onFinishInflate();

        badge.decideFlip(true, true, false);
        assertEquals(View.INVISIBLE, badge.getChildAt(ContactBadge.FRONT_IMAGE_POSITION).getVisibility());
        assertEquals(View.VISIBLE, badge.getChildAt(ContactBadge.REAR_IMAGE_POSITION).getVisibility());
        assertNotNull(badge.getBackground());

        badge.decideFlip(false, false, false);
        assertEquals(View.VISIBLE, badge.getFrontImage().getVisibility());
        assertNull(badge.getBackground());
    }
}
