package com.meltarix.portal.trackandtrace.views.status;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import de.melvovel.mobile.android.mail.R;

/**
 * A custom view to represent shipment status progress.
 * 
 * This view contains any number of {@link SmallStatusIndicatorItem}s in order to express a status pipeline/protocol.
 * 
 */
public class SmallStatusIndicatorView extends BaseStatusIndicatorView {

    public SmallStatusIndicatorView(Context context) {
        super(context);
        initialize(context);
    }

    public SmallStatusIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SmallStatusIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SmallStatusIndicatorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    /**
     * Orientation is set before inflation so the inflated items are laid out side by side.
     */
    private void initialize(Context context) {
        setOrientation(HORIZONTAL);
        
        // Inflate layout and bind views
        inflate(context, R.layout.tracking_status_indicator_view_small, this);
        // Binding must happen before onLayoutBound, which works on the bound views.
        ButterKnife.bind(this, this);
        
        // Initialize pipeline and views.
        onLayoutBound();
    }
}
