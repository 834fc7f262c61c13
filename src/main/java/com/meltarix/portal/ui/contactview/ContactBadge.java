/*
 * A FrameLayout contact badge that flips between a front image and a checked rear face. It expects
 * exactly three ImageView children, in this order: front, rear background, rear image. decideFlip
 * rotates the view edge-on to 90 degrees. onAnimationEnd then swaps child visibility at that
 * midpoint and plays the second half, which rotates from -90 to 0 degrees while scaling the rear
 * image up from zero. showRear carries the target side across the two halves, and a hardware layer
 * is held for the whole 350 ms.
 */
package com.meltarix.portal.ui.contactview;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.melvovel.mobile.android.mail.R;

public class ContactBadge extends FrameLayout implements Animator.AnimatorListener {

    public static final int FLIP_ANIMATION_DURATION = 150;
    public static final int SCALE_ANIMATION_DURATION = 200;
    /**
     * 150 + 200 = 350 ms; decideFlip uses it as the delay before dropping the hardware layer.
     */
    public static final int TOTAL_ANIMATION_DURATION = FLIP_ANIMATION_DURATION + SCALE_ANIMATION_DURATION;

    /**
     * These are child indices, so the layout XML must declare its children in exactly this order.
     */
    public static final int FRONT_IMAGE_POSITION = 0;
    public static final int REAR_IMAGE_BACKGROUND_POSITION = 1;
    public static final int REAR_IMAGE_POSITION = 2;

    private ImageView frontImage;
    private ImageView rearBackgroundImage;
    private ImageView rearImage;

    /**
     * Stored by decideFlip and applied in onAnimationEnd, after the flip-out has finished.
     */
    private boolean showRear;

    private ObjectAnimator flipOut;
    private AnimatorSet flipScale;

    public ContactBadge(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactBadge(final Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Child references and animators are set up only here, so a badge must be inflated from
        // XML with its children before decideFlip or updateVisibility is called.
        if (getChildCount() != 3) {
            throw new InflateException("This view expects to have exactly 3 children");
        }

        frontImage = (ImageView)getChildAt(FRONT_IMAGE_POSITION);
        rearBackgroundImage = (ImageView)getChildAt(REAR_IMAGE_BACKGROUND_POSITION);
        rearImage = (ImageView)getChildAt(REAR_IMAGE_POSITION);

        createAnimations();
    }

    private void createAnimations() {
        flipOut = ObjectAnimator.ofFloat(this, "rotationY", 0.0f, 90.0f);
        flipOut.setDuration(FLIP_ANIMATION_DURATION);
        flipOut.setInterpolator(new AccelerateInterpolator());
        flipOut.addListener(this);

        // This starts at -90 so the second half turns in from the opposite edge, continuing the
        // rotation instead of reversing it.
        ObjectAnimator flipBack = ObjectAnimator.ofFloat(this, "rotationY", -90.0f, 0.0f);
        flipBack.setInterpolator(new DecelerateInterpolator());
        flipBack.setDuration(FLIP_ANIMATION_DURATION);

        // Only the rear image is scaled. The set below starts it after every flip-out, even when
        // flipping back to the front, where the rear image is invisible.
        ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(rearImage,
                PropertyValuesHolder.ofFloat("scaleX", 0.0f, 1.0f),
                PropertyValuesHolder.ofFloat("scaleY", 0.0f, 1.0f));
        scale.setDuration(SCALE_ANIMATION_DURATION);
        scale.setInterpolator(new AccelerateDecelerateInterpolator());
        scale.start();

        flipScale = new AnimatorSet();
        flipScale.playTogether(flipBack, scale);
    }

    /**
     * Animates only when flipTo differs from current and animate is true; otherwise the target
     * side is shown immediately. For example, (true, false, true) shows the front, stores true,
     * and starts the flip-out, while (true, true, true) just shows the rear.
     */
    public void decideFlip(boolean flipTo, boolean current, boolean animate) {
        if (flipTo != current && animate) {
            // The current side is shown first so the flip-out starts from the correct face.
            updateVisibility(current);
            showRear = flipTo;

            setLayerType(LAYER_TYPE_HARDWARE, null);

            // Cancelling a running flipOut still fires onAnimationEnd, which starts flipScale.
            // Cancelling flipScale afterwards stops that, so a rapid repeat call restarts cleanly
            // from the first half.
            flipOut.cancel();
            flipScale.cancel();
            flipOut.start();

            // The layer is dropped after a fixed 350 ms rather than when the animation ends.
            postDelayed(() -> setLayerType(LAYER_TYPE_NONE, null), TOTAL_ANIMATION_DURATION);
        } else {
            updateVisibility(flipTo);
        }
    }

    /**
     * The rear face also sets the checked background drawable, and the front face clears the
     * background entirely.
     */
    public void updateVisibility(boolean showRear) {

        if (showRear) {
            frontImage.setVisibility(INVISIBLE);
            rearBackgroundImage.setVisibility(VISIBLE);
            rearImage.setVisibility(VISIBLE);
            setBackgroundResource(R.drawable.contact_badge_checked_background);
        } else {
            frontImage.setVisibility(VISIBLE);
            rearBackgroundImage.setVisibility(INVISIBLE);
            rearImage.setVisibility(INVISIBLE);
            setBackground(null);
        }
    }

    public ImageView getFrontImage() {
        return frontImage;
    }

    public void setFrontImageDrawable(Drawable d) {
        frontImage.setImageDrawable(d);
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * At this point the badge is edge-on at 90 degrees, so the visibility swap can't be seen
     * before the second half turns the new face into view.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        updateVisibility(showRear);
        flipScale.start();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
