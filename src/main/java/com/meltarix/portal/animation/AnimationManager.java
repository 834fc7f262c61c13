/*
 * Holds static helpers for view animations; the one shown spins an image without end.
 */
package com.meltarix.portal.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * View animations shared by several screens.
 */
public final class AnimationManager {

    /**
     * One full turn per second.
     */
    private static final long ROTATION_DURATION = 1000L;

    private AnimationManager() {
    }

    /**
     * Turns the image around its centre until its animation is cleared.
     */
    public static void performIndeterminateRotation(Context context, ImageView imageView) {
        // The pivot is half the width and half the height of the image itself. The linear
        // interpolator and infinite repeat make each turn join the next at a constant speed.
        RotateAnimation rotation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotation.setDuration(ROTATION_DURATION);
        rotation.setRepeatCount(Animation.INFINITE);
        rotation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(rotation);
    }
}
