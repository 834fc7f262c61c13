/*
 * Large horizontal form of the four-step indicator. Each constructor lets the base class read the
 * XML flag, then inflates and binds the layout and pushes the flag to the items.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import de.melvovel.mobile.android.mail.R;

public class BigStatusIndicatorView extends BaseStatusIndicatorView {

    public BigStatusIndicatorView(final Context context) {
        super(context);
        initialize(context);
    }

    public BigStatusIndicatorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BigStatusIndicatorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    @TargetApi(21)
    public BigStatusIndicatorView(final Context context, final AttributeSet attrs, final int defStyleAttr,
            final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }

    private void initialize(final Context context) {
        // Orientation is set before inflating so the step items and lines are laid out in one row.
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.tracking_status_indicator_view, this);
        ButterKnife.bind(this, this);

        // Called last, after binding, because it uses all four item fields.
        onLayoutBound();
    }
}
