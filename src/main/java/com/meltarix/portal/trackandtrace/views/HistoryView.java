/*
 * A vertical list of shipment history steps. On creation it inflates an indicator layout.
 * setHistorySteps then replaces any HistoryStepView children with one new step per TrackingStep,
 * in list order. Each carrier timestamp is parsed with Jackson's StdDateFormat, and a missing or
 * unparseable timestamp leaves the date null, which the step shows as dashes.
 */
package com.meltarix.portal.trackandtrace.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.fasterxml.jackson.databind.util.StdDateFormat;
import com.meltarix.portal.trackandtrace.api.model.TrackingStep;

import de.melvovel.mobile.android.mail.R;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

/**
 * Contains all steps of the shipment history.
 */
public class HistoryView extends LinearLayout {

    /**
     * One parser per view is reused for every step added.
     */
    private StdDateFormat dateFormat;

    public HistoryView(Context context) {
        super(context);
        initialize(context);
    }

    public HistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    /**
     * Initialize the view.
     *
     * @param context Context.
     */
    private void initialize(Context context) {
        dateFormat = new StdDateFormat();
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.tracking_history_indicator_view, this);
    }

    /**
     * An empty list leaves only the inflated indicator layout, while a null list throws when the
     * loop starts.
     */
    public void setHistorySteps(List<TrackingStep> trackingSteps) {
        // Remove all the already added children.
        removeOldHistoryViews();

        for (TrackingStep trackingStep : trackingSteps) {
            addHistoryStep(trackingStep);
        }
    }

    /**
     * Remove the old HistoryStepView (if any).
     */
    private void removeOldHistoryViews() {
        // The loop goes from the last index down so that a removal never shifts the children not
        // yet checked, and only HistoryStepView children are removed, so the indicator layout
        // stays.
        for (int i = getChildCount() - 1; i >= 0; --i) {
            if (getChildAt(i) instanceof HistoryStepView) {
                removeViewAt(i);
            }
        }
    }

    /**
     * Add a history step to the view.
     *
     * @param trackingStep Shipment history step.
     */
    private void addHistoryStep(TrackingStep trackingStep) {
        HistoryStepView view = new HistoryStepView(getContext());
        String carrierMessage = trackingStep.getCarrierMessage();
        Date date = null;
        if (trackingStep.getCarrierTimestamp() != null) {
            try {
                // A parse failure is only logged: date stays null and the step is still added,
                // with its message.
                date = dateFormat.parse(trackingStep.getCarrierTimestamp());
            } catch (ParseException e) {
                Timber.w(e, "Failed to parse time from History View");
            }
        }
        view.setDate(date);
        view.setDescription(carrierMessage);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
