/*
 * Shows one step of a delivery progress bar as an icon with an optional status symbol and a
 * pulsing ring. Each public state setter first resets icon and symbol visibility, then tints or
 * swaps icons, asks the subclass for the symbol image through the abstract setUp hooks, and starts
 * or stops the animation. Subclasses must bind the image fields and call initInProgressAnimation
 * before any state setter runs, because start and stop use animatorSet without a null check. The
 * symbol flag is kept across saved instance state, and a running animation is resumed after the
 * view is detached and reattached.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import butterknife.BindView;

import de.melvovel.mobile.android.mail.R;

public abstract class BaseStatusIndicatorItem extends FrameLayout {
    public static final String STATE_STATUS_SYMBOL_ENABLED = "status-symbol-enabled";
    public static final String STATE_SUPER = "state-super";
    /**
     * When false, setStatusSymbolVisibility forces the symbol to GONE whatever a state asks for.
     */
    private boolean isStatusSymbolEnabled = true;

    /**
     * These five fields are null until the binding class fills them after the subclass has
     * inflated its layout.
     */
    @BindView(R.id.initial_icon)
    ImageView initialIconView;
    @BindView(R.id.finished_icon)
    ImageView finishedIconView;
    @BindView(R.id.status_symbol_image_view)
    ImageView statusSymbolView;
    @BindView(R.id.animation_outline)
    ImageView animationOutlineImageView;
    @BindView(R.id.animation_circle)
    ImageView animationCircleImageView;

    /**
     * Built by initInProgressAnimation. The attach and detach callbacks check it for null, but the
     * start and stop methods do not.
     */
    private AnimatorSet animatorSet;
    /**
     * Set when the view leaves the window while the animation runs, so onAttachedToWindow can
     * resume it.
     */
    private boolean restartAnimationOnAttach;

    public BaseStatusIndicatorItem(final Context context) {
        super(context);
    }

    public BaseStatusIndicatorItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStatusIndicatorItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseStatusIndicatorItem(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                   final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The superclass state is nested under STATE_SUPER so restoring can unwrap it and hand the
        // original object back to FrameLayout.
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putBoolean(STATE_STATUS_SYMBOL_ENABLED, isStatusSymbolEnabled);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        // A state that is not a Bundle goes to the superclass unchanged, and the flag keeps its
        // current value. A restored flag takes effect at the next setStatusSymbolVisibility call.
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            isStatusSymbolEnabled = bundle.getBoolean(STATE_STATUS_SYMBOL_ENABLED, true);
            superState = bundle.getParcelable(STATE_SUPER);
        }

        super.onRestoreInstanceState(superState);
    }

    /**
     * Sets the "Waiting" state.
     */
    public void setInitialState() {
        prepareOutlineImageVisibility();
        // The pending color on the outline icon marks a step not yet reached. The other outlined
        // states use the finished color.
        tintImage(initialIconView, R.color.tnt_status_pending_color);
        stopCircularAnimation();
    }

    /**
     * Sets the "In Progress" state.
     */
    public void setInProgressState() {
        prepareOutlineImageVisibility();
        tintImage(initialIconView, R.color.tnt_status_finished_color);
        startCircularAnimation();
    }

    /**
     * Sets the "Error" state
     */
    public void setErrorState() {
        prepareOutlineImageVisibility();
        tintImage(initialIconView, R.color.tnt_status_finished_color);

        setUpErrorStatusSymbol();

        // VISIBLE only takes effect while the status-symbol flag is enabled.
        setStatusSymbolVisibility(VISIBLE);
        stopCircularAnimation();
    }

    /**
     * Sets the "Warning" state
     */
    public void setWarningState() {
        prepareOutlineImageVisibility();
        tintImage(initialIconView, R.color.tnt_status_finished_color);

        setUpWarningStatusSymbol();

        setStatusSymbolVisibility(VISIBLE);
        // Unlike the error state, a warning keeps the pulsing animation running.
        startCircularAnimation();
    }

    /**
     * Sets the "Carrier not supported" state
     */
    public void setCarrierNotSupportedState() {
        prepareOutlineImageVisibility();
        tintImage(initialIconView, R.color.tnt_status_finished_color);

        setUpUnsupportedCarrierSymbol();

        setStatusSymbolVisibility(VISIBLE);
        stopCircularAnimation();
    }

    public void setFinishedState() {
        // The finished state swaps to the filled icon instead of tinting the outline, so it skips
        // prepareOutlineImageVisibility.
        initialIconView.setVisibility(GONE);
        finishedIconView.setVisibility(VISIBLE);

        setStatusSymbolVisibility(VISIBLE);
        setUpFinishStatusSymbol();
        stopCircularAnimation();
    }

    public void setUnknownState() {
        initialIconView.setVisibility(VISIBLE);
        finishedIconView.setVisibility(GONE);

        // This state applies no tint, so the outline icon keeps whatever tint an earlier state
        // set. It pulses without a symbol.
        setStatusSymbolVisibility(GONE);
        startCircularAnimation();
    }

    abstract void setUpErrorStatusSymbol();
    abstract void setUpWarningStatusSymbol();
    abstract void setUpFinishStatusSymbol();
    abstract void setUpUnsupportedCarrierSymbol();

    /**
     * Simply tints the image with the provided colorId from the resources.
     *
     * @param imageView
     *          The provided image to be tinted
     * @param colorId
     *         The provided colorId from the resources
     */
    void tintImage(final ImageView imageView, final int colorId) {
        // Wrapping and then mutating gives this view its own drawable state, so the tint does not
        // spread to other views that load the same resource.
        Drawable wrapDrawable = DrawableCompat.wrap(imageView.getDrawable());
        Drawable mutableDrawable = wrapDrawable.mutate();
        DrawableCompat.setTint(mutableDrawable, ContextCompat.getColor(getContext(), colorId));
        imageView.setImageDrawable(mutableDrawable);
    }

    /**
     * Prepares the layout visibility for outlined icon images
     *
     */
    private void prepareOutlineImageVisibility() {
        initialIconView.setVisibility(VISIBLE);
        finishedIconView.setVisibility(GONE);

        setStatusSymbolVisibility(GONE);
    }

    /**
     * Starts the circular animation which shows that a step is in progress.
     */
    public void startCircularAnimation() {
        animatorSet.start();
        animationOutlineImageView.setVisibility(VISIBLE);
        animationCircleImageView.setVisibility(VISIBLE);
    }

    /**
     * Stops the circular animation which shows that a step is in progress.
     */
    public void stopCircularAnimation() {
        // Cleared first so that a stop issued while the view is detached is not undone by a later
        // reattach.
        restartAnimationOnAttach = false;
        animatorSet.end();
        animationOutlineImageView.setVisibility(GONE);
        animationCircleImageView.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null check covers the case where initInProgressAnimation was never called.
        if (restartAnimationOnAttach && animatorSet != null) {
            restartAnimationOnAttach = false;
            animatorSet.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a running animation is flagged for restart. cancel stops it without hiding the
        // rings, which stay VISIBLE for the restart on reattach.
        if (animatorSet != null && animatorSet.isStarted()) {
            restartAnimationOnAttach = true;
            animatorSet.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Defines the animator sequence.
     */
    void initInProgressAnimation() {
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Both rings fade in step. Each alpha runs from 1 to 0 in 750 ms and back again, so one
        // full pulse takes 1.5 s.
        animatorSet.playTogether(
                createAlphaAnimator(animationOutlineImageView, 750),
                createAlphaAnimator(animationCircleImageView, 750));
    }

    protected void setStatusSymbolVisibility(final int visibility) {
        statusSymbolView.setVisibility(isStatusSymbolEnabled
                ? visibility
                : GONE);
    }

    /**
     * Creates and returns the Animator for the provided target View with a fading effect.
     */
    private Animator createAlphaAnimator(final View target, final int duration) {
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(target, "Alpha", 1f, 0f);
        // Repeating forever in REVERSE mode makes the alpha go 1 to 0 to 1 instead of jumping
        // straight back to 1.
        alphaAnimator.setRepeatCount(Animation.INFINITE);
        alphaAnimator.setRepeatMode(Animation.REVERSE);
        alphaAnimator.setDuration(duration);
        return alphaAnimator;
    }

    public void setStatusSymbolEnabled(boolean statusSymbolEnabled) {
        isStatusSymbolEnabled = statusSymbolEnabled;

        // Enabling does not show a symbol by itself. Only the next state setter that requests
        // VISIBLE does.
        if (!statusSymbolEnabled) {
            setStatusSymbolVisibility(GONE);
        }
    }
}
