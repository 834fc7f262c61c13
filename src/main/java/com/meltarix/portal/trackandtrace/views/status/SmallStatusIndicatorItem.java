/*
 * A compact single-stage status item view. Each constructor calls the matching superclass
 * constructor and then initialize. initialize inflates the small layout into the view, binds the
 * inherited view fields, tints them and calls initInProgressAnimation. The four symbol overrides
 * differ only in the tint applied to a shared circle drawable.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import de.melvovel.mobile.android.mail.R;

/**
 * A status pipeline item representing a stage within progress tracking.
 *
 * This item should always depict only one stage of progress,
 * not a sequence.
 */
public class SmallStatusIndicatorItem extends BaseStatusIndicatorItem {

    public SmallStatusIndicatorItem(Context context) {
        super(context);
        initialize(context);
    }

    public SmallStatusIndicatorItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SmallStatusIndicatorItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public SmallStatusIndicatorItem(Context context, AttributeSet attrs, int defStyleAttrs, int defStyleRes) {
        super(context, attrs, defStyleAttrs, defStyleRes);
        initialize(context);
    }

    /**
     * Order matters here: the layout must be inflated into this view before ButterKnife binds the
     * fields. Binding must happen before tintImage or initInProgressAnimation touch those fields.
     */
    protected void initialize(Context context) {
        // Inflate layout.
        inflate(context, R.layout.tracking_status_indicator_item_small, this);
        ButterKnife.bind(this, this);

        // Tint views
        tintImage(initialIconView, R.color.tnt_status_pending_color);
        tintImage(animationOutlineImageView, R.color.tnt_status_progress_animation_color);
        tintImage(statusSymbolView, R.color.tnt_status_check_color);

        // Animation
        initInProgressAnimation();
    }

    @Override
    void setUpFinishStatusSymbol() {
        // Every status symbol in this item uses the same circle drawable, so the state is told
        // apart only by the tint set on the next line.
        statusSymbolView.setImageResource(R.drawable.ic_tnt_circle);
        tintImage(statusSymbolView, R.color.tnt_status_check_color);
    }

    @Override
    void setUpWarningStatusSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_circle);
        tintImage(statusSymbolView, R.color.tnt_status_warning_color);
    }

    @Override
    void setUpErrorStatusSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_circle);
        tintImage(statusSymbolView, R.color.tnt_status_error_color);
    }

    @Override
    void setUpUnsupportedCarrierSymbol() {
        statusSymbolView.setImageResource(R.drawable.ic_tnt_circle);
        tintImage(statusSymbolView, R.color.tnt_status_unsupported_carrier_color);
    }
}
