/*
 * Large variant of a status step. It inflates the item layout into itself, binds the image fields,
 * takes the waiting and finished icons from XML attributes, tints the animation outline and builds
 * the pulsing animation. The four setUp hooks only choose the symbol drawable, and the base class
 * decides when it is shown.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import de.melvovel.mobile.android.mail.R;

public class BigStatusIndicatorItem extends BaseStatusIndicatorItem {

    public BigStatusIndicatorItem(final Context context) {
        super(context);
        // Without attributes no icons are set: setAndTintStatusIcon sets them.
        initialize(context, null);
    }

    public BigStatusIndicatorItem(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public BigStatusIndicatorItem(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public BigStatusIndicatorItem(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context, attrs);
    }

    private void initialize(final Context context, final AttributeSet attrs) {
        // Inflating and binding come first because the tinting and animation setup below use the
        // bound image views.
        inflate(context, R.layout.tracking_status_indicator_item, this);
        ButterKnife.bind(this, this);

        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, com.meltarix.portal.mail.R.styleable.TrackingStatusItem, 0, 0);
            try {
                // Styleable index 1 is the waiting icon and index 0 the finished one. A missing
                // attribute yields 0.
                setAndTintStatusIcon(typedArray.getResourceId(1, 0),
                        typedArray.getResourceId(0, 0));
            } finally {
                typedArray.recycle();
            }
        }
        // Runs from every constructor, so each item has an animation before any state setter
        // starts or stops it.
        tintImage(animationOutlineImageView, R.color.tnt_status_progress_animation_color);
        initInProgressAnimation();
    }

    /**
     * Sets the current initialIconId and the finishedIconId and finally tints the finishedIconId immediately.
     *
     * @param initial
     *              A valid resource id to the initial drawable image which shall be used.
     * @param finish
     *              A valid resource id to the finished drawable image which shall be used.
     */
    public void setAndTintStatusIcon(final int initial, final int finish) {
        initialIconView.setImageResource(initial);
        finishedIconView.setImageResource(finish);
        // Only the finished icon is tinted here. The waiting icon gets its tint from whichever
        // state setter runs next.
        tintImage(finishedIconView, R.color.tnt_status_finished_color);
    }

    @Override
    public void setUpFinishStatusSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_check_accent_color);
    }

    @Override
    public void setUpWarningStatusSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_warning);
    }

    @Override
    public void setUpErrorStatusSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_error);
    }

    @Override
    public void setUpUnsupportedCarrierSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_unknown);
    }
}
