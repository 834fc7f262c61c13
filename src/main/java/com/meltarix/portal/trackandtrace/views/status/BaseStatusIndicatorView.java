/*
 * Draws a four-step delivery progress bar (ordered, on the road, delivering, submitted) with three
 * line views joining the steps. setDeliveryStatus maps a numeric step and a problem code onto item
 * states and line colors. A symbols-enabled flag, read from XML, restored from saved state or set
 * in code, is pushed to the items through onLayoutBound. Subclasses must inflate and bind the
 * layout and then call onLayoutBound, because the constructors here read the XML flag before any
 * child view exists.
 */
package com.meltarix.portal.trackandtrace.views.status;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import de.melvovel.mobile.android.mail.R;

public abstract class BaseStatusIndicatorView extends LinearLayout {
    public static final String STATE_STATUS_SYMBOLS_ENABLED = "status-symbols-enabled";
    public static final String STATE_SUPER = "state-super";

    /**
     * Filled by the binding class after a subclass inflates the layout. The three line views are
     * only recolored, while the four items are driven through their state setters.
     */
    @BindView(R.id.status_ordered)
    BaseStatusIndicatorItem statusOrderedView;
    @BindView(R.id.status_on_road_line)
    View statusOnRoadLineView;
    @BindView(R.id.status_on_road)
    BaseStatusIndicatorItem statusOnRoadView;
    @BindView(R.id.status_deliver_line)
    View statusDeliverLineView;
    @BindView(R.id.status_deliver)
    BaseStatusIndicatorItem statusDeliverView;
    @BindView(R.id.status_submitted_line)
    View statusSubmittedLineView;
    @BindView(R.id.status_submitted)
    BaseStatusIndicatorItem statusSubmittedView;

    /**
     * Defaults to true. XML may override it before the children exist, so the value reaches them
     * only in onLayoutBound.
     */
    private boolean areStatusSymbolsEnabled = true;

    public BaseStatusIndicatorView(final Context context) {
        // Without attributes there is no XML flag to read, so the flag stays true.
        super(context);
    }

