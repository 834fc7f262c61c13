/*
 * Animates the toolbar's drawer toggle by feeding a ValueAnimator's values into onDrawerSlide,
 * where 0 draws the burger and 1 the arrow. Going to the arrow, the drawer indicator is turned off
 * and home-as-up turned on only once the animation ends. Going back, the indicator is turned on
 * before animating, so the icon being morphed is the one on screen.
 */
package com.meltarix.portal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * Morphs the drawer toggle of the toolbar between the burger and the back arrow.
 */
public final class BurgerAnimationConductor {

    private static final long MORPH_DURATION = 300L;

    private BurgerAnimationConductor() {
    }

    /**
     * Morphs the burger into the arrow; afterwards the toggle no longer opens the drawer and the
     * arrow acts as the up button.
     */
    public static void animateToArrow(final ActionBar actionBar, final DrawerLayout drawerLayout,
                                      final ActionBarDrawerToggle toggle) {
        // Without a toggle there is nothing to animate, and the action bar is left unchanged.
        if (toggle == null) {
            return;
        }
        ValueAnimator animator = morph(drawerLayout, toggle, 0f, 1f);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Done only after the morph, so the icon does not switch before the animation
                // finishes.
                toggle.setDrawerIndicatorEnabled(false);
                if (actionBar != null) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        });
        animator.start();
    }

    /**
     * Morphs the arrow back into the burger, which opens the drawer again.
     */
    public static void animateToBurger(final DrawerLayout drawerLayout, final ActionBarDrawerToggle toggle) {
        if (toggle == null) {
            return;
        }
        // Enabled first; otherwise onDrawerSlide would move an icon that is not shown.
        toggle.setDrawerIndicatorEnabled(true);
        morph(drawerLayout, toggle, 1f, 0f).start();
    }

    private static ValueAnimator morph(final DrawerLayout drawerLayout, final ActionBarDrawerToggle toggle,
                                       float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(MORPH_DURATION);
        // Each frame sets the slide offset directly; the drawer itself does not move.
        animator.addUpdateListener(animation -> toggle.onDrawerSlide(drawerLayout, (float) animation.getAnimatedValue()));
        return animator;
    }
}