    public BaseStatusIndicatorView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initializeXml(context, attrs);
    }

    public BaseStatusIndicatorView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeXml(context, attrs);
    }

    public BaseStatusIndicatorView(final Context context, final AttributeSet attrs, final int defStyleAttr,
                                   final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initializeXml(context, attrs);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // The item uses the same nesting: the superclass state is stored under STATE_SUPER next to
        // the flag.
        Bundle bundle = new Bundle();
        bundle.putParcelable(STATE_SUPER, super.onSaveInstanceState());
        bundle.putBoolean(STATE_STATUS_SYMBOLS_ENABLED, areStatusSymbolsEnabled);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(final Parcelable state) {
        Parcelable superState = state;
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            // Only the stored flag changes here. It reaches the items on the next onLayoutBound or
            // setStatusSymbolsEnabled call.
            areStatusSymbolsEnabled = bundle.getBoolean(STATE_STATUS_SYMBOLS_ENABLED, true);
            superState = bundle.getParcelable(STATE_SUPER);
        }

        super.onRestoreInstanceState(superState);
    }

    private void initializeXml(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            // Index 0 of the TrackingStatusView styleable is read as the flag and defaults to true
            // when absent. The array is recycled even if reading throws.
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, com.meltarix.portal.mail.R.styleable.TrackingStatusView, 0, 0);
            try {
                areStatusSymbolsEnabled = typedArray.getBoolean(0, true);
            } finally {
                typedArray.recycle();
            }
        }
    }

    /**
     * Sets the status according to the current delivery status.
     * @param deliveryStatus
     *          The current delivery status
     * @param deliveryProblemStatus
     *          Additional problem status which may put the current step into an error, warning or unknown state.
     */
    public void setDeliveryStatus(final int deliveryStatus, final int deliveryProblemStatus) {
        // Example: deliveryStatus 3 with problem 3 finishes the first two steps, sets delivering
        // in progress, colors the first two lines finished and the last one pending, then puts the
        // delivering step in the warning state. Values outside 1 to 4 match no case and change
        // nothing.
        switch (deliveryStatus) {
            // Only the first step is done. The on-road item stays in its waiting state, yet a
            // problem code is still applied to it.
            case 1:
                statusOrderedView.setFinishedState();

                statusOnRoadView.setInitialState();
                statusDeliverView.setInitialState();
                statusSubmittedView.setInitialState();

                setBackgroundColor(statusOnRoadLineView, R.color.tnt_status_pending_color);
                setBackgroundColor(statusDeliverLineView, R.color.tnt_status_pending_color);
                setBackgroundColor(statusSubmittedLineView, R.color.tnt_status_pending_color);

                setProblemStateIfNeeded(statusOnRoadView, deliveryProblemStatus);
                break;
            case 2:
                statusOrderedView.setFinishedState();
                statusOnRoadView.setInProgressState();
                statusDeliverView.setInitialState();
                statusSubmittedView.setInitialState();

                setBackgroundColor(statusOnRoadLineView, R.color.tnt_status_finished_color);
                setBackgroundColor(statusDeliverLineView, R.color.tnt_status_pending_color);
                setBackgroundColor(statusSubmittedLineView, R.color.tnt_status_pending_color);

                setProblemStateIfNeeded(statusOnRoadView, deliveryProblemStatus);
                break;
            case 3:
                statusOrderedView.setFinishedState();
                statusOnRoadView.setFinishedState();
                statusDeliverView.setInProgressState();
                statusSubmittedView.setInitialState();

                setBackgroundColor(statusOnRoadLineView, R.color.tnt_status_finished_color);
                setBackgroundColor(statusDeliverLineView, R.color.tnt_status_finished_color);
                setBackgroundColor(statusSubmittedLineView, R.color.tnt_status_pending_color);

                setProblemStateIfNeeded(statusDeliverView, deliveryProblemStatus);
                break;
            case 4:
                statusOrderedView.setFinishedState();
                statusOnRoadView.setFinishedState();
                statusDeliverView.setFinishedState();
                statusSubmittedView.setFinishedState();

                setBackgroundColor(statusOnRoadLineView, R.color.tnt_status_finished_color);
                setBackgroundColor(statusDeliverLineView, R.color.tnt_status_finished_color);
                setBackgroundColor(statusSubmittedLineView, R.color.tnt_status_finished_color);

                // In the final step every item is finished, and a problem code overrides only the
                // submitted item's finished state.
                setProblemStateIfNeeded(statusSubmittedView, deliveryProblemStatus);
                break;
        }
    }

    private void setProblemStateIfNeeded(final BaseStatusIndicatorItem item, final int deliveryProblemStatus) {
        // Codes 2, 3 and 4 select error, warning and unknown. Any other code, such as 0 or 1,
        // leaves the state set by setDeliveryStatus.
        if (deliveryProblemStatus == 2) {
            item.setErrorState();
        } else if (deliveryProblemStatus == 3) {
            item.setWarningState();
        } else if (deliveryProblemStatus == 4) {
            item.setUnknownState();
        }
    }

    private void setBackgroundColor(final View lineView, final int colorId) {
        // The resource id is resolved to a color int here, because setBackgroundColor expects a
        // color value, not a resource id.
        lineView.setBackgroundColor(ContextCompat.getColor(getContext(), colorId));
    }

    /**
     * Pushes the flag to each of the four items, so they must already be bound.
     */
    protected void onLayoutBound() {
        statusOrderedView.setStatusSymbolEnabled(areStatusSymbolsEnabled);
        statusOnRoadView.setStatusSymbolEnabled(areStatusSymbolsEnabled);
        statusDeliverView.setStatusSymbolEnabled(areStatusSymbolsEnabled);
        statusSubmittedView.setStatusSymbolEnabled(areStatusSymbolsEnabled);
    }

    public boolean areStatusSymbolsEnabled() {
        return areStatusSymbolsEnabled;
    }

    /**
     * Sets the visibility of the additional delivery problem status symbols for all
     * BaseStatusIndicatorItems held by the BaseStatusIndicatorView. The flag is pushed to the items immediately.
     */
    public void setStatusSymbolsEnabled(final boolean areStatusSymbolsEnabled) {
        this.areStatusSymbolsEnabled = areStatusSymbolsEnabled;

        // Disabling hides the symbols at once. Enabling takes effect when an item next requests
        // a visible symbol.
        onLayoutBound();
    }
}
